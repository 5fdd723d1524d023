// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    boolean hasPermission(String node);

    boolean isOp();

    /** Takes the player offline, showing them the message. */
    void kickPlayer(String message);
}
