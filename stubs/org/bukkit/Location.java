package org.bukkit;

/**
 * Stand-in for the server's Location: a position in a world.
 */
public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }
}
