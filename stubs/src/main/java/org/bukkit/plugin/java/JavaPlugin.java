/*
 * Stand-in for Bukkit's JavaPlugin: a plug-in's main class, set up by JavaPluginLoader.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    PluginDescriptionFile description;
    File dataFolder;
    Logger logger;
    final Map<String, PluginCommand> commands = new HashMap<>();
    private boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Copies the jar's resource of that name into the data folder, unless the file is there and
     * replace is false.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (replace || !out.exists()) {
            out.getParentFile().mkdirs();
            // A missing resource reaches Files.copy as a null stream here, unlike Bukkit, which
            // throws IllegalArgumentException. A file kept because replace is false is not logged
            // either, though Bukkit logs a warning.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                logger.info("Enabling " + description.getName() + " v" + description.getVersion());
                onEnable();
            } else {
                logger.info("Disabling " + description.getName());
                onDisable();
            }
        }
    }
}
