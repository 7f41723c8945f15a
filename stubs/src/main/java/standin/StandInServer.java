/*
 * A stand-in for a Minecraft server, not a rebuild of one. It loads the plug-in jars in
 * plugins/, runs their commands, listeners and tasks (sync and async alike, on ticks, 20 a second),
 * has one world, "world", and prints each line that a player is shown. Its console reads the
 * lines that the README lists from standard input.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File pluginsFolder;
    private final JavaPluginLoader loader = new JavaPluginLoader();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final World world = () -> "world";
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("CONSOLE: " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(File folder) {
        this.pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        System.out.println("Done. Type the lines that the README lists, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = Optional.ofNullable(in.readLine()).orElse("stop").trim();
            try {
                server.handle(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (!line.equals("stop"));
    }

    /**
     * Loads and enables the plug-in in that jar, or classes folder.
     */
    public void load(File file) throws Exception {
        JavaPlugin plugin = loader.loadPlugin(file, pluginsFolder);
        plugins.add(plugin);
        // Each plug-in is enabled as soon as it is loaded, in the order listFiles gives, where
        // Bukkit loads every jar and orders them by depend before enabling any.
        enablePlugin(plugin);
    }

    /**
     * Runs one console line.
     */
    public void handle(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("stop")) {
            // Plug-ins are disabled in load order here, where Bukkit disables them in reverse.
            plugins.forEach(this::disablePlugin);
        } else if (words[0].equals("join")) {
            StandInPlayer player = new StandInPlayer(words[1], Arrays.asList(words).subList(2, words.length),
                    new Location(world, 0, 64, 0, 0, 0));
            players.put(player.getName(), player);
            System.out.println(player.getName() + " joined");
        } else if (words[0].equals("wait")) {
            tick(Long.parseLong(words[1]));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(words[0].equals("console") ? console : player(words[0]), words[1].substring(1),
                    Arrays.copyOfRange(words, 2, words.length));
        } else if (words.length == 5 && words[1].equals("move")) {
            player(words[0]).move(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        } else if (words.length == 2 && words[1].equals("close")) {
            player(words[0]).closeInventory();
        } else if (words.length == 3 && words[1].equals("click")) {
            player(words[0]).click(Integer.parseInt(words[2]));
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) {
                if (plugin.isEnabled()) {
                    // The executor's result is ignored and no plugin.yml permission is checked,
                    // where Bukkit refuses a sender without the command's permission and sends the
                    // usage text when the executor returns false.
                    command.getExecutor().onCommand(sender, command, label, args);
                } else {
                    System.out.println("Cannot execute command '" + label + "' in plugin "
                            + plugin.getDescription().getName() + " - plugin is disabled.");
                }
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    /**
     * Runs that many ticks, 20 a second, each running the tasks that are due.
     */
    public void tick(long ticks) throws InterruptedException {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.nextRun <= currentTick) {
                    if (task.period > 0) {
                        task.nextRun += task.period;
                    } else {
                        task.cancelled = true;
                    }
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            tasks.removeIf(task -> task.cancelled);
            Thread.sleep(50);
        }
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: 1.16.5)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        return players.values().stream()
                .filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getDescription().getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        loader.enablePlugin(plugin);
    }

    /**
     * Disables the plug-in, cancels its tasks and unregisters its listeners.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        loader.disablePlugin(plugin);
        tasks.stream().filter(task -> task.plugin == plugin).forEach(Task::cancel);
        listeners.values().removeIf(owner -> owner == plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * Calls each registered EventHandler method that takes this kind of event.
     */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            // Only public methods are found, and handlers run in registration order with no
            // priority, unlike Bukkit, which also takes private handlers and orders them by
            // EventPriority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimerAsynchronously(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {

        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
