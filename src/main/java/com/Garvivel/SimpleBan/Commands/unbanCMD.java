/*
 * Handles the unban command: it checks that the sender may use it, resolves the single name
 * argument to a UUID, and removes that UUID's entry under PlayerBans from both the permanent and
 * the temporary ban configs held as static fields on Main. Player senders must pass a permission
 * check, the console skips that check, and any other sender is refused. playerJoin reads these
 * same two configs, so once the entry is removed here the player is no longer kicked on joining.
 */
package com.Garvivel.SimpleBan.Commands;

import com.Garvivel.SimpleBan.Main;
import com.Garvivel.SimpleBan.Utils.Messages;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class unbanCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player){
            Player p = (Player) sender;

            // Any one of the wildcard node, the specific unban node or operator status is enough;
            // the refusal is sent only when all three are missing.
            if (!p.hasPermission("SimpleBans.*") && !p.hasPermission("SimpleBans.unban") && !p.isOp()){
                p.sendMessage(Messages.prefix + ChatColor.RED + "You do not have permission to use that command!");
                return true;
            }

            // Exactly one argument is accepted, so a name followed by extra words is rejected
            // rather than trimmed.
            if (args.length != 1){
                p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /unban %player%");
                return true;
            }

            // Banned players are normally offline, so look them up as offline players
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            UUID targetUUID = target.getUniqueId();

            FileConfiguration banconf = Main.banConfig.getConfig();
            FileConfiguration tempBan = Main.TempBanConfig.getConfig();

            // The command is refused only when neither config holds the UUID; if either one does,
            // both entries are cleared below.
            if (!banconf.contains("PlayerBans." + targetUUID) && !tempBan.contains("PlayerBans." + targetUUID)){
                p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not banned!");
                return true;
            }

            // Setting a path to null removes it from the configuration, and doing so on the config
            // that lacks the key leaves it unchanged. Each config is saved before it is reloaded,
            // so the reload reads back a file that no longer has the entry.
            banconf.set("PlayerBans." + targetUUID, null);
            Main.banConfig.saveConfig();
            Main.banConfig.reloadConfig();
            tempBan.set("PlayerBans." + targetUUID, null);
            Main.TempBanConfig.saveConfig();
            Main.TempBanConfig.reloadConfig();

            p.sendMessage(Messages.prefix + ChatColor.GOLD + "You have unbanned " + ChatColor.GREEN + target.getName());

            return true;
        }

        // Repeats the player branch step for step but without the permission check.
        if (sender instanceof ConsoleCommandSender){

            if (args.length != 1){
                sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /unban %player%");
                return true;
            }

            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            UUID targetUUID = target.getUniqueId();

            FileConfiguration banconf = Main.banConfig.getConfig();
            FileConfiguration tempBan = Main.TempBanConfig.getConfig();

            if (!banconf.contains("PlayerBans." + targetUUID) && !tempBan.contains("PlayerBans." + targetUUID)){
                sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not banned!");
                return true;
            }

            banconf.set("PlayerBans." + targetUUID, null);
            Main.banConfig.saveConfig();
            Main.banConfig.reloadConfig();
            tempBan.set("PlayerBans." + targetUUID, null);
            Main.TempBanConfig.saveConfig();
            Main.TempBanConfig.reloadConfig();

            sender.sendMessage(Messages.prefix + ChatColor.GOLD + "You have unbanned " + ChatColor.GREEN + target.getName());

            return true;
        }


        // Reached by senders that are neither a player nor the console, such as command blocks;
        // returning true stops Bukkit from also printing the command's usage text.
        sender.sendMessage(ChatColor.RED + "You must be a player or the console to send that!");
        return true;
    }
}
