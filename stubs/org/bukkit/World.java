package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a server world: one block per position (AIR until set), and a record of the sounds
 * played, the items dropped and the experience orbs spawned in it.
 */
public class World {
    public record PlayedSound(Location location, Sound sound) {
    }

    public record DroppedItem(Location location, ItemStack item) {
    }

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final List<DroppedItem> droppedItems = new ArrayList<>();
    private final List<ExperienceOrb> experienceOrbs = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), position -> new Block(this, x, y, z));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playedSounds.add(new PlayedSound(location, sound));
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(new DroppedItem(location, item));
    }

    /**
     * Only experience orbs can be spawned here.
     */
    public <T> T spawn(Location location, Class<T> type) {
        ExperienceOrb orb = new ExperienceOrb(location);
        T entity = type.cast(orb);
        experienceOrbs.add(orb);
        return entity;
    }

    public List<PlayedSound> getPlayedSounds() {
        return playedSounds;
    }

    public List<DroppedItem> getDroppedItems() {
        return droppedItems;
    }

    public List<ExperienceOrb> getExperienceOrbs() {
        return experienceOrbs;
    }
}
