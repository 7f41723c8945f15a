/*
 * Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open inventory.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private boolean cancelled;

    /**
     * Takes only the clicker, unlike Bukkit's, which builds the event from an InventoryView, a
     * slot type, a slot, a click and an action.
     */
    public InventoryClickEvent(HumanEntity whoClicked) {
        this.whoClicked = whoClicked;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
