/*
 * Handles the permanent mute command. It finds an online player, joins the rest of the arguments
 * into a reason, records the mute under PlayerMute.<UUID> in the shared Main.muteConfig file, and
 * then tells the muted player. Players need SimpleBans.*, SimpleBans.mute or operator status, the
 * console skips that check, and other senders are refused. The target is not disconnected; the
 * stored record and the two messages are the only effects.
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
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class muteCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // The argument count is tested before the permission, so too few arguments always
            // gives the usage message.
            if (args.length > 1) {
                if (p.hasPermission("SimpleBans.*") || p.hasPermission("SimpleBans.mute") || p.isOp()) {
                    Player target = Bukkit.getPlayer(args[0]);
                    // An offline target ends the command here, before anything is written.
                    if (target == null) {
                        p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                        return true;
                    }
                    UUID tUUID = target.getUniqueId();
                    String msg = "";
                    // Each word from args[1] on is followed by a space, so /mute Steve spam links
                    // gives "spam links ".
                    for (int i = 1; i < args.length; i++) {
                        msg = msg + args[i] + " ";
                    }
                    // String.replace fills every occurrence of both placeholders in the
                    // Messages.Perm_Mute template.
                    String confMessage = Messages.prefix + Messages.Perm_Mute.replace("{Player_Name}", target.getName()).replace("{Reason_Message}", msg);
                    p.sendMessage(confMessage);
                    FileConfiguration muteConf = Main.muteConfig.getConfig();
                    // Muting the same player again overwrites these keys under the same UUID path.
                    muteConf.set("PlayerMute." + tUUID + ".PlayerName", target.getName());
                    muteConf.set("PlayerMute." + tUUID + ".MuteBy", p.getName());
                    muteConf.set("PlayerMute." + tUUID + ".MuteReason", msg);
                    // The sender's confirmation goes out before the save. The target is told only
                    // after the record has been saved and reloaded.
                    Main.muteConfig.saveConfig();
                    Main.muteConfig.reloadConfig();
                    target.sendMessage(Messages.prefix + ChatColor.RED + "You have been muted by " + ChatColor.GOLD + p.getName() + ChatColor.RED + " for: " + ChatColor.GREEN + msg);
                    return true;
                } else {
                    p.sendMessage(Messages.prefix + ChatColor.RED + "You do not have permission to use that command!");
                    return true;
                }
            } else {
                p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! use: /mute %player% %reason%");
                return true;
            }
        } else if (sender instanceof ConsoleCommandSender) {
            // The console needs a name and at least one reason word, the same as a player.
            if (args.length < 2) {
                sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! use: /mute %player% %reason%");
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                return true;
            }
            UUID tUUID = target.getUniqueId();
            String msg = "";
            for (int i = 1; i < args.length; i++) {
                msg = msg + args[i] + " ";
            }
            String confMessage = Messages.prefix + Messages.Perm_Mute.replace("{Player_Name}", target.getName()).replace("{Reason_Message}", msg);
            sender.sendMessage(confMessage);
            FileConfiguration muteConf = Main.muteConfig.getConfig();
            muteConf.set("PlayerMute." + tUUID + ".PlayerName", target.getName());
            // The console is recorded as lowercase "console" here, while the notice to the target
            // below says "Console".
            muteConf.set("PlayerMute." + tUUID + ".MuteBy", "console");
            muteConf.set("PlayerMute." + tUUID + ".MuteReason", msg);
            Main.muteConfig.saveConfig();
            Main.muteConfig.reloadConfig();
            target.sendMessage(Messages.prefix + ChatColor.RED + "You have been muted by " + ChatColor.GOLD + "Console" + ChatColor.RED + " for: " + ChatColor.GREEN + msg);
            return true;
        } else {
            // Reached by any sender that is neither a player nor the console; nothing is recorded.
            sender.sendMessage(Messages.prefix + ChatColor.RED + "You must be a playe ror the console to use this!");
            return true;
        }
    }
}
