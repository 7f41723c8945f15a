package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's Inventory: slots that hold items.
 */
public interface Inventory {

    void setItem(int index, ItemStack item);
}
