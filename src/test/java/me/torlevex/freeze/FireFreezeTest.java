package me.torlevex.freeze;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import me.torlevex.freeze.methods.FreezeAttempt;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Each job through the stand-in server, which loads the plug-in's classes as it loads a jar. The
 * tests share that server and the one plug-in instance, as a server keeps it for its whole life.
 */
class FireFreezeTest {

    private static final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private static Path folder;
    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        folder = Files.createTempDirectory("server");
        write("plugins/bStats/config.yml", "enabled: false\n");
        write("plugins/FireFreeze/config.yml", read(Paths.get("src/main/resources/config.yml"))
                .replace("enable_updater: true", "enable_updater: false"));
        System.setOut(new PrintStream(shown, true));
        server = new StandInServer(folder.toFile());
        server.load(new File("target/classes"));
    }

    private static String run(String... lines) throws InterruptedException {
        shown.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return shown.toString();
    }

    private static void write(String file, String text) throws Exception {
        Files.createDirectories(folder.resolve(file).getParent());
        Files.write(folder.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static UUID id(String name) {
        return Bukkit.getPlayer(name).getUniqueId();
    }

    @Test
    void freezeHoldsThePlayerAndRemindsThemInChat() throws Exception {
        String shown = run("join Staff firefreeze.freeze firefreeze.seebroadcast", "join Alex", "Staff /freeze Alex",
                "wait 10", "Alex move 5 64 5");
        assertTrue(FreezeAttempt.isFrozen(id("Alex")));
        assertTrue(shown.contains("Staff: You froze Alex.\nStaff: Alex was frozen by Staff.\n"), shown);
        assertTrue(shown.contains("Alex glows\n") && shown.contains("Alex gets the effect BLINDNESS"), shown);
        assertTrue(shown.contains("Alex: You are frozen by a staff member.\n"), shown);
        assertTrue(shown.contains("Alex is held back at world 0.0 64.0 0.0"), shown);
    }
}
