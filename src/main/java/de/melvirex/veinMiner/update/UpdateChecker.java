/*
 * Asks the Hangar API for the newest version of one project and compares its name with the running
 * plugin's version. checkForUpdates builds the request URL from the owner and slug stored at
 * construction, sends it through the shared HttpClient on a background thread and reads the JSON
 * reply with Gson. Each outcome (update found, up to date, HTTP error, empty list or a thrown
 * Exception) is logged through the plugin's logger and handed back as an UpdateResult inside the
 * future instead of propagating.
 */
package de.melvirex.veinMiner.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Checks for plugin updates on PaperMC Hangar
 */
public class UpdateChecker {

    /**
     * Supplies the logger and the running version, which is read from the plugin description both
     * for the User-Agent header and for the comparison.
     */
    private final JavaPlugin plugin;
    /**
     * Owner and slug form two path segments of the API URL and of the download link, so both must
     * match the project's Hangar identifiers exactly.
     */
    private final String projectOwner;
    private final String projectSlug;
    /**
     * One client is created per checker and reused by every call to checkForUpdates.
     */
    private final HttpClient httpClient;

    /**
     * Creates a new UpdateChecker
     * @param plugin The plugin instance
     * @param projectOwner The owner of the Hangar project
     * @param projectSlug The slug of the Hangar project
     */
    public UpdateChecker(JavaPlugin plugin, String projectOwner, String projectSlug) {
        this.plugin = plugin;
        this.projectOwner = projectOwner;
        this.projectSlug = projectSlug;
        this.httpClient = HttpClient.newHttpClient();
    }

    /**
     * Checks for updates asynchronously
     * @return CompletableFuture containing the update check result
     */
    public CompletableFuture<UpdateResult> checkForUpdates() {
        // supplyAsync without an executor runs the lambda on the common ForkJoinPool, so the
        // blocking send below never holds up the caller's thread.
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Build the API URL; the system property veinminer.updateServer replaces the base address
                String url = String.format(
                    "%s/api/v1/projects/%s/%s/versions?limit=1",
                    System.getProperty("veinminer.updateServer", "https://hangar.papermc.io"),
                    projectOwner,
                    projectSlug
                );

                // Create the request
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .header("Accept", "application/json")
                        .header("User-Agent", plugin.getName() + "/" + plugin.getDescription().getVersion())
                        .build();

                // Send the request
                HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

                // Any status other than 200, redirects and 204 included, is treated as a failure;
                // the status text goes into the last argument of the result.
                if (response.statusCode() != 200) {
                    plugin.getLogger().warning("Failed to check for updates. HTTP " + response.statusCode());
                    return new UpdateResult(false, null, null, "HTTP " + response.statusCode());
                }

                // Parse the JSON response
                JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                // The request asks for limit=1, so at most one entry is expected here. A missing
                // "result" array or a missing "name" field throws, and the generic catch below
                // turns that into a failed result.
                JsonArray results = json.getAsJsonArray("result");

                if (results.size() > 0) {
                    JsonObject latestVersion = results.get(0).getAsJsonObject();
                    String latestVersionName = latestVersion.get("name").getAsString();
                    String currentVersion = plugin.getDescription().getVersion();

                    // This is exact string equality, so any difference in the name counts as an
                    // update. For example "1.2.0" against "1.2" reports an update even though
                    // neither is compared numerically.
                    boolean hasUpdate = !currentVersion.equals(latestVersionName);

                    if (hasUpdate) {
                        // The link is always built on the public Hangar site and does not use the
                        // veinminer.updateServer property that the API URL reads.
                        String downloadUrl = String.format(
                            "https://hangar.papermc.io/%s/%s/versions/%s",
                            projectOwner,
                            projectSlug,
                            latestVersionName
                        );

                        plugin.getLogger().info("New version available!");
                        plugin.getLogger().info("Current: " + currentVersion + " | Latest: " + latestVersionName);
                        plugin.getLogger().info("Download: " + downloadUrl);

                        return new UpdateResult(true, latestVersionName, downloadUrl, null);
                    } else {
                        plugin.getLogger().info("Plugin is up to date! (Version: " + currentVersion + ")");
                        return new UpdateResult(false, latestVersionName, null, null);
                    }
                }

                // This point is reached only when the API answered 200 with an empty result array.
                return new UpdateResult(false, null, null, "No versions found");

            } catch (IOException | InterruptedException e) {
                // InterruptedException is caught here without restoring the thread's interrupt
                // flag; the result carries the exception message, which may be null.
                plugin.getLogger().log(Level.WARNING, "Failed to check for updates", e);
                return new UpdateResult(false, null, null, e.getMessage());
            } catch (Exception e) {
                // Runtime errors from parsing, such as an IllegalStateException from
                // getAsJsonObject on a non-object body, end here, so the future is still completed
                // normally.
                plugin.getLogger().log(Level.WARNING, "Unexpected error while checking for updates", e);
                return new UpdateResult(false, null, null, e.getMessage());
            }
        });
    }

}
