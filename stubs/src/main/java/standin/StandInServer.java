// Stand-in for the Bukkit server, not the real one: it loads one plugin jar and acts for players at its console.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads a plugin from its jar (or classes folder) through its plugin.yml, and runs console lines:
 * a plain line is a console command; "join NAME", "NAME: /COMMAND ARGS", "NAME: TEXT" (chat),
 * "op NAME" and "perm NAME NODE" act for players; "stop" disables the plugin and ends the server.
 * Every message is printed with whom it went to, without colour codes.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    private final File folder;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long ticks;
    private boolean running = true;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** java -jar bukkit-standin.jar PLUGIN.jar: runs in this folder, reading console lines, at 20 ticks a second. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.load(new File(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            for (String line = lines.poll(); line != null && server.running; line = lines.poll()) {
                server.handle(line);
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    /** Reads plugin.yml, creates the main class with its data folder plugins/NAME/, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            commands.put(entry.getKey(), new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage")));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
        out.println("Enabled " + description.get("name") + " " + description.get("version"));
    }

    /** Runs one console line. */
    public void handle(String line) {
        String[] words = line.trim().split(" +", 3);
        int colon = line.indexOf(": ");
        if (words[0].equals("join")) {
            join(words[1]);
        } else if (words[0].equals("op")) {
            player(words[1]).op = true;
        } else if (words[0].equals("perm")) {
            player(words[1]).nodes.add(words[2]);
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            running = false;
        } else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            Player player = getPlayer(line.substring(0, colon));
            String text = line.substring(colon + 2);
            if (player == null) {
                out.println(line.substring(0, colon) + " is not online");
            } else if (text.startsWith("/")) {
                dispatch(player, text.substring(1));
            } else {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
                fire(event);
                if (!event.isCancelled()) {
                    out.println("<" + player.getName() + "> " + text);
                }
            }
        } else if (!line.isBlank()) {
            dispatch(this, line);
        }
    }

    /** Runs a command line (without its slash) for the sender, as the server does. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                // The usage is sent exactly as plugin.yml gives it; Bukkit replaces "<command>" in
                // it with the label and sends nothing when the usage is empty.
                sender.sendMessage(command.getUsage());
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            out.println("Error in /" + line + ": " + e);
        }
    }

    private void join(String name) {
        StandInPlayer player = player(name);
        if (!player.online) {
            player.online = true;
            out.println(player.getName() + " joined the game");
            fire(new PlayerJoinEvent(player));
        }
    }

    /** Lets one tick pass, running the tasks that are due. */
    public void tick() {
        ticks++;
        for (Task task : tasks) {
            if (task.next == ticks) {
                task.next += task.period;
                task.run.run();
            }
        }
    }

    void print(String to, String message) {
        out.println("[" + to + "] " + ChatColor.stripColor(message));
    }

    /** The player of that name, online or not; an offline-mode server derives the UUID from the name. */
    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(this, name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))));
    }

    private void fire(Object event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    out.println("Error in " + handler.method + ": " + e.getCause());
                }
            }
        }
    }

    @Override
    public Player getPlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return player(name);
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(JavaPlugin owner, Runnable task, long delay, long period) {
        tasks.add(new Task(task, period, ticks + delay));
        return tasks.size();
    }

    private record Handler(Listener listener, Method method) {
    }

    /** A repeating task and the tick it runs at next. */
    private static final class Task {
        private final Runnable run;
        private final long period;
        private long next;

        Task(Runnable run, long period, long next) {
            this.run = run;
            this.period = period;
            this.next = next;
        }
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        print("Console", message);
    }
}
