// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
