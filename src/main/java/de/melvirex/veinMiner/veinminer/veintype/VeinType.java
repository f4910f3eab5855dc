/*
 * Pairs a block material with a tool type and a tool material, all fixed at construction. The
 * manager finds the vein type for a block by comparing the material alone.
 */
package de.melvirex.veinMiner.veinminer.veintype;

import org.bukkit.Material;

public class VeinType {
    private final ToolMaterial toolMaterial;
    private final ToolType toolType;
    private final Material material;

    public VeinType(ToolMaterial toolMaterial, ToolType toolType, Material material) {
        this.toolMaterial = toolMaterial;
        this.toolType = toolType;
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    public ToolMaterial getToolMaterial() {
        return toolMaterial;
    }

    public ToolType getToolType() {
        return toolType;
    }
}
