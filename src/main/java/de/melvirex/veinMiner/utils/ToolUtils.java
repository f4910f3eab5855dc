/*
 * Derives a tool's material and kind from its Bukkit Material name, decides whether a held item is
 * good enough for a configured vein, and parses the config strings that describe veins.
 * canMineVeinType calls getToolMaterial and getToolType, then ranks the materials through
 * getToolMaterialLevel. parseVeinType turns one "BLOCK:ToolMaterial,ToolType" entry into a
 * VeinType, or returns null for any entry it cannot match.
 */
package de.melvirex.veinMiner.utils;

import de.melvirex.veinMiner.veinminer.veintype.ToolMaterial;
import de.melvirex.veinMiner.veinminer.veintype.ToolType;
import de.melvirex.veinMiner.veinminer.veintype.VeinType;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ToolUtils {

    public static ToolMaterial getToolMaterial(ItemStack item) {
        // Null or air has no material, and callers treat null as "not a tool".
        if (item == null || item.getType() == Material.AIR) return null;

        Material material = item.getType();
        String materialName = material.name();

        // Only the prefix is checked, so non-tool items such as IRON_INGOT or GOLDEN_APPLE also
        // get a material. canMineVeinType rejects them because their tool type is null.
        if (materialName.startsWith("NETHERITE_")) return ToolMaterial.NETHERITE;
        if (materialName.startsWith("DIAMOND_")) return ToolMaterial.DIAMOND;
        if (materialName.startsWith("GOLDEN_")) return ToolMaterial.GOLD;
        if (materialName.startsWith("IRON_")) return ToolMaterial.IRON;
        if (materialName.startsWith("STONE_")) return ToolMaterial.STONE;
        if (materialName.startsWith("WOODEN_")) return ToolMaterial.WOOD;

        return null;
    }

    public static ToolType getToolType(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return null;

        Material material = item.getType();
        String materialName = material.name();

        // A suffix such as "_AXE" does not match "DIAMOND_PICKAXE", whose last four characters are
        // "KAXE", so each name maps to a single type.
        if (materialName.endsWith("_PICKAXE")) return ToolType.PICKAXE;
        if (materialName.endsWith("_SHOVEL")) return ToolType.SHOVEL;
        if (materialName.endsWith("_AXE")) return ToolType.AXE;
        if (materialName.endsWith("_SWORD")) return ToolType.SWORD;
        if (materialName.endsWith("_HOE")) return ToolType.HOE;

        return null;
    }

    public static boolean canMineVeinType(ItemStack item, VeinType veinType) {
        if (item == null || veinType == null) return false;

        ToolMaterial toolMaterial = getToolMaterial(item);
        ToolType toolType = getToolType(item);

        // An item needs both a recognised prefix and a recognised suffix. For example IRON_INGOT
        // yields IRON but no type, and returns false here.
        if (toolMaterial == null || toolType == null) return false;

        // The kind must match exactly; a higher-tier tool of another kind never qualifies.
        if (toolType != veinType.getToolType()) return false;

        // For example, a golden pickaxe on DIAMOND_ORE, configured as IRON,PICKAXE, compares level
        // 2 with 2 and passes. A stone pickaxe on ANCIENT_DEBRIS, configured as DIAMOND, compares
        // 1 with 3 and fails.
        return isToolMaterialSufficient(toolMaterial, veinType.getToolMaterial());
    }

    private static boolean isToolMaterialSufficient(ToolMaterial toolMaterial, ToolMaterial requiredMaterial) {
        int toolLevel = getToolMaterialLevel(toolMaterial);
        int requiredLevel = getToolMaterialLevel(requiredMaterial);

        return toolLevel >= requiredLevel;
    }

    private static int getToolMaterialLevel(ToolMaterial material) {
        return switch (material) {
            case WOOD -> 0;
            case STONE -> 1;
            // Gold shares level 2 with iron, so gold tools can mine anything configured as
            // requiring IRON.
            case IRON, GOLD -> 2;
            case DIAMOND -> 3;
            case NETHERITE -> 4;
            // Any other ToolMaterial constant ranks below WOOD, so as a tool it fails every
            // requirement, and as a requirement every known material meets it.
            default -> -1;
        };
    }

    /**
     * Blank or null input returns null, as does any entry with the wrong shape or an unknown name.
     */
    public static VeinType parseVeinType(String configString) {
        if (configString == null || configString.trim().isEmpty()) {
            return null;
        }

        try {
            // "DIAMOND_ORE:IRON,PICKAXE" splits into "DIAMOND_ORE" and "IRON,PICKAXE", and the
            // second part then splits into IRON and PICKAXE. An extra colon or comma changes the
            // part count and the entry is rejected.
            String[] parts = configString.split(":");
            if (parts.length != 2) return null;

            String materialName = parts[0].trim();
            String[] toolParts = parts[1].split(",");
            if (toolParts.length != 2) return null;

            String toolMaterialName = toolParts[0].trim();
            String toolTypeName = toolParts[1].trim();

            // The names are trimmed and upper-cased, so " diamond_ore : iron , pickaxe " parses
            // the same way. valueOf throws IllegalArgumentException for an unknown name.
            Material material = Material.valueOf(materialName.toUpperCase());
            ToolMaterial toolMaterial = ToolMaterial.valueOf(toolMaterialName.toUpperCase());
            ToolType toolType = ToolType.valueOf(toolTypeName.toUpperCase());

            return new VeinType(toolMaterial, toolType, material);

        } catch (IllegalArgumentException e) {
            // An unknown block, material or type name ends here, and callers get null instead of
            // an exception.
            return null;
        }
    }

}
