/*
 * Drives the FireFreeze plug-in end to end through StandInServer. Each test feeds it script lines
 * (players joining with permissions, commands, moves, inventory actions, waits in ticks) and
 * checks the text printed to standard out. start builds a temporary server folder with the shipped
 * config.yml (updater off) and bStats disabled, sends System.out into one buffer, starts the
 * server and loads the compiled classes. Every test shares that server and the one plug-in
 * instance, so most begin with configure, which rewrites config.yml and reloads. The order
 * annotations run the start-up test first and the stop test last, with the unannotated tests in
 * between.
 */
package me.torlevex.freeze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.torlevex.freeze.events.FreezeEvent;
import me.torlevex.freeze.events.UnfreezeEvent;
import me.torlevex.freeze.methods.FreezeAttempt;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;
import standin.UpdateApi;

/**
 * The jobs through the stand-in server, which loads the plug-in's classes as it loads a jar. The
 * tests share it and the one plug-in instance; each sets its config and has its players join anew.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FireFreezeTest {

    /**
     * start points System.out here, so all printed output lands in this buffer; run empties it
     * first, so run returns only its own batch's output.
     */
    private static final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    /**
     * Exact text expected whenever the freeze GUI opens for Alex, both on the freeze itself and on
     * the reopen after a close.
     */
    private static final String GUI = "Alex opens the inventory \"You are frozen\" of 27 slots\nAlex sees in slot 13:"
            + " PACKED_ICE \"You are frozen\" | Do not log out, | and follow the staff's instructions.\n";
    /**
     * The shipped config.yml with the updater turned off; configure edits copies of it, so each
     * test starts from these settings plus its own.
     */
    private static String config;
    private static Path folder;
    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // A new temporary folder on each run, so no files from an earlier run are found.
        folder = Files.createTempDirectory("server");
        // The updater stays off unless a test turns it on, as updateCheckAsksTheConfiguredServer
        // does with a local update_url.
        config = read(Paths.get("src/main/resources/config.yml")).replace("enable_updater: true", "enable_updater: false");
        write("plugins/bStats/config.yml", "enabled: false\n");
        // Written before the plug-in loads, so the first test can check that an existing
        // config.yml is kept as it is.
        write("plugins/FireFreeze/config.yml", config);
        // Set before the server is created, so messages printed during start-up are captured too.
        System.setOut(new PrintStream(shown, true));
        server = new StandInServer(folder.toFile());
        // Loads the classes from the build folder, so a compile must come first.
        server.load(new File("target/classes"));
    }

    /**
     * Feeds the lines to the server in order and returns everything printed meanwhile; a line such
     * as "wait 9" lets that many ticks pass, and the reminder tests count on it.
     */
    private static String run(String... lines) throws InterruptedException {
        shown.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return shown.toString();
    }

    /**
     * Writes the test's config.yml with those settings ("key: value") in place, and reloads.
     */
    private static void configure(String... settings) throws Exception {
        // With no settings the shipped config is written back unchanged, which undoes an earlier
        // test's edits.
        String text = config;
        for (String setting : settings) {
            // For "use_gui: true" the key is use_gui, so the pattern (?m)^use_gui:.*$ replaces the
            // whole first line that starts with it; a key that is not in the file changes nothing.
            text = text.replaceFirst("(?m)^" + setting.split(":")[0] + ":.*$", setting);
        }
        write("plugins/FireFreeze/config.yml", text);
        // The reload goes through the plug-in's own command, and its output is dropped when the
        // next run resets the buffer.
        run("console /firefreeze reload");
    }

    private static void write(String file, String text) throws Exception {
        Files.createDirectories(folder.resolve(file).getParent());
        Files.write(folder.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * Reads positions.yml from disk, so it shows only what the plug-in has saved, not what it
     * holds in memory.
     */
    private static YamlConfiguration positions() {
        return YamlConfiguration.loadConfiguration(folder.resolve("plugins/FireFreeze/positions.yml").toFile());
    }

    /**
     * Asks FreezeAttempt directly rather than reading messages; Bukkit.getPlayer has to find the
     * name online.
     */
    private static boolean frozen(String name) {
        return FreezeAttempt.isFrozen(Bukkit.getPlayer(name).getUniqueId());
    }

    @Test
    @Order(1)
    void startWritesTheFilesKeepsAnEditedOneAndRefusesBothDisplays() throws Exception {
        // The config written in start must come through start-up unchanged, while positions.yml,
        // absent before, must equal the copy in the resources.
        assertEquals(config, read(folder.resolve("plugins/FireFreeze/config.yml")));
        assertEquals(read(Paths.get("src/main/resources/positions.yml")), read(folder.resolve("plugins/FireFreeze/positions.yml")));

        Files.delete(folder.resolve("plugins/FireFreeze/positions.yml"));
        // Enabling both displays is a conflict, and positions.yml is deleted first to check that
        // it is written again even though the reload is refused.
        write("plugins/FireFreeze/config.yml", config.replace("use_gui: false", "use_gui: true").replace("use_titles: false", "use_titles: true"));
        String shown = run("console /firefreeze reload");
        assertTrue(shown.contains("SEVERE: Cannot start FireFreeze: 'use_gui' and 'use_titles' are set to true\n"
                + "[FireFreeze] SEVERE: To solve: set 'use_gui' or 'use_titles' to false\n"), shown);
        assertTrue(Files.exists(folder.resolve("plugins/FireFreeze/positions.yml")));
        // FreezeAttempt keeps the instance that it first sees, so it is not asked while disabled.
        assertTrue(run("join Alex", "console /freeze Alex").contains("plugin is disabled"));

        // The shipped config goes back before the plug-in is enabled again, so enabling does not
        // meet the same conflict.
        write("plugins/FireFreeze/config.yml", config);
        Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().getPlugin("FireFreeze"));
        assertTrue(run("console /freeze Alex").contains("CONSOLE: You froze Alex."));
    }

    @Test
    void freezeHoldsThePlayerAndRemindsThemInChat() throws Exception {
        configure();
        String shown = run("join Staff firefreeze.freeze firefreeze.seebroadcast", "join Alex", "Staff /freeze Alex",
                "wait 9");
        assertTrue(frozen("Alex"));
        assertTrue(shown.contains("Staff: You froze Alex.\nStaff: Alex was frozen by Staff.\n"), shown);
        assertTrue(shown.contains("Alex glows\n") && shown.contains("Alex gets the effect BLINDNESS for 1000000 ticks, power 0"), shown);
        assertFalse(shown.contains("Alex: You are frozen"), shown);
        assertTrue(run("wait 1").contains("Alex: You are frozen by a staff member.\n"));
        // The move to 5 64 5 is cancelled, which leaves Alex at the join position world 0.0 64.0
        // 0.0.
        assertTrue(run("Alex move 5 64 5").contains("Alex is held back at world 0.0 64.0 0.0"));
    }

    @Test
    void unfreezeReleasesOnlyThatPlayer() throws Exception {
        configure();
        run("join Staff firefreeze.freeze firefreeze.unfreeze firefreeze.seebroadcast", "join Alex", "join Bob",
                "Staff /freeze Alex", "Staff /freeze Bob");
        // Ten ticks is when a reminder is due, so only Bob, who is still frozen, should get one or
        // be held back.
        String shown = run("Staff /unfreeze Alex", "wait 10", "Alex move 5 64 5", "Bob move 5 64 5");
        assertTrue(shown.contains("Staff: You unfroze Alex.\nStaff: Alex was unfrozen by Staff.\n"), shown);
        assertTrue(shown.contains("Alex stops glowing") && shown.contains("Alex loses the effect BLINDNESS"), shown);
        assertFalse(shown.contains("Alex: You are frozen") || shown.contains("Alex is held back"), shown);
        assertTrue(shown.contains("Bob: You are frozen") && shown.contains("Bob is held back"), shown);
        assertFalse(frozen("Alex"));
    }

    @Test
    void consoleFreezesWithoutTeleportsAndIsNamedInTheBroadcast() throws Exception {
        configure("enable_teleportation: true");
        String shown = run("join Staff firefreeze.seebroadcast", "join Alex", "console /freeze Alex", "console /unfreeze Alex");
        assertTrue(shown.contains("CONSOLE: You froze Alex.\nStaff: Alex was frozen by CONSOLE.\n"), shown);
        assertTrue(shown.contains("CONSOLE: You unfroze Alex.\nStaff: Alex was unfrozen by CONSOLE.\n"), shown);
        // Even with teleportation on, a freeze from the console must neither teleport anyone nor
        // report unset positions.
        assertFalse(shown.contains("teleported") || shown.contains("positions are not set"), shown);
    }

    @Test
    void titlesRemindAndEndTheFreeze() throws Exception {
        configure("use_titles: true");
        run("join Staff firefreeze.freeze firefreeze.unfreeze", "join Alex", "Staff /freeze Alex");
        // The title shows one tick after the freeze, not at all in ticks 2 to 60, and again at
        // tick 61, so it repeats every 60 ticks.
        assertTrue(run("wait 1").contains("Alex sees the title \"You are frozen\""));
        assertFalse(run("wait 59").contains("Alex sees"));
        assertTrue(run("wait 1").contains("Alex sees the title \"You are frozen\""));
        String shown = run("Staff /unfreeze Alex", "wait 60");
        // startsWith makes the release title the first line the unfreeze prints; the next 60 ticks
        // must bring no "You are frozen" title, so the repeating title has stopped.
        assertTrue(shown.startsWith("Alex sees the title \"You are no longer frozen\" / \"Thank you for your patience\"\n"), shown);
        assertFalse(shown.contains("\"You are frozen\""), shown);
    }

    @Test
    void theGuiStaysOpenAndLocked() throws Exception {
        configure("use_gui: true");
        assertTrue(run("join Staff firefreeze.freeze firefreeze.unfreeze", "join Alex", "Staff /freeze Alex").contains(GUI));
        // After the close, one tick passes and the GUI opens again; endsWith makes that reopen the
        // last thing printed.
        assertTrue(run("Alex close", "wait 1").endsWith("Alex closes the inventory\n" + GUI));
        assertTrue(run("Alex click 13").contains("Alex's click on slot 13 is cancelled"));
        String shown = run("Staff /unfreeze Alex", "wait 2");
        // After the unfreeze the GUI is closed and must not open again in the next two ticks.
        assertTrue(shown.contains("Alex closes the inventory") && !shown.contains("opens"), shown);
    }

    @Test
    void positionsAreSetUsedAndReset() throws Exception {
        configure("enable_teleportation: true");
        String shown = run("join Staff firefreeze.freeze firefreeze.unfreeze firefreeze.admin", "join Alex", "Staff /freeze Alex");
        // Before any position is set, the staff member is told so and nobody is moved.
        assertTrue(shown.contains("Staff: The positions are not set, so nobody was teleported.") && !shown.contains("teleported to"), shown);
        // Target and staff positions are both set at 10 70 -5, the final one at 1 60 1.
        run("Staff /unfreeze Alex", "Staff move 10 70 -5", "Staff /firefreeze setPos target", "Staff /firefreeze setPos staff",
                "Staff move 1 60 1", "Staff /firefreeze setPos final");
        YamlConfiguration positions = positions();
        assertTrue(positions.getBoolean("using_targ") && positions.getBoolean("using_staff") && positions.getBoolean("using_end"));
        assertEquals("world", positions.getString("targ_pos.W"));
        // -5 comes from the move to 10 70 -5 before setPos staff.
        assertEquals(-5, positions.getDouble("staff_pos.Z"));
        assertEquals(60, positions.getDouble("end_pos.Y"));

        shown = run("Staff /freeze Alex");
        // Both positions were set at the same spot, so Alex and Staff both land at 10 70 -5.
        assertTrue(shown.startsWith("Alex is teleported to world 10.0 70.0 -5.0 (yaw 0.0, pitch 0.0)\nStaff is teleported to world 10.0 70.0 -5.0"), shown);
        shown = run("Staff /unfreeze Alex");
        assertTrue(shown.contains("Alex is teleported to world 1.0 60.0 1.0 (yaw 0.0, pitch 0.0)\nStaff is teleported to world 1.0 60.0 1.0"), shown);

        assertTrue(run("Staff /firefreeze resetPos").contains("Staff: Successfully removed all positions!"));
        // resetPos must leave positions.yml equal to the copy in the resources.
        assertEquals(read(Paths.get("src/main/resources/positions.yml")), read(folder.resolve("plugins/FireFreeze/positions.yml")));
        // setPos needs a location, so the console is refused, and an unknown position name gets
        // the usage line.
        assertTrue(run("console /firefreeze setPos target").contains("CONSOLE: Only a player can do that."));
        assertTrue(run("Staff /firefreeze setPos nowhere").contains("Staff: /firefreeze setPos <target|staff|final>"));
    }

    @Test
    void reloadReadsTheConfigSavesPositionsAndStopsOldTasks() throws Exception {
        configure();
        run("join Staff firefreeze.freeze firefreeze.admin", "join Alex", "Staff /freeze Alex");
        // Changed only in memory; the check at the end shows that the reload saved it.
        FireFreeze.getInstance().getPositionConfig().setData("end_pos.X", 7);
        write("plugins/FireFreeze/config.yml", config.replace("use_titles: false", "use_titles: true"));
        // Titles are turned on in the file before the reload, so Bob, frozen after it, gets
        // titles.
        String shown = run("Staff /firefreeze reload", "join Bob", "Staff /freeze Bob", "wait 10");
        assertTrue(shown.contains("Staff: Successfully reloaded FireFreeze!") && shown.contains("Staff: You froze Bob."), shown);
        // Alex, frozen before the reload, would have had a chat reminder within these ticks;
        // nothing about Alex shows that the tasks started before the reload were stopped.
        assertTrue(shown.contains("Bob sees the title") && !shown.contains("Alex"), shown);
        assertEquals(7, positions().getInt("end_pos.X"));
    }

    @Test
    void helpNeedsTheAdminPermission() throws Exception {
        configure();
        String shown = run("join Staff firefreeze.admin", "Staff /firefreeze", "Staff /firefreeze what");
        // The help header occurs twice with more text after it, so split gives three pieces and
        // length - 1 gives 2: one for the bare command and one for the unknown subcommand.
        assertEquals(2, shown.split("Staff: FireFreeze v1.0 by ExampleDev\n").length - 1, shown);
        shown = run("join Alex", "Alex /firefreeze", "Alex /firefreeze reload");
        // Without firefreeze.admin, neither the help nor reload prints anything but the refusal.
        assertEquals("Alex joined\nAlex: You do not have permission to do that.\nAlex: You do not have permission to do that.\n", shown);
    }

    @Test
    void refusalsFreezeAndUnfreezeNobody() throws Exception {
        configure();
        String shown = run("join Staff firefreeze.freeze firefreeze.unfreeze", "join Alex", "join Boss firefreeze.exempt",
                "Alex /freeze Staff", "Alex /unfreeze Staff", "Staff /freeze", "Staff /freeze Alex Boss", "Staff /unfreeze",
                "Staff /freeze Nobody", "Staff /unfreeze Nobody", "Staff /freeze Staff", "Staff /unfreeze Staff",
                "Staff /freeze Boss", "Staff /unfreeze Alex");
        // The substring from the first "Alex: " skips the join lines, so the rest must match
        // exactly, one refusal per command in order; two names after /freeze also give the usage
        // line.
        assertEquals("Alex: You do not have permission to do that.\n"
                + "Alex: You do not have permission to do that.\n"
                + "Staff: Usage: /freeze <player>\n"
                + "Staff: Usage: /freeze <player>\n"
                + "Staff: Usage: /unfreeze <player>\n"
                + "Staff: That player is not online.\n"
                + "Staff: That player is not online.\n"
                + "Staff: You cannot freeze yourself.\n"
                + "Staff: You cannot unfreeze yourself.\n"
                + "Staff: That player cannot be frozen.\n"
                + "Staff: Alex is not frozen.\n", shown.substring(shown.indexOf("Alex: ")));
        assertFalse(frozen("Alex") || frozen("Boss") || frozen("Staff"));
        run("Staff /freeze Alex");
        // A repeated freeze prints only this line and nothing else.
        assertEquals("Staff: Alex is already frozen.\n", run("Staff /freeze Alex"));
    }

    @Test
    void cancelledEventsChangeNothing() throws Exception {
        configure();
        run("join Staff firefreeze.freeze firefreeze.unfreeze", "join Alex", "join Bob", "Staff /freeze Bob");
        // The listener cancels every FreezeEvent and UnfreezeEvent from here on.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onFreeze(FreezeEvent event) {
                event.setCancelled(true);
            }

            @EventHandler
            public void onUnfreeze(UnfreezeEvent event) {
                event.setCancelled(true);
            }
        }, FireFreeze.getInstance());
        // Bob's own lines, such as his chat reminder, are removed; the rest must be empty, so
        // neither command prints anything once its event is cancelled.
        assertEquals("", run("Staff /freeze Alex", "wait 10", "Staff /unfreeze Bob").replaceAll("Bob: .*\n", ""));
        assertFalse(frozen("Alex"));
        assertTrue(frozen("Bob"));
    }

    @Test
    void updateCheckAsksTheConfiguredServer() throws Exception {
        // A concurrent map, since the update server reads it while the test changes the version.
        Map<String, String> versions = new ConcurrentHashMap<>();
        versions.put("77105", "2.0");
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer api = UpdateApi.start(0, versions);
        try {
            configure("enable_updater: true",
                    "update_url: http://127.0.0.1:" + api.getAddress().getPort() + "/legacy/update.php?resource=");
            // Two ticks let the check finish; only Admin, who has firefreeze.admin, is told of the
            // update.
            String shown = run("join Admin firefreeze.admin", "join Alex", "wait 2");
            assertTrue(shown.contains("INFO: Please update to \"2.0\" (Your version: 1.0)"), shown);
            assertTrue(shown.contains("Admin: [FireFreeze] Found an update on SpigotMC!") && !shown.contains("Alex:"), shown);
            versions.put("77105", "1.0");
            // With the reported version equal to 1.0, the manual check must find nothing.
            shown = run("Admin /firefreeze update", "wait 1");
            assertTrue(shown.contains("INFO: No updates found") && !shown.contains("Found"), shown);
        } finally {
            api.stop(0);
            // Stops the local server and writes the shipped config back, so the updater is off
            // again for the later tests.
            configure();
        }
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stopSavesThePositions() throws Exception {
        // Changed only in memory; stopping the server must write it to positions.yml.
        FireFreeze.getInstance().getPositionConfig().setData("targ_pos.X", 7);
        assertTrue(run("stop").contains("Disabling FireFreeze"));
        assertEquals(7, positions().getInt("targ_pos.X"));
    }
}
