package standin;

import de.melvirex.veinMiner.Main;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

/**
 * The README's start: plays the host's part on the stand-in server. It enables the plug-in with
 * its data under ./plugins, serves a newer version from the stand-in update server, lets a player
 * join and break one block of a small iron vein while sneaking, and prints what happened.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        UpdateServer updateServer = new UpdateServer("ExampleAuthor", "VeinMiner", "99.0.0");
        System.setProperty("veinminer.updateServer", updateServer.getAddress());

        // The public Bukkit class has no startServer, runTicks or breakBlock; the real server
        // loads worlds, runs ticks and breaks blocks itself.
        Bukkit.startServer("world", "world_nether");
        PluginManager pluginManager = Bukkit.getPluginManager();
        Main plugin = (Main) pluginManager.loadPlugin(new File("plugins"));
        pluginManager.enablePlugin(plugin);
        for (int i = 0; i < 100 && plugin.getUpdateResult() == null; i++) {
            Thread.sleep(50);
        }

        // In the server API Player is an interface; this stub builds one from a name and its
        // permissions.
        Player player = new Player("Steve", "veinminer.use", "veinminer.update");
        ItemStack pickaxe = new ItemStack(Material.IRON_PICKAXE);
        player.getInventory().setItemInMainHand(pickaxe);
        player.setSneaking(true);
        pluginManager.callEvent(new PlayerJoinEvent(player));

        World world = Bukkit.getWorld("world");
        List<Block> vein = List.of(world.getBlockAt(0, 10, 0), world.getBlockAt(1, 10, 0),
                world.getBlockAt(1, 11, 0), world.getBlockAt(2, 12, 1));
        vein.forEach(block -> block.setType(Material.IRON_ORE));
        Bukkit.breakBlock(player, vein.get(0));
        Bukkit.runTicks(30);

        long left = vein.stream().filter(block -> block.getType() != Material.AIR).count();
        System.out.println("Vein blocks left: " + left + " of " + vein.size());
        for (World.DroppedItem drop : world.getDroppedItems()) {
            System.out.printf("Dropped %s at %.0f %.0f %.0f%n", drop.item(),
                    drop.location().x(), drop.location().y(), drop.location().z());
        }
        System.out.println("Pickaxe damage: " + pickaxe.getDamage());
        player.getReceivedMessages().forEach(message -> System.out.println("Message: " + message));

        pluginManager.disablePlugin(plugin);
        updateServer.stop();
    }
}
