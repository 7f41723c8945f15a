/*
 * Plugin entry point that loads the main and position YAML configs, refuses to start when both
 * display modes are enabled, and builds only the display helper that is switched on. It then
 * schedules a repeating background update check and installs the freeze, unfreeze and admin
 * command executors plus the event listener. Other classes reach the shared state through the
 * static instance: the two configs, the frozen UUID list and the display helpers. onEnable must
 * assign instance before it creates the executors. onDisable writes positions back and clears
 * instance.
 */
package me.torlevex.freeze;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.torlevex.freeze.commands.FreezeCommand;
import me.torlevex.freeze.commands.UnfreezeCommand;
import me.torlevex.freeze.commands.management.MainCommand;
import me.torlevex.freeze.configuration.fConfig;
import me.torlevex.freeze.listeners.FreezeListener;
import me.torlevex.freeze.methods.FreezeGUI;
import me.torlevex.freeze.methods.FreezeTitle;
import me.torlevex.freeze.utils.CC;
import me.torlevex.freeze.utils.SpigotUpdater;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class FireFreeze extends JavaPlugin {

    /**
     * Set at the start of onEnable and cleared in onDisable; each command executor reads it when
     * constructed, so it must be set before they are created.
     */
    private static FireFreeze instance;

    /**
     * Main settings and stored positions; positions.yml is written back on disable as well as by
     * the admin command.
     */
    private fConfig config, posConf;
    /**
     * Live list of frozen player UUIDs handed out by getFrozenPlayers; nothing in this class
     * copies or clears it.
     */
    private final List<UUID> frozen = new ArrayList<>();
    /**
     * Built only when use_gui was true at enable, otherwise null; freezeTitle is likewise null
     * unless use_titles was true.
     */
    private FreezeGUI freezeGUI;
    private FreezeTitle freezeTitle;

    @Override
    public void onEnable() {
        instance = this;
        config = new fConfig("config.yml");
        config.saveDefaultConfig();
        posConf = new fConfig("positions.yml");
        posConf.saveDefaultConfig();

        // Both modes at once is refused: the plugin disables itself and returns before the update
        // timer, commands or listener are set up.
        if (getMainConfig().getBoolean("use_gui") && getMainConfig().getBoolean("use_titles")) {
            getLogger().severe("Cannot start FireFreeze: 'use_gui' and 'use_titles' are set to true");
            getLogger().severe("To solve: set 'use_gui' or 'use_titles' to false");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        } else {
            if (getMainConfig().getBoolean("use_gui")) {
                freezeGUI = new FreezeGUI();
            }

            if (getMainConfig().getBoolean("use_titles")) {
                freezeTitle = new FreezeTitle();
            }
        }

        // A delay of 0 runs the first check immediately on enable; the period is in ticks,
        // 20*60*120 = 144000.
        new BukkitRunnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }.runTaskTimerAsynchronously(this, 0, 20*60*120); //Checks for new updates every 2 hours

        new Metrics(this, 7133);

        // Each executor captures getInstance() in a field initializer, which is why instance is
        // assigned at the top of onEnable.
        getCommand("freeze").setExecutor(new FreezeCommand());
        getCommand("unfreeze").setExecutor(new UnfreezeCommand());
        getCommand("firefreeze").setExecutor(new MainCommand());

        Bukkit.getPluginManager().registerEvents(new FreezeListener(), this);
    }

    @Override
    public void onDisable() {
        // Flushes positions.yml; the main config is not saved here.
        posConf.saveConfig();

        instance = null;
    }

    public static FireFreeze getInstance() {
        return instance;
    }

    /**
     * Compares the major and minor numbers of the Bukkit version, e.g. "1.12.2-R0.1-SNAPSHOT" gives
     * true, and 1.8 or earlier gives false.
     */
    public boolean isLaterThanOneDotEight() {
        String[] version = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        // For "1.9.4-R0.1-SNAPSHOT" the splits give [1, 9, 4]; 1 > 1 is false but 9 > 8 is true,
        // while "1.8.8" gives false on both sides.
        return Integer.parseInt(version[0]) > 1 || Integer.parseInt(version[1]) > 8;
    }

    public void checkUpdate() {
        // Called off the main thread both by the timer and by the update subcommand, so it only
        // logs directly and hands player messaging to the scheduler.
        if (getMainConfig().getBoolean("enable_updater")) {
            getLogger().info("<------------------------------->");
            getLogger().info("FireFreeze updating system");
            getLogger().info("");
            getLogger().info("Checking for updates...");
            try {
                SpigotUpdater updater = new SpigotUpdater(this);
                updater.setId(77105);
                // The configured base URL with the updater's resource id appended; a malformed
                // result throws MalformedURLException, an IOException caught below.
                URL resource = new URL(getMainConfig().getString("update_url") + updater.getId());
                updater.setResourceLink(resource);
                updater.connect();
                if (updater.foundUpdate()) {
                    getLogger().info("Found an update on SpigotMC!");
                    getLogger().info("");
                    getLogger().info("Please update to \"" + updater.getNewVersion() + "\" (Your version: " + getDescription().getVersion() + ")");
                    getLogger().info(" >> https://www.spigotmc.org/resources/77105/");
                    getLogger().info("<------------------------------->");
                    // Players are only reached on the main thread, so this runs on the next tick.
                    Bukkit.getScheduler().runTask(this, () -> {
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (player.hasPermission("firefreeze.admin")) {
                                player.sendMessage(CC.colorize("&4[FireFreeze] &cFound an update on SpigotMC! Please download it at &4https://www.spigotmc.org/resources/77105/"));
                            }
                        }
                    });
                } else {
                    getLogger().info("No updates found");
                    getLogger().info("<------------------------------->");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public fConfig getMainConfig() {
        return config;
    }

    public fConfig getPositionConfig() {
        return posConf;
    }

    /**
     * Returns the field itself, so callers change the shared frozen set directly.
     */
    public List<UUID> getFrozenPlayers() {
        return frozen;
    }

    public FreezeGUI getFreezeGUI() {
        return freezeGUI;
    }

    public FreezeTitle getFreezeTitle() {
        return freezeTitle;
    }

    /**
     * Reads the config on each call rather than checking whether freezeGUI was built; usingTitle
     * below works the same way for use_titles.
     */
    public boolean usingGui() {
        return getMainConfig().getBoolean("use_gui");
    }

    public boolean usingTitle() {
        return getMainConfig().getBoolean("use_titles");
    }

}
