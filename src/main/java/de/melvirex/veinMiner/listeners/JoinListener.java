/*
 * Tells players who hold the update permission, when they join, that a newer version exists,
 * reading the result the update check left in Main.
 */
package de.melvirex.veinMiner.listeners;

import de.melvirex.veinMiner.Main;
import de.melvirex.veinMiner.update.UpdateResult;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (!player.hasPermission("veinminer.update")) {
            return;
        }

        // Null while the update check is still running or after it failed
        UpdateResult updateResult = Main.getInstance().getUpdateResult();
        // Covers both a check still running and one that failed.
        boolean updateAvailable = updateResult != null && updateResult.hasUpdate();

        if (updateAvailable) {
            // The § sequences are legacy chat color and format codes.
            player.sendMessage("§7--== §6§lVeinminer §r§7==--");
            player.sendMessage("§7A new update is available!");
            player.sendMessage(" ");
            player.sendMessage("§7You can download it here:");
            player.sendMessage("§ahttps://hangar.papermc.io/ExampleAuthor/VeinMiner");
            player.sendMessage("§7--== §6§lVeinminer §r§7==--");
        }
    }
}
