package me.torlevex.freeze.utils;

import org.bukkit.ChatColor;

public class CC {

    /**
     * Turns '&' colour codes into Minecraft's.
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
