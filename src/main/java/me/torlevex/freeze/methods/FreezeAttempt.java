/*
 * Freezes and releases players by combining a per-player repeating reminder task, an optional GUI,
 * glowing, configured teleports and the plugin's frozen-UUID set. A FreezeAttempt must be
 * constructed for a player before add so that a TITLE or CHAT runnable exists; add then schedules
 * it, and remove takes it out of the map and cancels it. The two-argument add and remove also move
 * the target and the staffer to configured positions, while the one-argument forms skip
 * teleportation. isFrozen answers from the same set that add fills last and remove empties first.
 */
package me.torlevex.freeze.methods;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.torlevex.freeze.FireFreeze;
import me.torlevex.freeze.utils.CC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Freeze state lives in static fields, so every instance shares one method, and each player has
 * one repeating task. Constructing a new attempt replaces the method for all later add and remove
 * calls, and that player's task.
 */
public class FreezeAttempt {

    /**
     * Set only by the constructor; add and remove switch on whatever value the latest construction
     * left here.
     */
    private static FreezeMethod method;
    /**
     * Keyed by player UUID; add leaves the entry in place, remove deletes it, and a second
     * construction for the same player overwrites the earlier runnable.
     */
    private static final Map<UUID, BukkitRunnable> runnables = new HashMap<>();
    /**
     * Fetched once when the class loads, so FireFreeze.getInstance must already return the running
     * plugin by the time any member here is first used.
     */
    private static final FireFreeze plugin = FireFreeze.getInstance();

    /**
     * GUI assigns no task here and leaves the player's earlier runnable in place. add and remove
     * only touch the runnable for TITLE and CHAT.
     */
    public FreezeAttempt(Player player, FreezeMethod freezeMethod) {

        method = freezeMethod;

        switch (method) {
            case TITLE:
                runnables.put(player.getUniqueId(), new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Title and subtitle are read from config on each run, so config edits
                        // show up in the next repetition.
                        plugin.getFreezeTitle().send(player,
                                CC.colorize(plugin.getMainConfig().getString("title_name")),
                                CC.colorize(plugin.getMainConfig().getString("title_subtitle")),
                                5, 20, 5);
                    }
                });
                break;
            case CHAT:
                runnables.put(player.getUniqueId(), new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Each line of chat_message is colorized and sent as its own message,
                        // every time the task repeats.
                        for( String s : plugin.getMainConfig().getStringList("chat_message")) {
                            player.sendMessage(CC.colorize(s));
                        }
                    }
                });
                break;
        }
    }

    public static void add(Player player, Player staffer) {
        // get rather than remove keeps the runnable registered so that remove can cancel it later.
        BukkitRunnable runnable = runnables.get(player.getUniqueId());
        if(plugin.getMainConfig().getBoolean("enable_teleportation")) {
            // Both flags must be true; if either is false nobody moves and only the staffer gets
            // the cannot_teleport message.
            if(plugin.getPositionConfig().getBoolean("using_targ") && plugin.getPositionConfig().getBoolean("using_staff")) {
                // Coordinates are read with getInt, so only whole-block positions are used, while
                // yaw and pitch keep fractions through the double-to-float cast.
                player.teleport(new Location(
                        Bukkit.getWorld(plugin.getPositionConfig().getString("targ_pos.W")),
                        plugin.getPositionConfig().getInt("targ_pos.X"),
                        plugin.getPositionConfig().getInt("targ_pos.Y"),
                        plugin.getPositionConfig().getInt("targ_pos.Z"),
                        (float) plugin.getPositionConfig().getDouble("targ_pos.YAW"),
                        (float) plugin.getPositionConfig().getDouble("targ_pos.P")
                ));

                // The staffer lands at staff_pos, which is kept separately from the target's
                // targ_pos.
                staffer.teleport(new Location(
                        Bukkit.getWorld(plugin.getPositionConfig().getString("staff_pos.W")),
                        plugin.getPositionConfig().getInt("staff_pos.X"),
                        plugin.getPositionConfig().getInt("staff_pos.Y"),
                        plugin.getPositionConfig().getInt("staff_pos.Z"),
                        (float) plugin.getPositionConfig().getDouble("staff_pos.YAW"),
                        (float) plugin.getPositionConfig().getDouble("staff_pos.P")
                ));
            } else {
                staffer.sendMessage(CC.colorize(plugin.getMainConfig().getString("cannot_teleport")));
            }
        }
        switch (method) {
            case TITLE:
                if(runnable != null) {
                    // Delay 1 tick, period 60 ticks: at 20 ticks per second the title is resent
                    // about every 3 seconds, off the main thread.
                    runnable.runTaskTimerAsynchronously(plugin,1, 60);
                }
                break;
            case CHAT:
                if(runnable != null) {
                    // Delay 10 ticks, period 150 ticks, so at 20 ticks per second the chat lines
                    // repeat about every 7.5 seconds.
                    runnable.runTaskTimerAsynchronously(plugin, 10, 150);
                }
                break;
            case GUI:
                // GUI mode has no runnable; the inventory is opened once here.
                plugin.getFreezeGUI().add(player);
                break;
        }
        // Glowing needs both the config switch and the plugin's server-version check.
        if(plugin.getMainConfig().getBoolean("enable_glowing") && plugin.isLaterThanOneDotEight()) {
            player.setGlowing(true);
        }
        // The UUID is marked frozen only after teleport, task start and GUI have run.
        plugin.getFrozenPlayers().add(player.getUniqueId());
    }

    /**
     * Same as the two-argument form minus teleportation and the staffer message, for callers with
     * no staff player.
     */
    public static void add(Player player) {
        BukkitRunnable runnable = runnables.get(player.getUniqueId());
        switch (method) {
            case TITLE:
                if(runnable != null) {
                    runnable.runTaskTimerAsynchronously(plugin,1, 60);
                }
                break;
            case CHAT:
                if(runnable != null) {
                    runnable.runTaskTimerAsynchronously(plugin, 10, 150);
                }
                break;
            case GUI:
                plugin.getFreezeGUI().add(player);
                break;
        }
        if(plugin.getMainConfig().getBoolean("enable_glowing") && plugin.isLaterThanOneDotEight()) {
            player.setGlowing(true);
        }
        plugin.getFrozenPlayers().add(player.getUniqueId());
    }

    public static void remove(Player player, Player staffer) {
        // Fetching and dropping the entry together means a later add for this player finds null
        // and schedules nothing until a new FreezeAttempt is built.
        BukkitRunnable runnable = runnables.remove(player.getUniqueId());

        // The UUID leaves the frozen set first, so isFrozen already reports false while the rest
        // of the release runs.
        plugin.getFrozenPlayers().remove(player.getUniqueId());

        switch (method) {
            case TITLE:
                if(runnable != null) {
                    runnable.cancel();
                }
                // Sends the unfreeze title once; with no break after it, control falls into the
                // CHAT case, which calls cancel on the same runnable again.
                plugin.getFreezeTitle().send(player,
                        CC.colorize(plugin.getMainConfig().getString("unfreeze_title_name")),
                        CC.colorize(plugin.getMainConfig().getString("unfreeze_title_subtitle")),
                        5, 10, 5);
            case CHAT:
                if(runnable != null) {
                    runnable.cancel();
                }
                break;
            case GUI:
                plugin.getFreezeGUI().remove(player);
                break;
        }

        if(plugin.getMainConfig().getBoolean("enable_glowing") && plugin.isLaterThanOneDotEight()) {
            player.setGlowing(false);
        }

        if(plugin.getMainConfig().getBoolean("enable_teleportation")) {
            // Only using_end is checked here, whereas add needs two flags before teleporting.
            if(plugin.getPositionConfig().getBoolean("using_end")) {

                player.teleport(new Location(
                        Bukkit.getWorld(plugin.getPositionConfig().getString("end_pos.W")),
                        plugin.getPositionConfig().getInt("end_pos.X"),
                        plugin.getPositionConfig().getInt("end_pos.Y"),
                        plugin.getPositionConfig().getInt("end_pos.Z"),
                        (float) plugin.getPositionConfig().getDouble("end_pos.YAW"),
                        (float) plugin.getPositionConfig().getDouble("end_pos.P")
                ));

                // Both players are sent to the same end_pos location.
                staffer.teleport(new Location(
                        Bukkit.getWorld(plugin.getPositionConfig().getString("end_pos.W")),
                        plugin.getPositionConfig().getInt("end_pos.X"),
                        plugin.getPositionConfig().getInt("end_pos.Y"),
                        plugin.getPositionConfig().getInt("end_pos.Z"),
                        (float) plugin.getPositionConfig().getDouble("end_pos.YAW"),
                        (float) plugin.getPositionConfig().getDouble("end_pos.P")
                ));
            } else {
                staffer.sendMessage(CC.colorize(plugin.getMainConfig().getString("cannot_teleport")));
            }
        }
    }

    /**
     * Release without teleportation or staffer messaging; otherwise it matches the two-argument
     * remove, including the TITLE fall-through.
     */
    public static void remove(Player player) {
        BukkitRunnable runnable = runnables.remove(player.getUniqueId());

        plugin.getFrozenPlayers().remove(player.getUniqueId());

        switch (method) {
            case TITLE:
                if(runnable != null) {
                    runnable.cancel();
                }
                plugin.getFreezeTitle().send(player,
                        CC.colorize(plugin.getMainConfig().getString("unfreeze_title_name")),
                        CC.colorize(plugin.getMainConfig().getString("unfreeze_title_subtitle")),
                        5, 10, 5);
            case CHAT:
                if(runnable != null) {
                    runnable.cancel();
                }
                break;
            case GUI:
                plugin.getFreezeGUI().remove(player);
                break;
        }
        if(plugin.getMainConfig().getBoolean("enable_glowing") && plugin.isLaterThanOneDotEight()) {
            player.setGlowing(false);
        }
    }

    public static boolean isFrozen(UUID uuid) {
        return plugin.getFrozenPlayers().contains(uuid);
    }
}
