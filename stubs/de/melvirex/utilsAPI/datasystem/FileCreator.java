package de.melvirex.utilsAPI.datasystem;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the maker's file helper (not to be had here): a YAML file &lt;folder&gt;/&lt;name&gt;.yml,
 * created with its folder when missing and loaded when this is made.
 */
public class FileCreator {

    public enum FileType {
        CONFIG_FILE
    }

    private final File file;
    private final FileConfiguration configuration = new FileConfiguration();

    public FileCreator(File folder, String name, FileType type) {
        file = new File(folder, name + ".yml");
        try {
            folder.mkdirs();
            file.createNewFile();
            configuration.load(file);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * True while the file holds no keys.
     */
    public boolean isEmpty() {
        return configuration.getKeys(false).isEmpty();
    }

    public FileConfiguration getConfiguration() {
        return configuration;
    }

    public void save() {
        try {
            configuration.save(file);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
