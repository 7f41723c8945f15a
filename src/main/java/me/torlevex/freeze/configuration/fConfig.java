package me.torlevex.freeze.configuration;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.torlevex.freeze.FireFreeze;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder. saveDefaultConfig copies the jar's resource of the
 * same name there on the first start and keeps a file already edited.
 */
public class fConfig {

    private final FireFreeze plugin = FireFreeze.getInstance();
    private final File file;
    private YamlConfiguration config;

    public fConfig(String name) {
        this.file = new File(plugin.getDataFolder(), name);
    }

    public void saveDefaultConfig() {
        if (!file.exists()) {
            plugin.saveResource(file.getName(), false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public double getDouble(String path) {
        return config.getDouble(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public void setData(String path, Object value) {
        config.set(path, value);
    }
}
