/*
 * Builds a one-item inventory from the gui section of the main config and opens it for a frozen
 * player; remove just closes whatever inventory the player has open.
 */
package me.torlevex.freeze.methods;

import java.util.ArrayList;
import java.util.List;

import me.torlevex.freeze.FireFreeze;
import me.torlevex.freeze.utils.CC;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FreezeGUI {

    public void remove(Player player) {
        player.closeInventory();
    }

    public void add(Player player) {
        FireFreeze plugin = FireFreeze.getInstance();
        // A null holder means the inventory belongs to no block or entity; size and title are read
        // on every call, so each add makes a fresh inventory.
        Inventory inv = Bukkit.createInventory(null,
                plugin.getMainConfig().getInt("gui.size"),
                CC.colorize(plugin.getMainConfig()
                        .getString("gui.name")));
        ItemStack item = new ItemStack(Material.getMaterial(plugin.getMainConfig().getString("gui.item.material")));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.colorize(plugin.getMainConfig().getString("gui.item.name")));

        List<String> lore = new ArrayList<>();

        // Each lore line is colorized in config order; an empty list gives an item with no lore
        // lines.
        for(String s : plugin.getMainConfig().getStringList("gui.item.lore")) {
            lore.add(CC.colorize(s));
        }

        meta.setLore(lore);
        item.setItemMeta(meta);
        // gui.item.slot picks the single filled slot; all others stay empty.
        inv.setItem(plugin.getMainConfig().getInt("gui.item.slot"), item);
        player.openInventory(inv);
    }
}
