/*
 * Stand-in for Bukkit's Player: only what FireFreeze calls.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends HumanEntity, CommandSender {

    Location getLocation();

    boolean teleport(Location location);

    void setGlowing(boolean flag);

    boolean addPotionEffect(PotionEffect effect, boolean force);

    void removePotionEffect(PotionEffectType type);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
