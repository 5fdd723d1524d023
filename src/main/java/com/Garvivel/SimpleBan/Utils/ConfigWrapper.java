package com.Garvivel.SimpleBan.Utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML data file in a folder inside the plugin's data folder ("" is the data folder itself).
 */
public class ConfigWrapper {

    private final File configFile;
    private FileConfiguration config;

    public ConfigWrapper(JavaPlugin instance, String folderName, String fileName) {
        configFile = new File(new File(instance.getDataFolder(), folderName), fileName);
    }

    /**
     * Read from disk on first use.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    /**
     * Writes the contents, making the folder and the file when they are missing.
     */
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isConfig() {
        return configFile.exists();
    }

    /**
     * Creates the missing file; a message that is not blank is printed under the header.
     */
    public void createNewFile(String message, String header) {
        saveConfig();
        if (!message.isBlank()) {
            System.out.println(header + ": " + message);
        }
    }
}
