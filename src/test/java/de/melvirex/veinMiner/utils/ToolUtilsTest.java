/*
 * Checks the tool rules of ToolUtils. A tool must be of the vein type's kind and reach its
 * material level. A vein-type entry of the form material:toolMaterial,toolType parses regardless
 * of case and surrounding spaces, and a bad entry gives null.
 */
package de.melvirex.veinMiner.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.veinMiner.veinminer.veintype.ToolMaterial;
import de.melvirex.veinMiner.veinminer.veintype.ToolType;
import de.melvirex.veinMiner.veinminer.veintype.VeinType;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ToolUtilsTest {

    private static boolean canMine(Material tool, VeinType veinType) {
        return ToolUtils.canMineVeinType(new ItemStack(tool), veinType);
    }

    @Test
    void toolMustBeOfTheVeinTypesKindAndAtLeastItsLevel() {
        VeinType ironPickaxe = new VeinType(ToolMaterial.IRON, ToolType.PICKAXE, Material.DIAMOND_ORE);
        assertFalse(canMine(Material.STONE_PICKAXE, ironPickaxe));
        // A golden pickaxe passes the IRON level, so golden ranks at least as high as iron here.
        assertTrue(canMine(Material.GOLDEN_PICKAXE, ironPickaxe));
        assertTrue(canMine(Material.NETHERITE_PICKAXE, ironPickaxe));
        assertFalse(canMine(Material.NETHERITE_AXE, ironPickaxe));
        // An item that is not a tool is refused rather than causing a failure.
        assertFalse(canMine(Material.IRON_INGOT, ironPickaxe));
        assertEquals(ToolType.AXE, ToolUtils.getToolType(new ItemStack(Material.WOODEN_AXE)));
        assertEquals(ToolType.PICKAXE, ToolUtils.getToolType(new ItemStack(Material.WOODEN_PICKAXE)));
    }

    @Test
    void parseVeinTypeIgnoresCaseAndGivesNullForABadEntry() {
        VeinType veinType = ToolUtils.parseVeinType(" iron_ore : stone , pickaxe ");
        assertEquals(Material.IRON_ORE, veinType.getMaterial());
        assertEquals(ToolMaterial.STONE, veinType.getToolMaterial());
        assertEquals(ToolType.PICKAXE, veinType.getToolType());
        // The null cases, in order: no tool type, an extra ':' part, PAPER as tool material, and a
        // material the server lacks.
        assertNull(ToolUtils.parseVeinType("IRON_ORE:STONE"));
        assertNull(ToolUtils.parseVeinType("IRON_ORE:STONE,PICKAXE:X"));
        assertNull(ToolUtils.parseVeinType("IRON_ORE:PAPER,PICKAXE"));
        assertNull(ToolUtils.parseVeinType("MAGIC_ORE:STONE,PICKAXE"));
    }
}
