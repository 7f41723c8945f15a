/*
 * A cancellable Bukkit event carrying the staff member and the player being released; listeners
 * read both players and may call setCancelled to veto it.
 */
package me.torlevex.freeze.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UnfreezeEvent extends Event implements Cancellable {

    /**
     * Bukkit finds listeners through the static getHandlerList, so every instance returns this one
     * shared list from getHandlers as well.
     */
    private static HandlerList handlers = new HandlerList();

    private boolean isCancelled;
    private Player staff, unfrozen;

    public UnfreezeEvent(Player staff, Player unfrozen) {
        this.staff = staff;
        this.unfrozen = unfrozen;
        this.isCancelled = false;
    }

    public Player getStaff() {
        return this.staff;
    }

    public Player getUnfrozen() {
        return this.unfrozen;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.isCancelled = cancel;
    }
}
