package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in for an experience orb spawned in a world.
 */
public class ExperienceOrb {
    private final Location location;
    private int experience;

    /**
     * Constructible here; Bukkit's ExperienceOrb is an interface.
     */
    public ExperienceOrb(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
