package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event: what a plug-in manager hands to the listeners.
 */
public abstract class Event {
}
