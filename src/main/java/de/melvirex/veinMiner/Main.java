/*
 * Bukkit plugin entry point that builds the shared objects when the plugin is enabled and exposes
 * them to the listeners. The static instance is set first because the file manager, the utils API
 * and the listeners are either given it or read it back through getInstance. The vein miner
 * manager must exist before the listeners are registered, since BreakBlockListener captures it in
 * its constructor. An update check starts without blocking, and its outcome is kept in a field
 * that JoinListener reads on each join.
 */
package de.melvirex.veinMiner;

import de.melvirex.utilsAPI.UtilsAPI;
import de.melvirex.veinMiner.listeners.BreakBlockListener;
import de.melvirex.veinMiner.listeners.JoinListener;
import de.melvirex.veinMiner.update.UpdateChecker;
import de.melvirex.veinMiner.update.UpdateResult;
import de.melvirex.veinMiner.utils.FileManager;
import de.melvirex.veinMiner.veinminer.VeinMinerManager;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private static Main instance;
    private static UtilsAPI utilsAPI;
    private FileManager fileManager;

    private VeinMinerManager veinMinerManager;

    /**
     * Volatile because the completion callback may run on whichever thread finishes the future,
     * while joins read the field on the server thread.
     */
    private volatile UpdateResult updateResult;

    @Override
    public void onEnable() {
        instance = this;
        utilsAPI = new UtilsAPI(instance);
        this.fileManager = new FileManager(instance);
        // Must come before the listener registration below; BreakBlockListener's constructor
        // fetches this manager and keeps it.
        this.veinMinerManager = new VeinMinerManager();

        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new BreakBlockListener(), instance);
        pluginManager.registerEvents(new JoinListener(), instance);

        UpdateChecker updateChecker = new UpdateChecker(instance, "ExampleAuthor", "VeinMiner");
        CompletableFuture<UpdateResult> updateFuture = updateChecker.checkForUpdates();

        // A failed check leaves the field null, which JoinListener treats the same as no update.
        updateFuture.whenComplete((result, throwable) -> {
            if (throwable != null) {
                getLogger().warning("Failed to check for updates: " + throwable.getMessage());
                this.updateResult = null;
            } else {
                this.updateResult = result;
                getLogger().info("Update check completed.");
            }
        });

        getLogger().info("Plugin has been enabled.");
    }

    public static Main getInstance() {
        return instance;
    }

    public UpdateResult getUpdateResult() {
        return updateResult;
    }

    public static UtilsAPI getUtilsAPI() {
        return utilsAPI;
    }

    public VeinMinerManager getVeinMinerManager() {
        return veinMinerManager;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin has been disabled.");
    }
}
