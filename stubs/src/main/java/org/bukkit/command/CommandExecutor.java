// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.command;

public interface CommandExecutor {
    /** Returns false to have the server send the sender the command's usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
