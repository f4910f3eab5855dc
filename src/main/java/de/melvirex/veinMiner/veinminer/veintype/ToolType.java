/*
 * Kinds of tool that a vein type can name.
 */
package de.melvirex.veinMiner.veinminer.veintype;

public enum ToolType {
    PICKAXE,
    SHOVEL,
    AXE,
    SWORD,
    HOE
}
