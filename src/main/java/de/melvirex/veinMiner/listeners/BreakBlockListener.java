/*
 * Handles block breaks. onBreakBlock lets a vein start only when every gate passes, then veinMine
 * has collectVeinBlocks fill a list by walking the 26 neighbours that getNearbyBlocks returns. A
 * repeating task then breaks one listed block per run, five ticks apart. Settings read from
 * VeinMinerManager decide smelting, where drops go, XP orbs and whether durability is taken once
 * per vein or once per block.
 */
package de.melvirex.veinMiner.listeners;

import de.melvirex.veinMiner.Main;
import de.melvirex.veinMiner.veinminer.PickaxeDurabilityMode;
import de.melvirex.veinMiner.veinminer.VeinMinerManager;
import de.melvirex.veinMiner.veinminer.veintype.VeinType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Breaks every connected vein block, up to MAX_VEIN_SIZE, once a player breaks one, if permission,
 * world, tool and sneak checks pass.
 */
public class BreakBlockListener implements Listener {

    /**
     * Bounds the collecting recursion and the blocks it reaches, however large the connected area.
     */
    private static final int MAX_VEIN_SIZE = 128;

    /**
     * Captured once at construction, so Main must have created the manager before registering this
     * listener.
     */
    private final VeinMinerManager veinMinerManager;

    public BreakBlockListener() {
        this.veinMinerManager = Main.getInstance().getVeinMinerManager();
    }

    @EventHandler
    public void onBreakBlock(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();

        // A break that another plug-in's protection has cancelled starts no vein.
        if (event.isCancelled()) {
            return;
        }

        if (!player.hasPermission("veinminer.use")) {
            return;
        }

        if (!veinMinerManager.isInWorld(block)) {
            return;
        }

        if (!veinMinerManager.isVeinBlock(block)) {
            return;
        }

        ItemStack tool = player.getInventory().getItemInMainHand();
        if (!veinMinerManager.canActivateVeinMiner(tool)) {
            return;
        }

        if (!veinMinerManager.canMineVeinBlock(tool, block)) {
            return;
        }

        // With always-work off, the player must be sneaking to trigger a vein.
        if (!veinMinerManager.isAlwaysWork() && !player.isSneaking()) {
            return;
        }

        // Read while the event still shows the original block, so it holds the ore type that
        // only-mine-type filtering compares against.
        Material targetType = block.getType();
        Set<Block> visited = new HashSet<>();
        this.veinMine(block, player, targetType, visited, tool);

        // DEFAULT mode costs one point of durability per vein, however many blocks it breaks.
        if (veinMinerManager.getPickaxeDurabilityMode() == PickaxeDurabilityMode.DEFAULT) {
            this.damageItem(player, 1);
        }
    }

    private void veinMine(Block startBlock, Player player, Material targetType, Set<Block> visited, ItemStack tool) {

        // The starting block passes the same checks and is listed too; by the first run the event
        // has normally turned it to air, so the air check skips it.
        List<Block> toMine = new ArrayList<>();
        this.collectVeinBlocks(startBlock, targetType, visited, toMine, tool);

        // Breaks one collected block every 5 ticks until the list is exhausted
        new BukkitRunnable() {
            // Field of the anonymous runnable, so the position survives between runs.
            int index = 0;

            @Override
            public void run() {
                // An empty list cancels on the first run; otherwise cancelling happens one run
                // after the last block.
                if (index >= toMine.size()) {
                    cancel();
                    return;
                }

                Block block = toMine.get(index++);

                // A skipped block still uses its five-tick slot: with three blocks and the first
                // already air, the others break at ticks 5 and 10 and the task stops at 15.
                if (block.getType() == Material.AIR) {
                    return;
                }

                // Checked again because the block or the held item may have changed since
                // collection.
                if (!veinMinerManager.canMineVeinBlock(tool, block)) {
                    return;
                }

                // Taken before the block is set to air, which would leave nothing to drop.
                Collection<ItemStack> drops = block.getDrops(tool);

                if (veinMinerManager.isSmeltWhenMined()) {
                    Material smelted = getSmeltedVariant(block.getType());
                    if (smelted != null) {
                        // Whatever getDrops returned, smelting leaves exactly one item.
                        drops.clear();
                        drops.add(new ItemStack(smelted));
                    }
                }

                // Saved before clearing so the sound and the XP amount use the broken type.
                Material minedType = block.getType();
                block.setType(Material.AIR);

                Sound breakSound = getBreakSound(minedType);
                block.getLocation().getWorld().playSound(block.getLocation(), breakSound, 1, 1);

                for (ItemStack drop : drops) {

                    // Only firstEmpty is checked; a full inventory drops the item at the block
                    // instead.
                    if (veinMinerManager.isDirectlyInInventory()) {
                        if (player.getInventory().firstEmpty() != -1) {
                            player.getInventory().addItem(drop);
                        } else {
                            block.getWorld().dropItemNaturally(block.getLocation(), drop);
                        }
                    } else {
                        block.getWorld().dropItemNaturally(block.getLocation(), drop);
                    }

                    // One orb per drop, given whenever smelting is on, even for types with no
                    // smelted variant; for example, coal keeps its normal drops and still gives 2
                    // XP per drop.
                    if (veinMinerManager.isSmeltWhenMined() && veinMinerManager.isDropXPWhenSmeltDirectly()) {
                        ExperienceOrb orb = block.getWorld().spawn(block.getLocation(), ExperienceOrb.class);
                        orb.setExperience(getXPForBlock(minedType));
                    }
                }

                // PER_ORE mode takes one point per block actually broken here.
                if (veinMinerManager.getPickaxeDurabilityMode() == PickaxeDurabilityMode.PER_ORE) {
                    damageItem(player, 1);
                }
            }
        }.runTaskTimer(Main.getInstance(), 0L, 5L);
    }

    /**
     * Returns all 26 surrounding blocks, diagonals included; going through a set gives no fixed
     * order, so the walk order can vary.
     */
    private List<Block> getNearbyBlocks(Block center) {
        Set<Block> neighbors = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    neighbors.add(center.getRelative(dx, dy, dz));
                }
            }
        }
        return List.copyOf(neighbors);
    }

    private void damageItem(Player player, int amount) {
        // Damages whatever is in the main hand now, not necessarily the tool captured when the
        // vein started.
        ItemStack tool = player.getInventory().getItemInMainHand();
        // A max durability of 0 marks an item without durability, which cannot be damaged.
        if (tool.getType().getMaxDurability() > 0) {
            tool.damage(amount, player);
        }
    }

    /**
     * Null means the block keeps its normal drops.
     */
    private Material getSmeltedVariant(Material original) {
        return switch (original) {
            case IRON_ORE, DEEPSLATE_IRON_ORE -> Material.IRON_INGOT;
            case GOLD_ORE, DEEPSLATE_GOLD_ORE, NETHER_GOLD_ORE -> Material.GOLD_INGOT;
            case COPPER_ORE, DEEPSLATE_COPPER_ORE -> Material.COPPER_INGOT;
            case ANCIENT_DEBRIS -> Material.NETHERITE_SCRAP;
            case NETHER_QUARTZ_ORE -> Material.QUARTZ;
            default -> null;
        };
    }

    private Sound getBreakSound(Material blockType) {
        return switch (blockType) {
            case DEEPSLATE, DEEPSLATE_COAL_ORE, DEEPSLATE_DIAMOND_ORE, DEEPSLATE_EMERALD_ORE, DEEPSLATE_LAPIS_ORE, DEEPSLATE_REDSTONE_ORE, DEEPSLATE_COPPER_ORE, DEEPSLATE_GOLD_ORE, DEEPSLATE_IRON_ORE ->
                    Sound.BLOCK_DEEPSLATE_BREAK;

            case NETHER_QUARTZ_ORE, NETHER_GOLD_ORE, NETHERRACK ->
                    Sound.BLOCK_NETHERRACK_BREAK;

            case ANCIENT_DEBRIS ->
                    Sound.BLOCK_ANCIENT_DEBRIS_BREAK;

            default ->
                    Sound.BLOCK_STONE_BREAK;
        };
    }

    /**
     * Any type not listed gives 1 XP per orb.
     */
    private int getXPForBlock(Material blockType) {
        return switch (blockType) {
            case IRON_ORE, DEEPSLATE_IRON_ORE -> 1;
            case GOLD_ORE, DEEPSLATE_GOLD_ORE, NETHER_GOLD_ORE -> 1;
            case COPPER_ORE, DEEPSLATE_COPPER_ORE -> 1;
            case ANCIENT_DEBRIS -> 2;
            case NETHER_QUARTZ_ORE -> 3;
            case COAL_ORE, DEEPSLATE_COAL_ORE -> 2;
            case DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE -> 4;
            case EMERALD_ORE, DEEPSLATE_EMERALD_ORE -> 5;
            case LAPIS_ORE, DEEPSLATE_LAPIS_ORE -> 3;
            case REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE -> 2;
            default -> 1;
        };
    }

    /**
     * Depth-first recursion; since each level that continues adds one block, the depth stays near
     * MAX_VEIN_SIZE.
     */
    private void collectVeinBlocks(Block block, Material targetType, Set<Block> visited, List<Block> collected, ItemStack tool) {
        if (collected.size() >= MAX_VEIN_SIZE)
            return;

        // The block is marked visited before the remaining checks, so a rejected block is never
        // tested twice.
        if (!visited.add(block))
            return;

        if (!veinMinerManager.isVeinBlock(block))
            return;

        if (!veinMinerManager.canMineVeinBlock(tool, block))
            return;

        // With only-mine-type off, any connected vein block joins, so a vein can mix ore types.
        if (veinMinerManager.isOnlyMineType() && block.getType() != targetType)
            return;

        collected.add(block);

        for (Block neighbor : getNearbyBlocks(block)) {
            collectVeinBlocks(neighbor, targetType, visited, collected, tool);
        }
    }

    /**
     * Linear scan that returns the first vein type whose material matches, or null if none does.
     */
    private VeinType getVeinTypeForMaterial(Material material) {
        for (VeinType veinType : veinMinerManager.getVeinTypes()) {
            if (veinType.getMaterial() == material) {
                return veinType;
            }
        }
        return null;
    }
}
