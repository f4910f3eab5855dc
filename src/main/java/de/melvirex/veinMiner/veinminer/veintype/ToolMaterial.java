/*
 * Tool tiers, wood to netherite, that a vein type can name.
 */
package de.melvirex.veinMiner.veinminer.veintype;

public enum ToolMaterial {
    WOOD,
    STONE,
    IRON,
    GOLD,
    DIAMOND,
    NETHERITE
}
