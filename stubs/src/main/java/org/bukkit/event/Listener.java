// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.event;

/** A class whose @EventHandler methods the server calls. */
public interface Listener {
}
