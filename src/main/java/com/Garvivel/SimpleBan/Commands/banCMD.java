/*
 * Handles the permanent ban command. It finds an online player by the first argument, joins the
 * remaining arguments into a reason, kicks that player, and records the ban under
 * PlayerBans.<UUID> in the shared Main.banConfig file. Player senders go through a permission
 * check first. Every other sender takes a parallel path that records "Console" as the banner.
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class banCMD implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Player senders need at least two arguments, plus SimpleBans.*, SimpleBans.ban or
        // operator status. The argument count is tested before the permission.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length > 1) {
                if (p.hasPermission("SimpleBans.*") || p.hasPermission("SimpleBans.ban") || p.isOp()) {
                    // Bukkit.getPlayer only finds online players, so an offline target gets the
                    // not-online message and nothing is written.
                    Player target = Bukkit.getPlayer(args[0]);
                    if (target == null) {
                        p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                        return true;
                    }
                    // The ban is keyed by the target's UUID, and the current name is stored beside
                    // it as PlayerName.
                    UUID targetUUID = target.getUniqueId();
                    String msg = "";
                    // Joins args[1] onward with a space after each word, so /ban Steve griefing
                    // spawn gives msg "griefing spawn " with a trailing space. That text goes into
                    // every message and into the stored BanReason.
                    for (int i = 1; i < args.length; i++) {
                        msg = msg + args[i] + " ";
                    }

                    // String.replace fills every occurrence of both placeholders in the
                    // Messages.Perm_Ban template.
                    String confMessage = Messages.prefix + Messages.Perm_Ban.replace("{Player_Name}", target.getName()).replace("{Reason_Message}", msg);
                    p.sendMessage(confMessage);
                    // The target is kicked before the record is written, and the \n puts the
                    // reason on its own line of the disconnect screen.
                    target.kickPlayer(ChatColor.GRAY + "You were banned by " + ChatColor.GOLD + p.getName() + "\n" + ChatColor.RED + msg);
                    FileConfiguration banConf = Main.banConfig.getConfig();
                    // Banning the same player again overwrites these three keys under the same
                    // UUID path.
                    banConf.set("PlayerBans." + targetUUID + ".PlayerName", target.getName());
                    banConf.set("PlayerBans." + targetUUID + ".BannedBy", p.getName());
                    banConf.set("PlayerBans." + targetUUID + ".BanReason", msg);
                    // Saves the change through the static wrapper that Main creates in onEnable
                    // before it registers this executor, then reloads it.
                    Main.banConfig.saveConfig();
                    Main.banConfig.reloadConfig();
                    return true;
                } else {
                    // Returning false on a denied permission makes Bukkit answer with the
                    // command's usage text instead of a custom message.
                    return false;
                }
            } else {
                p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Please Use /ban %Player% %reason%");
                return true;
            }
        } else {
            //Console sender
            if (args.length > 1) {
                // Any non-player sender reaches here with no permission check. The steps mirror
                // the player branch but name "Console" as the banner.
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                    return true;
                }
                UUID targetUUID = target.getUniqueId();
                String msg = "";
                for (int i = 1; i < args.length; i++) {
                    msg = msg + args[i] + " ";
                }
                String confMessage = Messages.prefix + Messages.Perm_Ban.replace("{Player_Name}", target.getName()).replace("{Reason_Message}", msg);
                sender.sendMessage(confMessage);
                target.kickPlayer(ChatColor.GRAY + "You were banned by " + ChatColor.GOLD + "Console \n" + ChatColor.RED + msg);

                FileConfiguration banConf = Main.banConfig.getConfig();
                banConf.set("PlayerBans." + targetUUID + ".PlayerName", target.getName());
                banConf.set("PlayerBans." + targetUUID + ".BannedBy", "Console");
                banConf.set("PlayerBans." + targetUUID + ".BanReason", msg);
                Main.banConfig.saveConfig();
                Main.banConfig.reloadConfig();
                return true;
            } else {
                // Fewer than two arguments from a non-player sender gets the usage message and
                // writes nothing.
                sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Please Use /ban %Player% %reason%");
                return true;
            }
        }

    }
}
