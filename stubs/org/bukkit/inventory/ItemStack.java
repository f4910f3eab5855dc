package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Stand-in for an item: its material and the damage it has taken. An item that reaches its
 * material's max durability breaks and becomes AIR.
 */
public class ItemStack {
    private Material type;
    private int damage;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getDamage() {
        return damage;
    }

    public ItemStack damage(int amount, Player player) {
        damage += amount;
        if (damage >= type.getMaxDurability()) {
            type = Material.AIR;
            damage = 0;
        }
        return this;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
