// Stand-in for the Bukkit server, not the real one: it loads one plugin jar and acts for players at its console.
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

/** A player of the stand-in server; no game client stands behind it. */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID id;
    final Set<String> nodes = new HashSet<>();
    boolean op;
    boolean online;

    StandInPlayer(StandInServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean hasPermission(String node) {
        return nodes.contains(node);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public void kickPlayer(String message) {
        online = false;
        server.print(name, "kicked: " + message);
    }
}
