/*
 * Owns the plugin's single config file and, when that file is empty, fills it with default
 * settings and explanatory comments before saving it. The constructor creates the FileCreator and
 * runs init straight away, so defaults already exist by the time a caller reaches getConfig. The
 * option lists written into the comments are generated from the ToolMaterial, ToolType and
 * PickaxeDurabilityMode enums, so they follow whatever constants those enums declare. The
 * VeinTypes entries use the BLOCK:ToolMaterial,ToolType form that ToolUtils.parseVeinType reads
 * back.
 */
package de.melvirex.veinMiner.utils;

import de.melvirex.utilsAPI.datasystem.FileCreator;
import de.melvirex.veinMiner.veinminer.PickaxeDurabilityMode;
import de.melvirex.veinMiner.veinminer.veintype.ToolMaterial;
import de.melvirex.veinMiner.veinminer.veintype.ToolType;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

    private final JavaPlugin plugin;
    /**
     * This is the only handle to the file. Defaults written through its configuration reach disk
     * only through the save call at the end of init.
     */
    private final FileCreator config;

    public FileManager(JavaPlugin plugin) {
        this.plugin = plugin;
        config = new FileCreator(plugin.getDataFolder(), "config", FileCreator.FileType.CONFIG_FILE);
        init();
    }

    private void init() {
        // Everything is set and saved only inside this branch. When isEmpty reports false, nothing
        // is written, so values a server owner has edited are left as they are.
        if(config.isEmpty()) {
            final FileConfiguration configuration = config.getConfiguration();

            configuration.options().setHeader(List.of("VeinMiner Configuration",
                    "Plugin developed by ExampleDev",
                    "Version: " + plugin.getDescription().getVersion()));

            // These are world names, not checked against loaded worlds here. A server with other
            // world names must edit this list.
            configuration.set("Worlds", List.of("world", "world_nether"));
            configuration.setComments("Worlds",
                    List.of("----------------------------------------------",
                    "The worlds, that the VeinMiner plugin should listen to.",
                    "----------------------------------------------"));

            // Each entry must keep exactly one colon and one comma. Otherwise parseVeinType
            // returns null for it, for example "COAL_ORE:WOOD" with no tool type.
            configuration.set("VeinTypes", List.of(
                    "COPPER_ORE:STONE,PICKAXE",
                    "DEEPSLATE_COPPER_ORE:STONE,PICKAXE",
                    "COAL_ORE:WOOD,PICKAXE",
                    "DEEPSLATE_COAL_ORE:WOOD,PICKAXE",
                    "EMERALD_ORE:IRON,PICKAXE",
                    "DEEPSLATE_EMERALD_ORE:IRON,PICKAXE",
                    "IRON_ORE:STONE,PICKAXE",
                    "DEEPSLATE_IRON_ORE:STONE,PICKAXE",
                    "LAPIS_ORE:IRON,PICKAXE",
                    "DEEPSLATE_LAPIS_ORE:IRON,PICKAXE",
                    "GOLD_ORE:IRON,PICKAXE",
                    "DEEPSLATE_GOLD_ORE:IRON,PICKAXE",
                    "NETHER_GOLD_ORE:IRON,PICKAXE",
                    "REDSTONE_ORE:IRON,PICKAXE",
                    "DEEPSLATE_REDSTONE_ORE:IRON,PICKAXE",
                    "DIAMOND_ORE:IRON,PICKAXE",
                    "DEEPSLATE_DIAMOND_ORE:IRON,PICKAXE",
                    "ANCIENT_DEBRIS:DIAMOND,PICKAXE",
                    "NETHER_QUARTZ_ORE:STONE,PICKAXE"));

            // Each name is followed by a newline and "# ", so each option lands on its own
            // commented line once the list is written into the YAML comment. For WOOD then STONE
            // the text is " - WOOD\n#  - STONE\n# ", which leaves a trailing empty comment line.
            StringBuilder toolMaterialBuilder = new StringBuilder();
            for (ToolMaterial toolMaterial : ToolMaterial.values()) {
                toolMaterialBuilder.append(" - ").append(toolMaterial.name()).append("\n# ");
            }

            StringBuilder toolTypesBuilder = new StringBuilder();
            for (ToolType toolType : ToolType.values()) {
                toolTypesBuilder.append(" - ").append(toolType.name()).append("\n# ");
            }

            configuration.setComments("VeinTypes", List.of("----------------------------------------------",
                    "The blocks, that the VeinMiner plugin should listen to.",
                    " ",
                    "Format: BLOCK:ToolMaterial,ToolType",
                    " ",
                    "Possible ToolMaterials:",
                    toolMaterialBuilder.toString(),
                    " ",
                    "Possible ToolTypes: ", toolTypesBuilder.toString(),
                    " ",
                    "IMPORTANT: Do NOT use blocks like stone, they will most-likely not only destroy, but crash your server.",
                    "----------------------------------------------"));

            // This string is stored as plain text, so it must match a PickaxeDurabilityMode
            // constant name wherever the setting is read back.
            configuration.set("Pickaxe Durability Mode", "DEFAULT");

            // Each line has the form "NAME - description", with the same newline and "# " joining
            // used for the lists above.
            StringBuilder pickaxeDurabilityBuilder = new StringBuilder();
            for (PickaxeDurabilityMode durabilityMode : PickaxeDurabilityMode.values()) {
                pickaxeDurabilityBuilder.append(durabilityMode.name())
                        .append(" - ").append(durabilityMode.getDescription())
                        .append("\n# ");
            }

            configuration.setComments("Pickaxe Durability Mode", List.of("----------------------------------------------",
                    "The way, the pickaxe durability should decrement.",
                    " ",
                    "Available types:",
                    pickaxeDurabilityBuilder.toString(),
                    "----------------------------------------------"));

            configuration.set("Only Mine VeinType", true);
            configuration.setComments("Only Mine VeinType", List.of("----------------------------------------------",
                    "If set to false, the plugin will search for the other VeinTypes too.",
                    "----------------------------------------------"));

            configuration.set("Activate VeinMiner Always", false);
            configuration.setComments("Activate VeinMiner Always", List.of("----------------------------------------------",
                    "If set to false, the plugin will only start working, when the player sneaks.",
                    "----------------------------------------------"));

            // A dot in a Bukkit path creates a nested section, so these two calls produce a "Smelt
            // When Mined" section holding enabled and drop-xp. The comment below is attached to
            // that parent section.
            configuration.set("Smelt When Mined.enabled", false);
            configuration.set("Smelt When Mined.drop-xp", true);
            configuration.setComments("Smelt When Mined", List.of("----------------------------------------------",
                    "The Plugin will directly drop the smelted variant of that block.",
                    "----------------------------------------------"));

            configuration.set("Directly In Inventory", false);
            configuration.setComments("Directly In Inventory", List.of("----------------------------------------------",
                    "if true, the mined VeinType will be added to the players inventory directly.",
                    "----------------------------------------------"));

            // Without this call the defaults would exist only in memory and the file would stay
            // empty, so init would fill it again on the next start.
            config.save();
        }
    }

    /**
     * Returns the same FileCreator that init filled, not a copy, so changes made through it are
     * shared by every caller.
     */
    public FileCreator getConfig() {
        return config;
    }

}
