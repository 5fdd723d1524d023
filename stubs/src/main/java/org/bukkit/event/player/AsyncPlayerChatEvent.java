// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A chat line; it is shown to everyone unless a handler cancels it. */
public class AsyncPlayerChatEvent {
    private final Player player;
    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
