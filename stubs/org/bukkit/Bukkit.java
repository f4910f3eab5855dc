package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stand-in for the game server (the server API is not to be had here). Besides the members the
 * plug-in calls, it plays the host's part: it starts with a set of worlds, lets a player break a
 * block and runs the scheduler tick by tick.
 */
public final class Bukkit {
    private static final Map<String, World> worlds = new HashMap<>();
    private static final List<BukkitRunnable> tasks = new ArrayList<>();
    private static PluginManager pluginManager = new PluginManager();
    private static int currentTick;

    private Bukkit() {
    }

    /**
     * Forgets every world, listener and task of an earlier start, then adds the named worlds.
     */
    public static void startServer(String... worldNames) {
        worlds.clear();
        tasks.clear();
        pluginManager = new PluginManager();
        currentTick = 0;
        for (String worldName : worldNames) {
            worlds.put(worldName, new World(worldName));
        }
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns null for an unknown name, as the server does.
     */
    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static int getCurrentTick() {
        return currentTick;
    }

    public static void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public static void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitRunnable task : List.copyOf(tasks)) {
                task.runIfDue(currentTick);
            }
            tasks.removeIf(BukkitRunnable::isCancelled);
        }
    }

    /**
     * Fires BlockBreakEvent, then, as the server does, drops the block's items and makes it AIR.
     */
    public static void breakBlock(Player player, Block block) {
        pluginManager.callEvent(new BlockBreakEvent(block, player));
        for (ItemStack drop : block.getDrops(player.getInventory().getItemInMainHand())) {
            block.getWorld().dropItemNaturally(block.getLocation(), drop);
        }
        block.setType(Material.AIR);
    }
}
