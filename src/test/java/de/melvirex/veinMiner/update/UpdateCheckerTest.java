/*
 * Runs the plug-in's update check against a local UpdateServer and checks what is logged and what
 * a joining player is told. A newer version is reported only to players with veinminer.update, an
 * equal version is logged as up to date, and a 404 or an unreachable port logs a warning and
 * notifies no one.
 */
package de.melvirex.veinMiner.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.veinMiner.Main;
import de.melvirex.veinMiner.TestServer;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.UpdateServer;

class UpdateCheckerTest {
    /**
     * The running version is read from the plugin.yml on the test class path, so the tests follow
     * it.
     */
    private static final String VERSION =
            new PluginDescriptionFile(UpdateCheckerTest.class.getResourceAsStream("/plugin.yml")).getVersion();

    @TempDir
    Path folder;

    /**
     * Starts the plug-in against address, then lets a player with the given permissions join.
     */
    private List<String> startAndJoin(String address, String... permissions) throws Exception {
        // This is set before each start. It overrides the default that TestServer puts in only
        // while the property is unset, and it stays set for later tests in the same JVM.
        System.setProperty("veinminer.updateServer", address);
        TestServer.start(folder, null);
        Player player = new Player("Steve", permissions);
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player.getReceivedMessages();
    }

    @Test
    void newerVersionIsFoundAndShownOnlyToPlayersWithThePermission() throws Exception {
        UpdateServer server = new UpdateServer("ExampleAuthor", "VeinMiner", "99.0.0", VERSION);
        try {
            List<String> messages = startAndJoin(server.getAddress(), "veinminer.update");
            assertTrue(Main.getInstance().getUpdateResult().hasUpdate());
            assertTrue(TestServer.LOG.contains("INFO: Current: " + VERSION + " | Latest: 99.0.0"));
            // The second of the six notice lines starts with the §7 colour code.
            assertEquals(6, messages.size());
            assertEquals("§7A new update is available!", messages.get(1));

            // A player with no permissions gets no message at all.
            Player player = new Player("Alex");
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
            assertEquals(List.of(), player.getReceivedMessages());
        } finally {
            server.stop();
        }
    }

    @Test
    void sameVersionGivesNoNotice() throws Exception {
        UpdateServer server = new UpdateServer("ExampleAuthor", "VeinMiner", VERSION);
        try {
            assertEquals(List.of(), startAndJoin(server.getAddress(), "veinminer.update"));
            assertTrue(TestServer.LOG.contains("INFO: Plugin is up to date! (Version: " + VERSION + ")"));
        } finally {
            server.stop();
        }
    }

    @Test
    void failedCheckLogsAWarningAndGivesNoNotice() throws Exception {
        UpdateServer server = new UpdateServer("SomeoneElse", "OtherPlugin", "99.0.0");
        try {
            assertEquals(List.of(), startAndJoin(server.getAddress(), "veinminer.update"));
            assertTrue(TestServer.LOG.contains("WARNING: Failed to check for updates. HTTP 404"));
        } finally {
            server.stop();
        }

        // Nothing listens on port 1 of the loopback address, so the connection fails instead of
        // giving an HTTP status.
        assertEquals(List.of(), startAndJoin("http://127.0.0.1:1", "veinminer.update"));
        assertFalse(Main.getInstance().getUpdateResult().hasUpdate());
        assertTrue(TestServer.LOG.contains("WARNING: Failed to check for updates"));
    }
}
