/*
 * Handles the unfreeze command in the same way as FreezeCommand: it checks permission, exactly one
 * argument, and an online target other than the sender. For a frozen target it fires a cancellable
 * UnfreezeEvent. Unless that event is cancelled, it releases the target through
 * FreezeAttempt.remove, reports to the sender and staff, and removes the configured potion effect.
 * There is no exempt check here, so any frozen target can be released.
 */
package me.torlevex.freeze.commands;

import me.torlevex.freeze.FireFreeze;
import me.torlevex.freeze.events.UnfreezeEvent;
import me.torlevex.freeze.methods.FreezeAttempt;
import me.torlevex.freeze.utils.CC;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class UnfreezeCommand implements CommandExecutor {

    private FireFreeze plugin = FireFreeze.getInstance();


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!sender.hasPermission("firefreeze.unfreeze")) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("no_permission")));
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("unfreeze_usage")));
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("player_not_found")));
            return true;
        }

        if (target == sender) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("cannot_unfreeze_yourself")));
            return true;
        }

        if (FreezeAttempt.isFrozen(target.getUniqueId())) {
            // Non-player senders are passed to the event as null.
            UnfreezeEvent event = new UnfreezeEvent(sender instanceof Player ? (Player)sender : null, target);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                // The overload is chosen by sender type, matching the add calls made when
                // freezing.
                if (sender instanceof Player) {
                    FreezeAttempt.remove(target, (Player)sender);
                } else {
                    FreezeAttempt.remove(target);
                }
                sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("successfully_unfrozen").replace("{player}", target.getName())));
                for (Player st : Bukkit.getOnlinePlayers()) {
                    if (st.hasPermission("firefreeze.seebroadcast")) {
                        st.sendMessage(CC.colorize(plugin.getMainConfig().getString("un_freeze_broadcast").replace("{player}", target.getName()).replace("{staffer}", sender.getName())));
                    }
                }

                if (plugin.getMainConfig().getBoolean("enable_freeze_effect")) {
                    // Removes any active effect of the configured type, keyed only by type.
                    target.removePotionEffect(PotionEffectType.getByName(plugin.getMainConfig().getString("freeze_effect.effect")));
                }
            }
        } else {
            // Sent when the target is not in the frozen set.
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("already_unfrozen").replace("{player}", target.getName())));
            return true;
        }

        // Also reached after a cancelled event, in which case nothing is sent.
        return true;
    }
}
