/*
 * Stand-in for Bukkit's BukkitRunnable: a task that schedules itself once and can cancel itself.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        return schedule(plugin, delay, -1);
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
        return schedule(plugin, 0, -1);
    }

    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return schedule(plugin, delay, period);
    }

    public synchronized void cancel() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
        task.cancel();
    }

    private BukkitTask schedule(Plugin plugin, long delay, long period) {
        if (task != null) {
            throw new IllegalStateException("Already scheduled");
        }
        // Each scheduling method becomes the same timer call here, where Bukkit keeps sync and
        // async tasks apart.
        return task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
    }
}
