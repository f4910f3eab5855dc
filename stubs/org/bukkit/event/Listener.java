package org.bukkit.event;

/**
 * Stand-in for the server's marker of classes with event handlers.
 */
public interface Listener {
}
