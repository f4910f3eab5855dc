package de.melvirex.veinMiner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

/**
 * Starts the stand-in server and the plug-in as the host does, and keeps what the plug-in logs as
 * "LEVEL: message". Unless a test says otherwise, the update check asks a port where nothing
 * listens.
 */
public final class TestServer {
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static final Logger PLUGIN_LOGGER = Logger.getLogger("VeinMiner");

    static {
        PLUGIN_LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOG.add(record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        if (System.getProperty("veinminer.updateServer") == null) {
            System.setProperty("veinminer.updateServer", "http://127.0.0.1:1");
        }
    }

    private TestServer() {
    }

    /**
     * Writes config as the plug-in's config.yml unless it is null, enables the plug-in and waits
     * for its update check.
     */
    public static Main start(Path pluginsFolder, String config) throws Exception {
        Bukkit.startServer("world", "world_nether");
        if (config != null) {
            Files.createDirectories(pluginsFolder.resolve("VeinMiner"));
            Files.writeString(pluginsFolder.resolve("VeinMiner/config.yml"), config);
        }
        LOG.clear();
        Main main = (Main) Bukkit.getPluginManager().loadPlugin(pluginsFolder.toFile());
        Bukkit.getPluginManager().enablePlugin(main);
        for (int i = 0; i < 200 && main.getUpdateResult() == null; i++) {
            Thread.sleep(25);
        }
        return main;
    }
}
