package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Stand-in for the event fired when a player breaks a block.
 */
public class BlockBreakEvent {
    private final Block block;
    private final Player player;
    private boolean cancelled;

    /**
     * Unlike Bukkit, there are no exp-to-drop or drop-items settings here.
     */
    public BlockBreakEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
