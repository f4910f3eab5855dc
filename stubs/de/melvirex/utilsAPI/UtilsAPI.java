package de.melvirex.utilsAPI;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the maker's utility library (not to be had here). The plug-in only creates it.
 */
public class UtilsAPI {

    public UtilsAPI(JavaPlugin plugin) {
    }
}
