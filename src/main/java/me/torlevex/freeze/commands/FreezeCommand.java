/*
 * Handles the freeze command through a chain of early exits: permission, exactly one argument, an
 * online target, not the sender, and not exempt. For a target not yet frozen it creates a
 * FreezeAttempt and fires a cancellable FreezeEvent. Only if no listener cancels does it record
 * the freeze through FreezeAttempt.add, report to the sender and staff, and optionally apply the
 * configured potion effect. Every path returns true, so Bukkit never prints the plugin.yml usage
 * text.
 */
package me.torlevex.freeze.commands;

import me.torlevex.freeze.FireFreeze;
import me.torlevex.freeze.events.FreezeEvent;
import me.torlevex.freeze.methods.FreezeAttempt;
import me.torlevex.freeze.methods.FreezeMethod;
import me.torlevex.freeze.utils.CC;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class FreezeCommand implements CommandExecutor {

    private final FireFreeze plugin = FireFreeze.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!sender.hasPermission("firefreeze.freeze")) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("no_permission")));
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("freeze_usage")));
            return true;
        }

        // Only an online player is found; any other name gives null and the not-found message.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("player_not_found")));
            return true;
        }

        if (target == sender) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("cannot_freeze_yourself")));
            return true;
        }

        // The exempt permission is checked on the target, so holders of firefreeze.exempt cannot
        // be frozen by anyone.
        if (target.hasPermission("firefreeze.exempt")) {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("cannot_freeze_exempt")));
            return true;
        }

        if (!FreezeAttempt.isFrozen(target.getUniqueId())) {
            // GUI is chosen when use_gui is true, then TITLE when use_titles is true, else CHAT;
            // this object is created before the event fires, whether or not the event is later
            // cancelled.
            new FreezeAttempt(target, plugin.usingGui() ? FreezeMethod.GUI : plugin.usingTitle() ? FreezeMethod.TITLE : FreezeMethod.CHAT);

            // Console and other non-player senders are passed to the event as a null staff member.
            FreezeEvent event = new FreezeEvent(sender instanceof Player ? (Player)sender : null, target);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                if (sender instanceof Player) {
                    FreezeAttempt.add(target, (Player)sender);
                } else {
                    FreezeAttempt.add(target);
                }

                sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("successfully_frozen").replace("{player}", target.getName())));
                // The sender also gets this broadcast, in addition to the success message, if they
                // hold firefreeze.seebroadcast.
                for (Player st : Bukkit.getOnlinePlayers()) {
                    if (st.hasPermission("firefreeze.seebroadcast")) {
                        st.sendMessage(CC.colorize(plugin.getMainConfig().getString("freeze_broadcast").replace("{player}", target.getName()).replace("{staffer}", sender.getName())));
                    }
                }

                if (plugin.getMainConfig().getBoolean("enable_freeze_effect")) {
                    // The effect is looked up by its configured name, duration and power become
                    // the duration and amplifier, and true forces it over an existing effect of
                    // the same type.
                    target.addPotionEffect(PotionEffectType.getByName(plugin.getMainConfig().getString("freeze_effect.effect")).createEffect(plugin.getMainConfig().getInt("freeze_effect.duration"), plugin.getMainConfig().getInt("freeze_effect.power")), true);
                }
            }
            return true;
        } else {
            sender.sendMessage(CC.colorize(plugin.getMainConfig().getString("already_frozen").replace("{player}", target.getName())));
            return true;
        }

    }
}
