/*
 * Handles the temporary ban command. It kicks an online player, stores who banned them, why and
 * when the ban expires under PlayerBans.<UUID> in Main.TempBanConfig, and starts a seconds
 * countdown in Main.tempBanManager. Main's repeating task lowers that count by one about every
 * second. At zero or below, the task drops both the map entry and the file section, so the two
 * must be written with the same UUID. Players need SimpleBans.*, SimpleBans.tempban or operator
 * status, and any non-player sender skips that check.
 */
package com.Garvivel.SimpleBan.Commands;

import com.Garvivel.SimpleBan.Main;
import com.Garvivel.SimpleBan.Utils.Messages;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class tempBanCMD implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Needs a name, a time and at least one reason word, and this is tested before the
			// permission.
			if (args.length > 2) {
				if (p.hasPermission("SimpleBans.*") || p.hasPermission("SimpleBans.tempban") || p.isOp()) {
					Player target = Bukkit.getPlayer(args[0]);
					if (target == null) {
						p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
						return true;
					}
					UUID targetUUID = target.getUniqueId();
					// args[1] must be a whole number; anything else gets the usage message.
					int time;
					try {
						// parseInt accepts a sign, so 0 or a negative time gets through. Such an
						// entry is removed on the countdown's first run, about a second later.
						time = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /tempban %player% %time in seconds% %reason%");
						return true;
					}
					String msg = "";
					// The reason starts at args[2], after the time, so /tempban Steve 60 spam
					// gives time 60 and msg "spam ".
					for (int i = 2; i < args.length; i++) {
						msg = msg + args[i] + " ";
					}
					String confMsg = Messages.prefix + ChatColor.GOLD + "You have temp banned " + ChatColor.GREEN + target.getName() + ChatColor.GOLD + " for " + ChatColor.GREEN + msg + ChatColor.GOLD + ". Duration: " + ChatColor.GOLD + time + " seconds";
					p.sendMessage(confMsg);
					// The target is kicked before the record and the countdown are written.
					target.kickPlayer(ChatColor.GRAY + "You were banned by " + ChatColor.GOLD + p.getName() + "\n" + ChatColor.RED + msg);

					// These keys, including Expires below, go under the PlayerBans.<UUID> section
					// that Main's task deletes when the countdown ends. A repeat tempban
					// overwrites them.
					Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".PlayerName", target.getName());
					Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".BannedBy", p.getName());
					// The Expires line below multiplies by 1000L so the sum is done in long. 60
					// seconds stores the current time plus 60,000 ms, and a large seconds value
					// does not wrap as an int product would.
					Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".BanReason", msg);
					// Expires lets Main refill the countdown after a restart.
					Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".Expires", System.currentTimeMillis() + time * 1000L);
					Main.TempBanConfig.saveConfig();
					Main.TempBanConfig.reloadConfig();
					// The countdown is in seconds, not ticks. Putting again for a player who is
					// already counting down restarts it at the new time.
					Main.tempBanManager.put(targetUUID, time);
					return true;
				} else {
					p.sendMessage(Messages.prefix + ChatColor.RED + "You do not have permissions to use that command!");
					return true;
				}
			} else {
				p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /tempban %player% %time in seconds% %reason%");
				return true;
			}
		} else {
			// Every non-player sender lands here without a permission check and needs the same
			// three arguments.
			if (args.length < 3) {
				sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /tempban %player% %time in seconds% %reason%");
				return true;
			}
			Player target = Bukkit.getPlayer(args[0]);
			if (target == null) {
				sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
				return true;
			}
			UUID targetUUID = target.getUniqueId();
			int time;
			try {
				time = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /tempban %player% %time in seconds% %reason%");
				return true;
			}
			String msg = "";
			for (int i = 2; i < args.length; i++) {
				msg = msg + args[i] + " ";
			}
			String confMsg = Messages.prefix + ChatColor.GOLD + "You have temp banned " + ChatColor.GREEN + target.getName() + ChatColor.GOLD + " for " + ChatColor.GREEN + msg + ChatColor.GOLD + ". Duration: " + ChatColor.GOLD + time + " seconds";
			sender.sendMessage(confMsg);
			target.kickPlayer(ChatColor.GRAY + "You were banned by " + ChatColor.GOLD + "Console \n" + ChatColor.RED + msg);

			Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".PlayerName", target.getName());
			// The console is recorded under BannedBy as "Console".
			Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".BannedBy", "Console");
			Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".BanReason", msg);
			Main.TempBanConfig.getConfig().set("PlayerBans." + targetUUID + ".Expires", System.currentTimeMillis() + time * 1000L);
			Main.TempBanConfig.saveConfig();
			Main.TempBanConfig.reloadConfig();
			// Starts the same seconds countdown as the player branch, so Main's task clears this
			// entry too.
			Main.tempBanManager.put(targetUUID, time);
			return true;
		}
	}
}
