package me.torlevex.freeze.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable event carrying the staff member (null from the console) and the player being
 * frozen. It starts uncancelled. Bukkit looks up handlers through the static getHandlerList, so
 * every instance shares one HandlerList.
 */
public class FreezeEvent extends Event implements Cancellable {

    private static HandlerList handlers = new HandlerList();

    private boolean isCancelled;
    private Player staff, frozen;

    public FreezeEvent(Player staff, Player frozen) {
        this.staff = staff;
        this.frozen = frozen;
        this.isCancelled = false;
    }

    public Player getStaff() {
        return this.staff;
    }

    public Player getFrozen() {
        return this.frozen;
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
