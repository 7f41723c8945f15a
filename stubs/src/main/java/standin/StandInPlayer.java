/*
 * A stand-in for a player on the stand-in server: it holds permissions, a location, effects and
 * an open inventory, and prints each thing that it is shown as a line that starts with its name.
 */
package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

final class StandInPlayer implements Player {

    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final List<String> permissions;
    private final Set<PotionEffectType> effects = new HashSet<>();
    private Location location;
    private StandInInventory openInventory;

    StandInPlayer(String name, List<String> permissions, Location location) {
        this.name = name;
        this.permissions = permissions;
        this.location = location;
    }

    private void show(String line) {
        System.out.println(name + line);
    }

    /**
     * Walks there, keeping the facing.
     */
    void move(double x, double y, double z) {
        Location to = new Location(location.getWorld(), x, y, z, location.getYaw(), location.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(this, location, to);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            // The player just stays put here, where Bukkit teleports a player whose move was
            // cancelled back to the from location.
            show(" is held back at " + location);
        } else {
            location = to;
        }
    }

    void click(int slot) {
        if (openInventory != null) {
            InventoryClickEvent event = new InventoryClickEvent(this);
            Bukkit.getPluginManager().callEvent(event);
            show(event.isCancelled() ? "'s click on slot " + slot + " is cancelled" : " clicks slot " + slot);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at join count here, with no op status or permission defaults as in
        // Bukkit's checks.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        show(": " + ChatColor.stripColor(message));
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show(" sees the title \"" + ChatColor.stripColor(title) + "\" / \"" + ChatColor.stripColor(subtitle) + "\"");
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location to) {
        // No PlayerTeleportEvent is fired here, unlike Bukkit, so listeners never see or cancel a
        // teleport.
        location = to;
        show(" is teleported to " + to);
        return true;
    }

    @Override
    public void setGlowing(boolean flag) {
        show(flag ? " glows" : " stops glowing");
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        effects.add(effect.getType());
        show(" gets the effect " + effect.getType().getName() + " for " + effect.getDuration() + " ticks, power "
                + effect.getAmplifier());
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type)) {
            show(" loses the effect " + type.getName());
        }
    }

    @Override
    public void openInventory(Inventory inventory) {
        // An inventory already open is replaced without an InventoryCloseEvent, and no
        // InventoryOpenEvent is fired, both of which Bukkit does.
        openInventory = (StandInInventory) inventory;
        show(" opens the inventory \"" + ChatColor.stripColor(openInventory.title) + "\" of " + openInventory.items.length + " slots");
        for (int slot = 0; slot < openInventory.items.length; slot++) {
            if (openInventory.items[slot] != null) {
                show(" sees in slot " + slot + ": " + openInventory.describe(slot));
            }
        }
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            show(" closes the inventory");
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
        }
    }
}
