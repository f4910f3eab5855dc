package de.melvirex.veinMiner.utils;

/**
 * Has no members. The update check is implemented in de.melvirex.veinMiner.update.UpdateChecker.
 */
public class UpdateChecker {
}
