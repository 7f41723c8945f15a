package org.bukkit.event;

/**
 * Stand-in for Bukkit's HandlerList: the stand-in server keeps the listeners itself.
 */
public class HandlerList {
}
