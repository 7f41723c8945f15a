package me.torlevex.freeze.listeners;

import me.torlevex.freeze.FireFreeze;
import me.torlevex.freeze.methods.FreezeAttempt;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds frozen players: they cannot walk and, with use_gui, cannot close or click the freeze GUI.
 */
public class FreezeListener implements Listener {

    private final FireFreeze plugin = FireFreeze.getInstance();

    /**
     * Only a change of x, y or z is cancelled, so a frozen player can still look around.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Location from = event.getFrom(), to = event.getTo();
        if (FreezeAttempt.isFrozen(event.getPlayer().getUniqueId())
                && (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ())) {
            event.setCancelled(true);
        }
    }

    /**
     * The GUI cannot be opened while the close is still going on, so it opens again a tick later.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (plugin.usingGui() && FreezeAttempt.isFrozen(event.getPlayer().getUniqueId())) {
            Player player = (Player) event.getPlayer();
            new BukkitRunnable() {
                @Override
                public void run() {
                    plugin.getFreezeGUI().add(player);
                }
            }.runTaskLater(plugin, 1);
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (plugin.usingGui() && FreezeAttempt.isFrozen(event.getWhoClicked().getUniqueId())) {
            event.setCancelled(true);
        }
    }
}
