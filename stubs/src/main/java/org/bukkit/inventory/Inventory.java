/*
 * Stand-in for Bukkit's Inventory: slots that hold items.
 */
package org.bukkit.inventory;

public interface Inventory {

    void setItem(int index, ItemStack item);
}
