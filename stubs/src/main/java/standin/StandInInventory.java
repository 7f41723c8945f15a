/*
 * A stand-in for a chest inventory on the stand-in server: a title and slots.
 */
package standin;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class StandInInventory implements Inventory {

    final String title;
    final ItemStack[] items;

    StandInInventory(int size, String title) {
        this.title = title;
        // Any size is taken as given, unlike Bukkit's createInventory for a chest, which requires
        // a multiple of 9 from 9 to 54.
        this.items = new ItemStack[size];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    String describe(int slot) {
        ItemMeta meta = items[slot].getItemMeta();
        StringBuilder text = new StringBuilder(items[slot].getType().name());
        text.append(" \"").append(ChatColor.stripColor(String.valueOf(meta.getDisplayName()))).append('"');
        if (meta.getLore() != null) {
            for (String line : meta.getLore()) {
                text.append(" | ").append(ChatColor.stripColor(line));
            }
        }
        return text.toString();
    }
}
