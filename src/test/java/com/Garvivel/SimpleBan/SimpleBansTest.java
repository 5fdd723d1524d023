/*
 * Starts a StandInServer in a JUnit temporary folder, loading the compiled plugin from
 * target/classes, then feeds it console lines and checks both what it printed and what it wrote to
 * the YAML files under plugins/SimpleBans. All messages go to one PrintStream over a byte buffer,
 * so said() returns and clears everything printed since its previous call, and each test reads it
 * right after the lines it checks. Time passes only through seconds(), which ticks the server 20
 * times per second, so temp bans and mutes expire at known points. data() rereads a file from disk
 * on each call, so assertions see what the plugin saved rather than what it holds in memory.
 */
package com.Garvivel.SimpleBan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plugin through the stand-in server, as its console lines do. */
class SimpleBansTest {
    /**
     * JUnit gives each test method its own empty folder, so data files saved in one test never
     * reach another.
     */
    @TempDir
    File dir;
    /**
     * The buffer outlives each server a test starts, so after "stop" and a second start() the
     * output of both servers collects here until said() resets it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    private void start(String... lines) throws Exception {
        // Autoflush makes each println reach the buffer at once. The StandInServer constructor
        // also sets Bukkit's static server, so after a second start() Bukkit.getOfflinePlayer in
        // entry() asks the new server.
        server = new StandInServer(dir, new PrintStream(out, true));
        // The classes folder must already hold plugin.yml, because load() looks it up on this path
        // to find the main class and the commands.
        server.load(new File("target/classes"));
        run(lines);
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
    }

    /**
     * Clearing after each read keeps a later assertion from matching text printed before it.
     */
    private String said() {
        String text = out.toString();
        out.reset();
        return text;
    }

    /**
     * At 20 ticks per second, seconds(4) runs 80 ticks and seconds(1) runs 20.
     */
    private void seconds(int count) {
        for (int i = 0; i < count * 20; i++) {
            server.tick();
        }
    }

    private FileConfiguration data(String file) {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/SimpleBans/" + file));
    }

    /**
     * The key is the section, a dot and the player's UUID. The server derives that UUID from the
     * name alone, so "Bob" gives the same key before and after a restart. Asking for an offline
     * player also creates that player's record without bringing them online.
     */
    private String entry(String section, String name) {
        return section + "." + Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    @Test
    void startWritesConfigAndDataFiles() throws Exception {
        start();
        assertTrue(said().contains("Enabled SimpleBans"));
        FileConfiguration config = data("config.yml");
        for (String key : new String[] {"Prefix", "Perm_Ban", "Perm_Mute"}) {
            assertNotNull(config.getString("Messages." + key));
        }
        for (String file : new String[] {"BanData.yml", "TempBanData.yml", "MuteData.yml", "TempMuteData.yml"}) {
            assertTrue(new File(dir, "plugins/SimpleBans/" + file).exists(), file);
        }
    }

    @Test
    void banKicksAndStores() throws Exception {
        start("join Alice", "join Bob", "op Alice", "Alice: /ban Bob griefing");
        String said = said();
        assertTrue(said.contains("[Alice] [SimpleBans] You have banned Bob for: griefing"), said);
        // The kick message puts the reason on its own line after the sender's name.
        assertTrue(said.contains("[Bob] kicked: You were banned by Alice\ngriefing"), said);
        assertNull(server.getPlayer("Bob"));
        FileConfiguration bans = data("BanData.yml");
        assertEquals("Bob", bans.getString(entry("PlayerBans", "Bob") + ".PlayerName"));
        assertEquals("Alice", bans.getString(entry("PlayerBans", "Bob") + ".BannedBy"));
        // The stored reason keeps a trailing space after the word, unlike the reason in the chat
        // reply.
        assertEquals("griefing ", bans.getString(entry("PlayerBans", "Bob") + ".BanReason"));
    }

    @Test
    void tempBanHoldsForItsSecondsThenExpires() throws Exception {
        // A five-second ban given at the console, so BannedBy is "Console".
        start("join Bob", "tempban Bob 5 spam");
        assertTrue(said().contains("[Bob] kicked: You were banned by Console"));
        assertEquals("Console", data("TempBanData.yml").getString(entry("PlayerBans", "Bob") + ".BannedBy"));
        // After 4 of the 5 seconds (80 ticks) the entry still stands, so rejoining is refused with
        // the temp-ban message.
        seconds(4);
        run("join Bob");
        assertTrue(said().contains("[Bob] kicked: You were Temp Banned by Console\nReason: spam"));
        // One more second makes 5, and the entry must be gone from the file, so the next join
        // keeps Bob online.
        seconds(1);
        assertFalse(data("TempBanData.yml").contains(entry("PlayerBans", "Bob")));
        run("join Bob");
        assertNotNull(server.getPlayer("Bob"));
        // A duration of 0 must not leave an entry behind once a second has passed.
        run("tempban Bob 0 spam");
        seconds(1);
        assertFalse(data("TempBanData.yml").contains(entry("PlayerBans", "Bob")));
        // A two-second ban is saved, then the server stops, so only the file carries it into the
        // next start.
        run("join Bob", "tempban Bob 2 spam", "stop");
        Main.tempBanManager.clear(); // as in a new server process
        start();
        // The restarted server begins again at tick 0, and within 2 seconds it must expire the ban
        // it read from TempBanData.yml.
        seconds(2);
        assertFalse(data("TempBanData.yml").contains(entry("PlayerBans", "Bob")));
    }

    @Test
    void unbanClearsTheBanOnce() throws Exception {
        // Unban also removes a temp ban. The second unban finds no entry and gets the refusal.
        start("join Bob", "tempban Bob 100 spam", "unban Bob");
        assertTrue(said().contains("[Console] [SimpleBans] You have unbanned Bob"));
        assertFalse(data("TempBanData.yml").contains(entry("PlayerBans", "Bob")));
        run("unban Bob");
        assertTrue(said().contains("That player is not banned!"));
    }

    @Test
    void muteStoresAndTellsTarget() throws Exception {
        start("join Alice", "join Bob", "op Alice", "Alice: /mute Bob caps");
        String said = said();
        assertTrue(said.contains("[Alice] [SimpleBans] You have muted Bob for: caps"), said);
        assertTrue(said.contains("[Bob] [SimpleBans] You have been muted by Alice for: caps"), said);
        FileConfiguration mutes = data("MuteData.yml");
        assertEquals("Bob", mutes.getString(entry("PlayerMute", "Bob") + ".PlayerName"));
        assertEquals("Alice", mutes.getString(entry("PlayerMute", "Bob") + ".MuteBy"));
        assertEquals("caps ", mutes.getString(entry("PlayerMute", "Bob") + ".MuteReason"));
    }

    @Test
    void tempMuteSilencesForItsSecondsThenExpires() throws Exception {
        // Bob's chat line comes after the mute, so it must be cancelled and not printed as "<Bob>
        // hi".
        start("join Bob", "tempmute Bob 2 spam", "Bob: hi");
        String said = said();
        assertTrue(said.contains("[Bob] [SimpleBans] You have been temp muted by Console for: spam"), said);
        assertFalse(said.contains("<Bob> hi"), said);
        // After the 2 seconds the entry is gone and the next chat line is shown.
        seconds(2);
        assertFalse(data("TempMuteData.yml").contains(entry("PlayerMute", "Bob")));
        run("Bob: hi");
        assertTrue(said().contains("<Bob> hi"));
        run("tempmute Bob 2 spam", "stop");
        Main.tempMuteManager.clear(); // as in a new server process
        start();
        seconds(2);
        assertFalse(data("TempMuteData.yml").contains(entry("PlayerMute", "Bob")));
    }

    @Test
    void unmuteClearsTheMuteOnce() throws Exception {
        // Bob is muted and kicked, then Alice unmutes him while he is offline. When he rejoins,
        // his chat must show, so the unmute worked without him being online.
        start("join Alice", "op Alice", "join Bob", "mute Bob caps", "kick Bob afk", "Alice: /unmute Bob", "join Bob", "Bob: hi");
        String said = said();
        assertTrue(said.contains("[Alice] [SimpleBans] You have unmuted Bob"), said);
        assertTrue(said.contains("<Bob> hi"), said);
        // Bob was unmuted above, so this second unmute finds nothing and must say so.
        run("kick Bob afk", "unmute Bob");
        assertTrue(said().contains("That player is not muted!"));
    }

    @Test
    void kickTakesPlayerOfflineAndStoresNothing() throws Exception {
        // The final join must succeed, so kicking stores no ban.
        start("join Alice", "join Bob", "op Alice", "Alice: /kick Bob afk", "join Bob");
        String said = said();
        assertTrue(said.contains("[Alice] [SimpleBans] You have kicked Bob for: afk"), said);
        assertTrue(said.contains("[Bob] kicked: You were kicked by Alice\nReason: afk"), said);
        assertNotNull(server.getPlayer("Bob"));
    }

    @Test
    void warnTellsBothSides() throws Exception {
        start("join Bob", "warn Bob language");
        String said = said();
        assertTrue(said.contains("[Console] [SimpleBans] You have warned Bob for: language"), said);
        assertTrue(said.contains("[Bob] [SimpleBans] You were warned by console"), said);
    }

    @Test
    void joinCheckKicksBannedPlayerAfterRestart() throws Exception {
        start("join Bob", "ban Bob griefing", "stop");
        // Same folder and a fresh server: only BanData.yml carries the ban, and the join check
        // kicks Bob while Carl, who was never banned, stays.
        start("join Bob", "join Carl");
        assertTrue(said().contains("[Bob] kicked: You were Banned by Console\nReason: griefing"));
        assertNull(server.getPlayer("Bob"));
        assertNotNull(server.getPlayer("Carl"));
    }

    @Test
    void chatCheckSilencesMutedPlayerOnly() throws Exception {
        start("join Alice", "join Bob", "mute Bob caps", "Bob: hi", "Alice: hello");
        String said = said();
        assertTrue(said.contains("[Bob] [SimpleBans] You have been perm muted by console for: caps"), said);
        assertFalse(said.contains("<Bob> hi"), said);
        assertTrue(said.contains("<Alice> hello"), said);
    }

    @Test
    void tooFewArgumentsShowWrongUse() throws Exception {
        start("join Alice", "join Bob", "op Alice");
        // Each line lacks an argument or gives a duration that is not a plain number ("5s", "x"),
        // and every one must get the wrong-use reply. Bob still online shows none of them acted.
        aliceAndConsoleGet("Wrong use of command!", "ban Bob", "tempban Bob 5", "unban", "mute Bob", "tempmute Bob 5", "unmute", "kick Bob", "warn Bob", "tempban Bob 5s x", "tempmute Bob x y");
        assertNotNull(server.getPlayer("Bob"));
    }

    @Test
    void offlineTargetIsNamedNotOnline() throws Exception {
        start("join Alice", "op Alice");
        // Bob never joined, so every command names him as not online.
        aliceAndConsoleGet("That player is not online!", "ban Bob x", "tempban Bob 5 x", "mute Bob x", "tempmute Bob 5 x", "kick Bob x", "warn Bob x");
    }

    /** Runs each command as the operator Alice and at the console; both must get the reply. */
    private void aliceAndConsoleGet(String reply, String... commands) {
        for (String command : commands) {
            // One command is run as Alice with a slash and once at the console, and said() is read
            // after the pair, so both replies must appear in that output.
            run("Alice: /" + command, command);
            String said = said();
            assertTrue(said.contains("[Alice] [SimpleBans] " + reply), command);
            assertTrue(said.contains("[Console] [SimpleBans] " + reply), command);
        }
    }

    @Test
    void playerWithoutNodeOrOpIsRefused() throws Exception {
        start("join Eve", "join Bob");
        // Eve is neither op nor given any node, so these commands must refuse her.
        for (String command : new String[] {"tempban Bob 5 x", "unban Bob", "mute Bob x", "tempmute Bob 5 x", "unmute Bob", "kick Bob x", "warn Bob x"}) {
            run("Eve: /" + command);
            assertTrue(said().contains("You do not have permission"), command);
        }
        // /ban differs: its executor returns false here, so the server sends the usage line from
        // plugin.yml instead of a permission message.
        run("Eve: /ban Bob x");
        assertTrue(said().contains("[Eve] /ban <player> <reason>"));
        assertNotNull(server.getPlayer("Bob"));
    }

    @Test
    void commandNodeAloneIsEnough() throws Exception {
        // Eve gets only the kick node, with no op, and that alone lets her kick Bob. The ban node
        // then does the same for /ban.
        start("join Eve", "join Bob", "perm Eve SimpleBans.kick", "Eve: /kick Bob afk");
        assertNull(server.getPlayer("Bob"));
        run("join Bob", "perm Eve SimpleBans.ban", "Eve: /ban Bob spam");
        assertEquals("Eve", data("BanData.yml").getString(entry("PlayerBans", "Bob") + ".BannedBy"));
    }

    @Test
    void otherSendersAreRefused() throws Exception {
        start("join Bob");
        List<String> got = new ArrayList<>();
        for (String command : new String[] {"kick Bob x", "mute Bob x", "unban Bob"}) {
            // The lambda is a CommandSender that is neither a Player nor the console, and it
            // collects the replies it is sent. Three replies for three commands, Bob still online
            // and no mute entry show that each command was refused before acting.
            server.dispatch(got::add, command);
        }
        assertEquals(3, got.size());
        got.forEach(message -> assertTrue(message.contains("You must be a play"), message));
        assertNotNull(server.getPlayer("Bob"));
        assertFalse(data("MuteData.yml").contains(entry("PlayerMute", "Bob")));
    }
}
