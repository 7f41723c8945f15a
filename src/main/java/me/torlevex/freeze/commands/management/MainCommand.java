/*
 * Handles the admin command. Senders with firefreeze.admin can reload the plugin, start an update
 * check, clear all stored positions, or record their current location as the target, staff or
 * final position. Each position change is written to positions.yml at once through saveConfig,
 * rather than waiting for onDisable. Subcommand names match regardless of case, and any argument
 * count or name that matches nothing falls through to the help listing. Every branch returns true.
 */
package me.torlevex.freeze.commands.management;

import me.torlevex.freeze.FireFreeze;
import me.torlevex.freeze.utils.CC;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MainCommand implements CommandExecutor {

    /**
     * Captured when onEnable constructs this executor.
     */
    private final FireFreeze plugin = FireFreeze.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (sender.hasPermission("firefreeze.admin")) {
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    // This local shadows the field and is looked up by name through the plugin
                    // manager.
                    Plugin plugin = Bukkit.getPluginManager().getPlugin("FireFreeze");
                    // Disabling runs onDisable, which saves positions and clears the static
                    // instance. Enabling runs onEnable again, which reloads both configs and
                    // installs fresh executors, so Bukkit stops calling this instance. If the
                    // re-enable finds both display modes on, the plugin disables itself again, yet
                    // the success message below is still sent.
                    Bukkit.getPluginManager().disablePlugin(plugin);
                    Bukkit.getPluginManager().enablePlugin(plugin);
                    sender.sendMessage(CC.colorize("&cSuccessfully reloaded FireFreeze!"));
                    return true;
                }

                if (args[0].equalsIgnoreCase("update")) {
                    // checkUpdate does network I/O, so it runs off the main thread. The sender
                    // gets no reply from this branch itself, only the console log and, when an
                    // update exists, the admin broadcast, which reaches them because they hold
                    // firefreeze.admin.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            plugin.checkUpdate();
                        }
                    }.runTaskAsynchronously(plugin);
                    return true;
                }

                if (args[0].equalsIgnoreCase("resetpos")) {
                    // Each of the three position blocks has its using flag cleared and its
                    // coordinates, yaw and pitch set to zero.
                    plugin.getPositionConfig().setData("using_staff", false);
                    plugin.getPositionConfig().setData("staff_pos.W", "world");
                    plugin.getPositionConfig().setData("staff_pos.X", 0);
                    plugin.getPositionConfig().setData("staff_pos.Y", 0);
                    plugin.getPositionConfig().setData("staff_pos.Z", 0);
                    plugin.getPositionConfig().setData("staff_pos.YAW", 0);
                    plugin.getPositionConfig().setData("staff_pos.P", 0);

                    plugin.getPositionConfig().setData("using_targ", false);
                    plugin.getPositionConfig().setData("targ_pos.W", "world");
                    plugin.getPositionConfig().setData("targ_pos.X", 0);
                    plugin.getPositionConfig().setData("targ_pos.Y", 0);
                    plugin.getPositionConfig().setData("targ_pos.Z", 0);
                    plugin.getPositionConfig().setData("targ_pos.YAW", 0);
                    plugin.getPositionConfig().setData("targ_pos.P", 0);

                    plugin.getPositionConfig().setData("using_end", false);
                    plugin.getPositionConfig().setData("end_pos.W", 0);
                    plugin.getPositionConfig().setData("end_pos.X", 0);
                    plugin.getPositionConfig().setData("end_pos.Y", 0);
                    plugin.getPositionConfig().setData("end_pos.Z", 0);
                    plugin.getPositionConfig().setData("end_pos.YAW", 0);
                    plugin.getPositionConfig().setData("end_pos.P", 0);
                    // A single save after all keys are set, so positions.yml is rewritten once.
                    plugin.getPositionConfig().saveConfig();

                    sender.sendMessage(CC.colorize("&cSuccessfully removed all positions!"));
                    return true;
                }
            }

            if (args.length == 2) {
                // Matched without regard to case, so the spelling in the help text and
                // all-lowercase both work.
                if (args[0].equalsIgnoreCase("setPos")) {
                    if (args[1].equalsIgnoreCase("target")) {
                        // Only a player has a location to record; other senders get
                        // must_be_player.
                        if (sender instanceof Player) {
                            Player player = (Player)sender;

                            // The flag is set first, then the world name, the coordinates and yaw
                            // and pitch from the sender's location. For example, standing at 10.5,
                            // 64.0, -3.2 stores those three values under targ_pos.X, targ_pos.Y
                            // and targ_pos.Z.
                            plugin.getPositionConfig().setData("using_targ", true);
                            plugin.getPositionConfig().setData("targ_pos.W", player.getLocation().getWorld().getName());
                            plugin.getPositionConfig().setData("targ_pos.X", player.getLocation().getX());
                            plugin.getPositionConfig().setData("targ_pos.Y", player.getLocation().getY());
                            plugin.getPositionConfig().setData("targ_pos.Z", player.getLocation().getZ());
                            plugin.getPositionConfig().setData("targ_pos.YAW", player.getLocation().getYaw());
                            plugin.getPositionConfig().setData("targ_pos.P", player.getLocation().getPitch());
                            plugin.getPositionConfig().saveConfig();

                            player.sendMessage(CC.colorize("&cSuccessfully set the target spawn."));
                            return true;
                        } else {
                            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("must_be_player")));
                            return true;
                        }
                    }

                    // Same steps as target, written under using_staff and staff_pos.
                    if (args[1].equalsIgnoreCase("staff")) {
                        if (sender instanceof Player) {
                            Player player = (Player)sender;

                            plugin.getPositionConfig().setData("using_staff", true);
                            plugin.getPositionConfig().setData("staff_pos.W", player.getLocation().getWorld().getName());
                            plugin.getPositionConfig().setData("staff_pos.X", player.getLocation().getX());
                            plugin.getPositionConfig().setData("staff_pos.Y", player.getLocation().getY());
                            plugin.getPositionConfig().setData("staff_pos.Z", player.getLocation().getZ());
                            plugin.getPositionConfig().setData("staff_pos.YAW", player.getLocation().getYaw());
                            plugin.getPositionConfig().setData("staff_pos.P", player.getLocation().getPitch());
                            plugin.getPositionConfig().saveConfig();

                            player.sendMessage(CC.colorize("&cSuccessfully set the staff spawn."));
                            return true;
                        } else {
                            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("must_be_player")));
                            return true;
                        }
                    }

                    // Same steps again, written under using_end and end_pos.
                    if (args[1].equalsIgnoreCase("final")) {
                        if (sender instanceof Player) {
                            Player player = (Player)sender;

                            plugin.getPositionConfig().setData("using_end", true);
                            plugin.getPositionConfig().setData("end_pos.W", player.getLocation().getWorld().getName());
                            plugin.getPositionConfig().setData("end_pos.X", player.getLocation().getX());
                            plugin.getPositionConfig().setData("end_pos.Y", player.getLocation().getY());
                            plugin.getPositionConfig().setData("end_pos.Z", player.getLocation().getZ());
                            plugin.getPositionConfig().setData("end_pos.YAW", player.getLocation().getYaw());
                            plugin.getPositionConfig().setData("end_pos.P", player.getLocation().getPitch());
                            plugin.getPositionConfig().saveConfig();

                            player.sendMessage(CC.colorize("&cSuccessfully set the end spawn."));
                            return true;
                        } else {
                            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("must_be_player")));
                            return true;
                        }
                    }

                }
            }
            // Reached when no subcommand ran: no arguments, more than two, an unknown name, or
            // setPos with a type other than target, staff or final.
            sender.sendMessage(CC.colorize("&cFireFreeze v" + plugin.getDescription().getVersion() + " by ExampleDev"));
            sender.sendMessage(CC.colorize("&7&m---------------------------------"));
            sender.sendMessage(CC.colorize("&c/firefreeze setPos <target|staff|final>"));
            sender.sendMessage(CC.colorize(" &c> &8&o(Sets the positions)"));
            sender.sendMessage(CC.colorize("&c/firefreeze resetPos"));
            sender.sendMessage(CC.colorize(" &c> &8&o(Deletes all the positions)"));
            sender.sendMessage(CC.colorize("&c/firefreeze reload"));
            sender.sendMessage(CC.colorize(" &c> &8&o(Reloads the plugin)"));
            sender.sendMessage(CC.colorize("&c/firefreeze update"));
            sender.sendMessage(CC.colorize(" &c> &8&o(Checks for update)"));
            sender.sendMessage(CC.colorize("&7&m---------------------------------"));
            return true;

        } else {
            // Senders without firefreeze.admin get only the configured no-permission message.
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("no_permission")));
            return true;
        }
    }
}
