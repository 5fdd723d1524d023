// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    /** Runs the task on the server's thread after delay ticks, then every period ticks; 20 ticks are a second. */
    int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);
}
