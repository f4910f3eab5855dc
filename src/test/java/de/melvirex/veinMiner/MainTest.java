/*
 * Tests the plug-in's start-up as TestServer runs it. Without a config file, the plug-in writes a
 * commented default config.yml and loads 19 vein types from it, and a second start reads that file
 * back unchanged. A config that already exists is not rewritten: unknown worlds and unparsable
 * vein types are logged as SEVERE and skipped, and the remaining settings are applied, including a
 * durability mode written in lower case.
 */
package de.melvirex.veinMiner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.veinMiner.veinminer.PickaxeDurabilityMode;
import de.melvirex.veinMiner.veinminer.VeinMinerManager;
import de.melvirex.veinMiner.veinminer.veintype.VeinType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path folder;

    @Test
    void firstStartWritesTheDefaultsAndASecondStartReadsThemBack() throws Exception {
        // A null config leaves the folder empty, so the defaults must come from the plug-in. A
        // non-null update result shows that the check against the unused port finished within
        // TestServer's wait of at most 200 × 25 ms.
        Main main = TestServer.start(folder, null);
        assertTrue(TestServer.LOG.contains("INFO: Plugin has been enabled."));
        assertNotNull(main.getUpdateResult());

        Path configFile = folder.resolve("VeinMiner/config.yml");
        String text = Files.readString(configFile);
        // The header ends with the version from the plug-in's description, so this assertion holds
        // whatever that version is.
        assertTrue(text.startsWith("# VeinMiner Configuration\n# Plugin developed by ExampleDev\n# Version: "
                + main.getDescription().getVersion() + "\n"));
        for (String expected : List.of("# The worlds, that the VeinMiner plugin should listen to.\n", "- world_nether\n",
                "#  - NETHERITE\n", "#  - HOE\n", "- NETHER_QUARTZ_ORE:STONE,PICKAXE\n", "# PER_ORE - Every single ore",
                "Pickaxe Durability Mode: DEFAULT\n", "Only Mine VeinType: true\n", "Activate VeinMiner Always: false\n",
                "drop the smelted variant of that block.\n# ---", "Smelt When Mined:\n  enabled: false\n  drop-xp: true\n",
                "added to the players inventory directly.\n# ---", "Directly In Inventory: false\n")) {
            assertTrue(text.contains(expected), expected);
        }
        assertEquals(19, main.getVeinMinerManager().getVeinTypes().size());

        Bukkit.getPluginManager().disablePlugin(main);
        assertTrue(TestServer.LOG.contains("INFO: Plugin has been disabled."));

        // The hand-added line survives only if the second start leaves the file as it is, which
        // the next assertion checks.
        Files.writeString(configFile, text + "# edited by hand\n");
        VeinMinerManager manager = TestServer.start(folder, null).getVeinMinerManager();
        assertEquals(text + "# edited by hand\n", Files.readString(configFile));
        // The default Worlds list names both started worlds, in this order.
        assertEquals(List.of(Bukkit.getWorld("world"), Bukkit.getWorld("world_nether")), manager.getWorlds());
        assertEquals(19, manager.getVeinTypes().size());
        assertEquals(PickaxeDurabilityMode.DEFAULT, manager.getPickaxeDurabilityMode());
        assertTrue(manager.isOnlyMineType() && manager.isDropXPWhenSmeltDirectly());
        assertFalse(manager.isAlwaysWork() || manager.isSmeltWhenMined() || manager.isDirectlyInInventory());
    }

    @Test
    void existingConfigIsKeptAndItsBadEntriesAreLoggedAndSkipped() throws Exception {
        // Three bad entries are mixed in: a world the server lacks, a vein type with no ':', and a
        // durability mode in lower case, which must still parse.
        String config = """
                Worlds:
                - nowhere
                - world
                VeinTypes:
                - IRON_ORE:STONE,PICKAXE
                - IRON_ORE-STONE
                - COAL_ORE:WOOD,PICKAXE
                Pickaxe Durability Mode: per_ore
                Only Mine VeinType: false
                Activate VeinMiner Always: true
                Smelt When Mined:
                  enabled: true
                  drop-xp: false
                Directly In Inventory: true
                """;
        VeinMinerManager manager = TestServer.start(folder, config).getVeinMinerManager();

        assertEquals(config, Files.readString(folder.resolve("VeinMiner/config.yml")));
        assertEquals(List.of(Bukkit.getWorld("world")), manager.getWorlds());
        // Only the two parsable vein types remain, in file order.
        assertEquals(List.of(Material.IRON_ORE, Material.COAL_ORE),
                manager.getVeinTypes().stream().map(VeinType::getMaterial).toList());
        assertEquals(PickaxeDurabilityMode.PER_ORE, manager.getPickaxeDurabilityMode());
        assertTrue(manager.isAlwaysWork() && manager.isSmeltWhenMined() && manager.isDirectlyInInventory());
        assertFalse(manager.isOnlyMineType() || manager.isDropXPWhenSmeltDirectly());
        assertTrue(TestServer.LOG.contains("SEVERE: The World nowhere does not exist!"));
        assertTrue(TestServer.LOG.contains("SEVERE: Failed to parse VeinType: IRON_ORE-STONE"));
    }
}
