package de.melvirex.veinMiner.update;

/**
 * The outcome of one update check. A failed check has no update and carries its error message.
 */
public record UpdateResult(boolean hasUpdate, String latestVersion, String downloadUrl, String errorMessage) {
}
