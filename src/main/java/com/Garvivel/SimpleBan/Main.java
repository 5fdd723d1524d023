package com.Garvivel.SimpleBan;

import com.Garvivel.SimpleBan.Commands.banCMD;
import com.Garvivel.SimpleBan.Commands.kickCMD;
import com.Garvivel.SimpleBan.Commands.muteCMD;
import com.Garvivel.SimpleBan.Commands.tempBanCMD;
import com.Garvivel.SimpleBan.Commands.tempMuteCMD;
import com.Garvivel.SimpleBan.Commands.unbanCMD;
import com.Garvivel.SimpleBan.Commands.unmuteCMD;
import com.Garvivel.SimpleBan.Commands.warnCMD;
import com.Garvivel.SimpleBan.Events.playerChat;
import com.Garvivel.SimpleBan.Events.playerJoin;
import com.Garvivel.SimpleBan.Utils.ConfigWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the four data files and both countdown maps as statics, so the command classes can reach
 * them through Main.
 */
public final class Main extends JavaPlugin {
	public static ConfigWrapper banConfig, TempBanConfig, muteConfig, TempMuteConfig;

	/**
	 * Maps a player UUID to the number of repeating-task runs left before that temporary entry
	 * expires.
	 */
	public static HashMap<UUID, Integer> tempBanManager = new HashMap<>();
	public static HashMap<UUID, Integer> tempMuteManager = new HashMap<>();

	@Override
	public void onEnable() {
		// Copies the default values into config.yml and writes it.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
		// Each data file is saved and reloaded here, before any listener or command is registered.
		banConfig = new ConfigWrapper(this, "", "BanData.yml");
		banConfig.saveConfig();
		banConfig.reloadConfig();

		TempBanConfig = new ConfigWrapper(this, "", "TempBanData.yml");
		TempBanConfig.saveConfig();
		TempBanConfig.reloadConfig();

		muteConfig = new ConfigWrapper(this, "", "MuteData.yml");
		muteConfig.saveConfig();
		muteConfig.reloadConfig();

		TempMuteConfig = new ConfigWrapper(this, "", "TempMuteData.yml");
		TempMuteConfig.saveConfig();
		TempMuteConfig.reloadConfig();

		registerEvents();
		registerCommands();
		runConfigCheck();
		loadCountdowns(TempBanConfig, "PlayerBans", tempBanManager);
		loadCountdowns(TempMuteConfig, "PlayerMute", tempMuteManager);
		banRunnable();
		muteRunnable();
	}

	/**
	 * Checks the files in order and creates at most one per call, the first one found missing.
	 */
	private void runConfigCheck() {
		if (!banConfig.isConfig()) {
			banConfig.createNewFile(" ", "BanData.yml");
		} else if (!TempBanConfig.isConfig()) {
			TempBanConfig.createNewFile(" ", "TempBanData.yml");
		} else if (!muteConfig.isConfig()) {
			muteConfig.createNewFile(" ", "MuteData.yml");
		} else if (!TempMuteConfig.isConfig()) {
			TempMuteConfig.createNewFile(" ", "TempMuteData.yml");
		}
	}

	/**
	 * Refills a countdown map from the Expires times in its file, so a temporary entry still
	 * expires after a restart; one whose time has passed goes on the first run.
	 */
	private void loadCountdowns(ConfigWrapper data, String path, HashMap<UUID, Integer> manager) {
		ConfigurationSection section = data.getConfig().getConfigurationSection(path);
		if (section == null) {
			return;
		}
		for (String key : section.getKeys(false)) {
			long left = section.getLong(key + ".Expires") - System.currentTimeMillis();
			manager.put(UUID.fromString(key), (int) Math.max(1, left / 1000));
		}
	}

	private void registerCommands() {
		getCommand("ban").setExecutor(new banCMD());
		getCommand("unban").setExecutor(new unbanCMD());
		getCommand("mute").setExecutor(new muteCMD());
		getCommand("unmute").setExecutor(new unmuteCMD());
		getCommand("tempban").setExecutor(new tempBanCMD());
		getCommand("tempmute").setExecutor(new tempMuteCMD());
		getCommand("kick").setExecutor(new kickCMD());
		getCommand("warn").setExecutor(new warnCMD());
	}

	private void registerEvents() {
		Bukkit.getPluginManager().registerEvents(new playerJoin(), this);
		Bukkit.getPluginManager().registerEvents(new playerChat(), this);
	}

	@Override
	public void onDisable() {
	}

	private void banRunnable() {
		// Sync task, so it runs on the server thread like the command executors that write these
		// maps. It first runs after 20 ticks, then every 20. At 20 ticks per second, a stored
		// count of 10 is removed on the tenth run, about 10 seconds later.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				// iterate over a copy so expired entries can be removed
				for (UUID u : new ArrayList<>(tempBanManager.keySet())) {
					tempBanManager.put(u, tempBanManager.get(u) - 1);

					// A count at or below zero expires an entry. The removed path must match the
					// "PlayerBans." key that tempBanCMD writes.
					if (tempBanManager.get(u) <= 0) {
						tempBanManager.remove(u);
						TempBanConfig.getConfig().set("PlayerBans." + u, null);
						TempBanConfig.saveConfig();
						TempBanConfig.reloadConfig();
					}

				}
			}
		}, 20, 20);
	}

	private void muteRunnable() {
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				// iterate over a copy so expired entries can be removed
				for (UUID u : new ArrayList<>(tempMuteManager.keySet())) {
					tempMuteManager.put(u, tempMuteManager.get(u) - 1);

					// A count at or below zero expires an entry. The removed path must match the
					// "PlayerMute." key that tempMuteCMD writes.
					if (tempMuteManager.get(u) <= 0) {
						tempMuteManager.remove(u);
						TempMuteConfig.getConfig().set("PlayerMute." + u, null);
						TempMuteConfig.saveConfig();
						TempMuteConfig.reloadConfig();
					}
				}
			}
		}, 20, 20);
	}
}
