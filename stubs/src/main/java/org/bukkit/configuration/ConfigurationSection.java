// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit.configuration;

import java.util.Set;

/** The values under one path of a configuration. */
public interface ConfigurationSection {
    /** The keys directly in this section; this stand-in lists no deeper paths. */
    Set<String> getKeys(boolean deep);

    /** The number at path, else 0. */
    long getLong(String path);
}
