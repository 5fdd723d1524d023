/*
 * Loads three chat messages from the plugin config once, at class load, turning '&' color codes
 * into chat colors for shared static use.
 */
package com.Garvivel.SimpleBan.Utils;

import com.Garvivel.SimpleBan.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Messages {

    /**
     * Declared before the strings because static initializers run in order and they read it.
     */
    private static FileConfiguration conf = Main.getPlugin(Main.class).getConfig();

    public  static String prefix = ChatColor.translateAlternateColorCodes('&',conf.getString("Messages.Prefix"));
    public  static String Perm_Ban = ChatColor.translateAlternateColorCodes('&',conf.getString("Messages.Perm_Ban"));
    public  static String Perm_Mute = ChatColor.translateAlternateColorCodes('&',conf.getString("Messages.Perm_Mute"));

}
