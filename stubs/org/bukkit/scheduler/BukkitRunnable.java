package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a task on the server's scheduler, which Bukkit.runTicks drives tick by tick.
 */
public abstract class BukkitRunnable implements Runnable {
    private long nextRun;
    private long period;
    private boolean cancelled;

    /**
     * The first run comes on the next tick after the delay, then one every period ticks until
     * cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.nextRun = Bukkit.getCurrentTick() + Math.max(1, delay);
        this.period = period;
        Bukkit.schedule(this);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void runIfDue(int currentTick) {
        if (!cancelled && currentTick >= nextRun) {
            nextRun += period;
            run();
        }
    }
}
