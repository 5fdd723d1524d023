// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
