/*
 * Handles the unmute command by deleting the target's PlayerMute entry from both the permanent and
 * the temporary mute configs on Main, which are the same configs playerChat checks before
 * cancelling a message. A player sender needs the wildcard or unmute permission or operator
 * status. Every other sender, console or not, goes straight to the second block, which repeats the
 * same steps with no permission check.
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class unmuteCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player){

            Player p = (Player) sender;

            // Passing any one of the two permission nodes or being an operator is enough to
            // continue.
            if (!p.hasPermission("SimpleBans.*") && !p.hasPermission("SimpleBans.unmute") && !p.isOp()){
                p.sendMessage(Messages.prefix + ChatColor.RED + "You do not have permission to use that command!");
                return true;
            }

            // Exactly one argument, the player name, is accepted.
            if (args.length != 1){
                p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /unmute %player%");
                return true;
            }

            // Muted players may be offline, so look them up as offline players, as unbanCMD does;
            // the mute is removed under that player's UUID.
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            UUID targetUUID = target.getUniqueId();

            FileConfiguration muteConf = Main.muteConfig.getConfig();
            FileConfiguration tempmute = Main.TempMuteConfig.getConfig();

            // The command is refused only when the UUID is in neither config; otherwise both
            // entries are cleared below.
            if (!muteConf.contains("PlayerMute." + targetUUID) && !tempmute.contains("PlayerMute." + targetUUID)){
                p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not muted!");
                return true;
            }

            // Removing the path and then saving and reloading each config updates both memory and
            // disk. playerChat fetches these configs on every chat message, so the player's next
            // message is no longer cancelled.
            muteConf.set("PlayerMute." + targetUUID, null);
            Main.muteConfig.saveConfig();
            Main.muteConfig.reloadConfig();
            tempmute.set("PlayerMute." + targetUUID, null);
            Main.TempMuteConfig.saveConfig();
            Main.TempMuteConfig.reloadConfig();

            p.sendMessage(Messages.prefix + ChatColor.GOLD + "You have unmuted " + ChatColor.GREEN + target.getName());

            return true;
        }

        // Any non-player sender lands here, with no permission check.
        if (args.length != 1) {
            sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /unmute %player%");
            return true;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        UUID targetUUID = target.getUniqueId();

        FileConfiguration muteConf = Main.muteConfig.getConfig();
        FileConfiguration tempmute = Main.TempMuteConfig.getConfig();

        if (!muteConf.contains("PlayerMute." + targetUUID) && !tempmute.contains("PlayerMute." + targetUUID)){
            sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not muted!");
            return true;
        }

        muteConf.set("PlayerMute." + targetUUID, null);
        Main.muteConfig.saveConfig();
        Main.muteConfig.reloadConfig();
        tempmute.set("PlayerMute." + targetUUID, null);
        Main.TempMuteConfig.saveConfig();
        Main.TempMuteConfig.reloadConfig();

        // Only the sender gets a reply; the unmuted player is not told.
        sender.sendMessage(Messages.prefix + ChatColor.GOLD + "You have unmuted " + ChatColor.GREEN + target.getName());

        return true;
    }
}
