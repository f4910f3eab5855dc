/*
 * Reads the plugin configuration once, during construction, into final fields: enabled worlds,
 * vein types, durability mode and several flags. An entry that fails to resolve is logged and
 * skipped, so the rest of the load continues. The query methods then check three things against
 * the loaded lists: whether a held item may trigger vein mining, whether a block belongs to a vein
 * type, and whether a block's world is enabled. Config edits made after construction are not seen
 * by an existing instance.
 */
package de.melvirex.veinMiner.veinminer;

import de.melvirex.veinMiner.Main;
import de.melvirex.veinMiner.utils.ToolUtils;
import de.melvirex.veinMiner.veinminer.veintype.VeinType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class VeinMinerManager {
    private final JavaPlugin plugin = Main.getInstance();
    /**
     * Field initializers run before the constructor body, so config is set before the load methods
     * read it. Main's instance and its file manager must already exist when this class is built.
     */
    private final FileConfiguration config = Main.getInstance().getFileManager().getConfig().getConfiguration();

    /**
     * Holds only the worlds that resolved at load time, in the order of the Worlds list, with
     * duplicates kept.
     */
    private final List<World> worlds;
    private final List<VeinType> veinTypes;
    private final PickaxeDurabilityMode pickaxeDurabilityMode;
    private final boolean alwaysWork;
    private final boolean onlyMineType;
    private final boolean smeltWhenMined;
    private final boolean dropXPWhenSmeltDirectly;
    private final boolean directlyInInventory;

    public VeinMinerManager() {
        worlds = loadWorlds();
        veinTypes = loadVeinTypes();
        pickaxeDurabilityMode = loadPickaxeDurabilityMode();
        alwaysWork = loadAlwaysWork();
        onlyMineType = loadOnlyMineType();
        smeltWhenMined = loadSmeltWhenMined();
        dropXPWhenSmeltDirectly = loadDropXPWhenSmeltDirectly();
        directlyInInventory = loadDirectlyInInventory();
    }

    private List<World> loadWorlds() {
        List<World> worlds = new ArrayList<>();
        // A missing key gives an empty list. No world is then enabled, and isInWorld returns false
        // for every block.
        List<String> worldNames = config.getStringList("Worlds");
        for (String worldName : worldNames) {
            try {
                World world = Bukkit.getWorld(worldName);
                // Bukkit returns null for unknown world names
                if (world == null) {
                    plugin.getLogger().severe("The World " + worldName + " does not exist!");
                    continue;
                }
                worlds.add(world);
            } catch (IllegalArgumentException ex) {
                plugin.getLogger().severe("The World " + worldName + " does not exist!");
            }
        }

        return worlds;
    }

    private List<VeinType> loadVeinTypes() {
        List<VeinType> veinTypes = new ArrayList<>();
        List<String> veinTypeStrings = config.getStringList("VeinTypes");

        for (String veinTypeString : veinTypeStrings) {
            try {
                // A null result and any exception each drop just that entry. For example, entries
                // A, bad, B load as two vein types.
                VeinType veinType = ToolUtils.parseVeinType(veinTypeString);
                if (veinType != null) {
                    veinTypes.add(veinType);
                } else {
                    plugin.getLogger().severe("Failed to parse VeinType: " + veinTypeString);
                }
            } catch (Exception ex) {
                plugin.getLogger().severe("Error parsing VeinType '" + veinTypeString + "': " + ex.getMessage());
            }
        }

        return veinTypes;
    }



    /**
     * When alwaysWork is on, the vein type list is ignored and any item qualifies if ToolUtils
     * gives a non-null tool type and a non-null tool material for it. Otherwise the item must be
     * able to mine at least one configured vein type. A null item, or an empty list, gives false.
     */
    public boolean canActivateVeinMiner(ItemStack item) {
        if (item == null) return false;

        if (alwaysWork) {
            return ToolUtils.getToolType(item) != null &&
                    ToolUtils.getToolMaterial(item) != null;
        }

        for (VeinType veinType : veinTypes) {
            if (ToolUtils.canMineVeinType(item, veinType)) {
                return true;
            }
        }

        return false;
    }

    public boolean isVeinBlock(Block block) {
        if (block == null) return false;

        Material blockMaterial = block.getType();
        for (VeinType veinType : veinTypes) {
            if (veinType.getMaterial() == blockMaterial) {
                return true;
            }
        }

        return false;
    }

    public boolean canMineVeinBlock(ItemStack tool, Block block) {
        if (tool == null || block == null) return false;

        Material blockMaterial = block.getType();
        for (VeinType veinType : veinTypes) {
            // Only the first vein type whose material matches decides. A later entry for the same
            // material with another tool requirement is never checked.
            if (veinType.getMaterial() == blockMaterial) {
                return ToolUtils.canMineVeinType(tool, veinType);
            }
        }

        return false;
    }

    /**
     * The lookup ignores case. A missing or unknown name is logged and gives null, which
     * getPickaxeDurabilityMode then returns.
     */
    private PickaxeDurabilityMode loadPickaxeDurabilityMode() {
        // A missing key comes back as null, and String.valueOf turns it into the text "null". That
        // text becomes NULL, fails valueOf and lands in the logged branch.
        String modeName = String.valueOf(config.getString("Pickaxe Durability Mode"));
        try {
            return PickaxeDurabilityMode.valueOf(modeName.toUpperCase());
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().severe("The Pickaxe Durability Mode " + modeName.toUpperCase() + " does not exist!");
            return null;
        }
    }

    private boolean loadAlwaysWork() {
        // A missing key reads as false, and the same holds for every boolean flag loaded below.
        return config.getBoolean("Activate VeinMiner Always");
    }

    private boolean loadOnlyMineType() {
        return config.getBoolean("Only Mine VeinType");
    }

    private boolean loadSmeltWhenMined() {
        // The dot addresses a key inside the Smelt When Mined section. drop-xp below is read from
        // that same section.
        return config.getBoolean("Smelt When Mined.enabled");
    }

    private boolean loadDropXPWhenSmeltDirectly() {
        return config.getBoolean("Smelt When Mined.drop-xp");
    }

    private boolean loadDirectlyInInventory() {
        return config.getBoolean("Directly In Inventory");
    }

    /**
     * Needs a non-null block. The world is matched against the list fixed at load time, so a world
     * loaded after this manager was built never matches.
     */
    public boolean isInWorld(Block block) {
        Location location = block.getLocation();

        return worlds.contains(location.getWorld());
    }


    public PickaxeDurabilityMode getPickaxeDurabilityMode() {
        return pickaxeDurabilityMode;
    }

    public List<VeinType> getVeinTypes() {
        // Returns the field's own list, so a caller that changes it changes what isVeinBlock,
        // canMineVeinBlock and canActivateVeinMiner see.
        return veinTypes;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public boolean isOnlyMineType() {
        return onlyMineType;
    }

    public boolean isSmeltWhenMined() {
        return smeltWhenMined;
    }

    public boolean isDropXPWhenSmeltDirectly() {
        return dropXPWhenSmeltDirectly;
    }

    public boolean isDirectlyInInventory() {
        return directlyInInventory;
    }

    public boolean isAlwaysWork() {
        return alwaysWork;
    }
}
