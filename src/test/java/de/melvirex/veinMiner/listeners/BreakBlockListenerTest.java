/*
 * Drives vein mining end to end. Each test writes a config, lays a small iron vein beside one coal
 * ore, has the stub server break the vein's first block, runs scheduler ticks and then checks what
 * was broken, dropped, heard, charged to the pickaxe or put in the inventory. The server breaks
 * that first block itself, so a run in which the plug-in does nothing leaves 4 of the 5 iron ores.
 */
package de.melvirex.veinMiner.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.veinMiner.TestServer;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BreakBlockListenerTest {
    private static final String CONFIG = """
            Worlds:
            - world
            VeinTypes:
            - IRON_ORE:STONE,PICKAXE
            - COAL_ORE:WOOD,PICKAXE
            - DIAMOND_ORE:IRON,PICKAXE
            Pickaxe Durability Mode: DEFAULT
            Only Mine VeinType: true
            Activate VeinMiner Always: false
            Smelt When Mined:
              enabled: false
              drop-xp: false
            Directly In Inventory: false
            """;

    @TempDir
    Path folder;

    private World world;
    private List<Block> vein;
    private Block coal;
    private Player player;
    private ItemStack tool;

    /**
     * Starts with CONFIG changed by pairs of (old, new) text, lays five connected iron ores (the
     * last joined only diagonally) with a coal ore touching them, and hands a sneaking player with
     * veinminer.use an iron pickaxe.
     */
    private void start(String... replacements) throws Exception {
        // Each replacement is plain text and is meant to hit one spot in CONFIG; "DEFAULT", for
        // instance, occurs only in the durability line.
        String config = CONFIG;
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        // TestServer.start resets the server and rewrites config.yml, so a test may call this
        // several times in the same folder.
        TestServer.start(folder, config);
        world = Bukkit.getWorld("world");
        vein = List.of(world.getBlockAt(0, 0, 0), world.getBlockAt(1, 0, 0), world.getBlockAt(2, 0, 0),
                world.getBlockAt(2, 1, 0), world.getBlockAt(3, 2, 1));
        vein.forEach(block -> block.setType(Material.IRON_ORE));
        coal = world.getBlockAt(0, 1, 0);
        coal.setType(Material.COAL_ORE);
        player = new Player("Steve", "veinminer.use");
        player.setSneaking(true);
        tool = new ItemStack(Material.IRON_PICKAXE);
        player.getInventory().setItemInMainHand(tool);
    }

    private long countLeft() {
        return vein.stream().filter(block -> block.getType() != Material.AIR).count();
    }

    private long mineAndCountLeft() {
        Bukkit.breakBlock(player, vein.get(0));
        // 30 ticks leave time for the four breaks, at one per five ticks as the first test
        // measures.
        Bukkit.runTicks(30);
        return countLeft();
    }

    @Test
    void veinIsMinedOneBlockEveryFiveTicksWithSoundAndDrop() throws Exception {
        start();
        Bukkit.breakBlock(player, vein.get(0));
        // At one block every five ticks, 6 ticks allow one of the 4 remaining blocks to be mined,
        // and 21 allow all of them.
        Bukkit.runTicks(6);
        assertEquals(3, countLeft());
        Bukkit.runTicks(15);
        assertEquals(0, countLeft());

        // Only Mine VeinType is true, so the coal ore touching the vein is not taken with it.
        assertEquals(Material.COAL_ORE, coal.getType());
        Set<Location> veinLocations = vein.stream().map(Block::getLocation).collect(Collectors.toSet());
        // There are five drops: one from the server's own break and one from each of the 4 blocks
        // the plug-in breaks.
        assertEquals(5, world.getDroppedItems().size());
        assertEquals(veinLocations, world.getDroppedItems().stream().map(World.DroppedItem::location).collect(Collectors.toSet()));
        assertEquals(Set.of(Material.IRON_ORE), world.getDroppedItems().stream().map(drop -> drop.item().getType()).collect(Collectors.toSet()));
        // There are four sounds, one for each block the plug-in breaks; the stub server's own
        // break plays none.
        assertEquals(4, world.getPlayedSounds().size());
        for (World.PlayedSound sound : world.getPlayedSounds()) {
            assertEquals(Sound.BLOCK_STONE_BREAK, sound.sound());
            assertTrue(veinLocations.contains(sound.location()));
        }
        // In DEFAULT mode, the whole vein leaves the pickaxe with 1 damage; the stub server's
        // break adds none.
        assertEquals(1, tool.getDamage());
    }

    @Test
    void otherVeinTypesJoinUnlessOnlyMineVeinTypeAndPerOreChargesEachBlock() throws Exception {
        start("Only Mine VeinType: true", "Only Mine VeinType: false", "DEFAULT", "PER_ORE");
        // The coal now joins the vein, and PER_ORE charges each block the plug-in breaks: 4 iron
        // ores plus 1 coal ore gives 5 damage.
        assertEquals(0, mineAndCountLeft());
        assertEquals(Material.AIR, coal.getType());
        assertEquals(5, tool.getDamage());
    }

    @Test
    void nothingIsMinedWhenACheckFails() throws Exception {
        start();
        player.setSneaking(false);
        // 4 left means the plug-in broke nothing after the server's break.
        assertEquals(4, mineAndCountLeft());

        // Always-on mode drops the sneaking requirement, so the same player, who is not sneaking,
        // now mines the whole vein.
        start("Activate VeinMiner Always: false", "Activate VeinMiner Always: true");
        player.setSneaking(false);
        assertEquals(0, mineAndCountLeft());

        start();
        player = new Player("Alex");
        player.setSneaking(true);
        player.getInventory().setItemInMainHand(tool);
        assertEquals(4, mineAndCountLeft());

        // Replacing the Worlds entry leaves only world_nether listened to, while the vein lies in
        // world.
        start("- world\n", "- world_nether\n");
        assertEquals(4, mineAndCountLeft());

        // Another plug-in's protection rule has cancelled the break.
        start();
        // The event is fired directly instead of through Bukkit.breakBlock, so not even the first
        // block is removed, and all 5 must remain.
        BlockBreakEvent cancelled = new BlockBreakEvent(vein.get(0), player);
        cancelled.setCancelled(true);
        Bukkit.getPluginManager().callEvent(cancelled);
        Bukkit.runTicks(30);
        assertEquals(5, countLeft());

        // A wooden pickaxe is below the STONE level the iron vein type asks for, and a shovel is
        // the wrong kind of tool.
        for (Material wrongTool : List.of(Material.WOODEN_PICKAXE, Material.IRON_SHOVEL)) {
            start();
            player.getInventory().setItemInMainHand(new ItemStack(wrongTool));
            assertEquals(4, mineAndCountLeft());
        }

        // Only the first vein type of a material counts, so the iron pickaxe is too weak here.
        start("- IRON_ORE:STONE,PICKAXE\n", "- IRON_ORE:DIAMOND,PICKAXE\n- IRON_ORE:STONE,PICKAXE\n");
        assertEquals(4, mineAndCountLeft());
        // No damage shows that the rejected vein cost nothing.
        assertEquals(0, tool.getDamage());
    }

    @Test
    void aHugeVeinStopsAtTheSizeLimitInsteadOfOverflowingTheStack() throws Exception {
        start();
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                for (int z = 0; z < 30; z++) {
                    world.getBlockAt(x, y, z).setType(Material.IRON_ORE);
                }
            }
        }
        Bukkit.breakBlock(player, vein.get(0));
        // 1000 ticks leave room for 200 breaks at one per five ticks. The count of 128 drops, the
        // server's own included, therefore comes from the size limit and not from running out of
        // time.
        Bukkit.runTicks(1000);
        assertEquals(128, world.getDroppedItems().size());
    }

    @Test
    void smeltWhenMinedDropsTheSmeltedItemWithOneOrbPerDrop() throws Exception {
        start("enabled: false", "enabled: true", "drop-xp: false", "drop-xp: true",
                "Only Mine VeinType: true", "Only Mine VeinType: false");
        // The diagonal block becomes a diamond ore. It and the coal are mined, but they drop as
        // ores.
        vein.get(4).setType(Material.DIAMOND_ORE);
        mineAndCountLeft();

        // The first block is broken and dropped by the server itself, so it stays unsmelted.
        Map<Material, Long> drops = world.getDroppedItems().stream()
                .collect(Collectors.groupingBy(drop -> drop.item().getType(), Collectors.counting()));
        assertEquals(Map.of(Material.IRON_ORE, 1L, Material.IRON_INGOT, 3L, Material.DIAMOND_ORE, 1L,
                Material.COAL_ORE, 1L), drops);
        // toMap throws on a repeated location, so this also proves there is at most one orb per
        // block. The 5 orbs match the plug-in's 5 drops.
        Map<Location, Integer> orbs = world.getExperienceOrbs().stream()
                .collect(Collectors.toMap(ExperienceOrb::getLocation, ExperienceOrb::getExperience));
        assertEquals(5, orbs.size());
        assertEquals(1, orbs.get(vein.get(1).getLocation()));
        assertEquals(4, orbs.get(vein.get(4).getLocation()));
    }

    @Test
    void directlyInInventoryFillsTheInventoryThenDropsAtTheBlock() throws Exception {
        start("Directly In Inventory: false", "Directly In Inventory: true");
        mineAndCountLeft();
        assertEquals(1, world.getDroppedItems().size());
        // The 4 blocks the plug-in breaks go into the inventory; only the server's own drop lies
        // on the ground.
        assertEquals(4, Arrays.stream(player.getInventory().getContents())
                .filter(Objects::nonNull).filter(item -> item.getType() == Material.IRON_ORE).count());

        start("Directly In Inventory: false", "Directly In Inventory: true");
        // The loop adds 35 stone stacks beside the pickaxe. The 5 drops afterwards show that the
        // plug-in found no room and dropped every ore at its block.
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().addItem(new ItemStack(Material.STONE));
        }
        mineAndCountLeft();
        assertEquals(5, world.getDroppedItems().size());
    }
}
