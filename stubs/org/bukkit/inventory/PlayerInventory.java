package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for a player's 36 slots; the main hand is slot 0. Items are not stacked.
 */
public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack getItemInMainHand() {
        return contents[0] != null ? contents[0] : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        contents[0] = item;
    }

    /**
     * -1 when every slot is full.
     */
    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Each item takes the first empty slot; what finds none is lost.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = firstEmpty();
            if (slot != -1) {
                contents[slot] = item;
            }
        }
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }
}
