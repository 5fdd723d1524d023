// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    /** The online player of that name, or null. */
    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);
}
