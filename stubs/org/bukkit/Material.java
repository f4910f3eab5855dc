package org.bukkit;

/**
 * Stand-in for the server's Material: only the names that the plug-in and its default config use,
 * AIR and the tools, with the game's durability for each tool.
 */
public enum Material {
    AIR,
    STONE,
    DEEPSLATE,
    NETHERRACK,
    COAL_ORE,
    DEEPSLATE_COAL_ORE,
    COPPER_ORE,
    DEEPSLATE_COPPER_ORE,
    IRON_ORE,
    DEEPSLATE_IRON_ORE,
    GOLD_ORE,
    DEEPSLATE_GOLD_ORE,
    NETHER_GOLD_ORE,
    LAPIS_ORE,
    DEEPSLATE_LAPIS_ORE,
    REDSTONE_ORE,
    DEEPSLATE_REDSTONE_ORE,
    EMERALD_ORE,
    DEEPSLATE_EMERALD_ORE,
    DIAMOND_ORE,
    DEEPSLATE_DIAMOND_ORE,
    NETHER_QUARTZ_ORE,
    ANCIENT_DEBRIS,
    IRON_INGOT,
    GOLD_INGOT,
    COPPER_INGOT,
    NETHERITE_SCRAP,
    QUARTZ,
    WOODEN_PICKAXE(59), WOODEN_SHOVEL(59), WOODEN_AXE(59), WOODEN_SWORD(59), WOODEN_HOE(59),
    STONE_PICKAXE(131), STONE_SHOVEL(131), STONE_AXE(131), STONE_SWORD(131), STONE_HOE(131),
    IRON_PICKAXE(250), IRON_SHOVEL(250), IRON_AXE(250), IRON_SWORD(250), IRON_HOE(250),
    GOLDEN_PICKAXE(32), GOLDEN_SHOVEL(32), GOLDEN_AXE(32), GOLDEN_SWORD(32), GOLDEN_HOE(32),
    DIAMOND_PICKAXE(1561), DIAMOND_SHOVEL(1561), DIAMOND_AXE(1561), DIAMOND_SWORD(1561), DIAMOND_HOE(1561),
    NETHERITE_PICKAXE(2031), NETHERITE_SHOVEL(2031), NETHERITE_AXE(2031), NETHERITE_SWORD(2031), NETHERITE_HOE(2031);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    /**
     * 0 for an item that takes no damage.
     */
    public short getMaxDurability() {
        return maxDurability;
    }
}
