/*
 * Sends a warning. The first argument names an online player, and all later arguments are joined
 * into the reason, which is shown to the sender as confirmation and to the warned player. Nothing
 * is written to any config, so a warning leaves no stored record. Player senders are checked for
 * the wildcard or warn permission or operator status, while other senders skip that check and are
 * named as console in the warned player's message.
 */
package com.Garvivel.SimpleBan.Commands;

import com.Garvivel.SimpleBan.Utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class warnCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player){

            Player p = (Player) sender;

            // At least two arguments are needed: the name and at least one reason word. Because
            // the count is checked before the permission, a sender without permission who gives
            // too few arguments sees the usage message and not the refusal.
            if (!(args.length > 1)){
                p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /warn %player% %reason%");
                return true;
            }

            if (!p.hasPermission("SimpleBans.*") && !p.hasPermission("SimpleBans.warn") && !p.isOp()){
                p.sendMessage(Messages.prefix + ChatColor.RED + "You do not have permissions to use that command!");
                return true;
            }

            // Bukkit.getPlayer finds only online players, so a name that is not online is refused.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                return true;
            }
            StringBuilder msg = new StringBuilder();

            // Each reason word is followed by a space, so /warn name spam links gives the reason
            // "spam links " with a trailing space.
            for (int i = 1; i < args.length; i++){
                msg.append(args[i]).append(" ");
            }

            String confMsg = Messages.prefix + ChatColor.GOLD + "You have warned " + ChatColor.GREEN + target.getName() + ChatColor.GOLD + " for: " + ChatColor.GREEN + msg;
            p.sendMessage(confMsg);
            target.sendMessage(Messages.prefix + ChatColor.GRAY + "You have been warned by " + ChatColor.GOLD + p.getName() + ChatColor.GRAY + " for " + ChatColor.RED + msg);

            return true;
        }

        // Non-player senders land here with the same two-argument minimum and no permission check.
        if (args.length < 2) {
            sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /warn %player% %reason%");
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
            return true;
        }
        StringBuilder msg = new StringBuilder();

            for (int i = 1; i < args.length; i++){
                msg.append(args[i]).append(" ");
            }

            String confMsg = Messages.prefix + ChatColor.GOLD + "You have warned " + ChatColor.GREEN + target.getName() + ChatColor.GOLD + " for: " + ChatColor.GREEN + msg;
            sender.sendMessage(confMsg);
            // For any non-player sender, the warned player sees console as the source of the
            // warning.
            target.sendMessage(Messages.prefix + ChatColor.GRAY + "You were warned by " + ChatColor.GOLD + "console " + ChatColor.GRAY + " for " + ChatColor.RED + msg);

            return true;
    }
}
