package org.bukkit;

/**
 * Stand-in for the server's Sound: only the break sounds the plug-in plays.
 */
public enum Sound {
    BLOCK_STONE_BREAK,
    BLOCK_DEEPSLATE_BREAK,
    BLOCK_NETHERRACK_BREAK,
    BLOCK_ANCIENT_DEBRIS_BREAK
}
