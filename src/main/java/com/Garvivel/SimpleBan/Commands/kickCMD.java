/*
 * Handles the kick command. It disconnects an online player with a reason built from the remaining
 * arguments and confirms to the sender, writing nothing to disk. Players need SimpleBans.kick,
 * SimpleBans.* or operator status, the console needs no permission, and any other kind of sender
 * is refused.
 */
package com.Garvivel.SimpleBan.Commands;

import com.Garvivel.SimpleBan.Utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class kickCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        //SimpleBans kick
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // At least a name and one reason word are needed. This is tested before the
            // permission, so a player without permission who gives too few arguments still sees
            // the usage message.
            if (args.length > 1) {
                if (p.hasPermission("SimpleBans.kick") || p.hasPermission("SimpleBans.*") || p.isOp()) {
                    // Bukkit.getPlayer only finds online players, so an offline name ends here
                    // with the not-online message.
                    Player target = Bukkit.getPlayer(args[0]);
                    if (target == null) {
                        p.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                        return true;
                    }
                    String msg = "";
                    // Each reason word is followed by a space, so /kick Steve spam gives "spam "
                    // for both the confirmation and the disconnect screen.
                    for (int i = 1; i < args.length; i++) {
                        msg = msg + args[i] + " ";
                    }
                    String confMsg = Messages.prefix + ChatColor.GOLD + "You have kicked " + ChatColor.GREEN + target.getName() + ChatColor.GOLD + " for: " + ChatColor.GREEN + msg;
                    p.sendMessage(confMsg);
                    // The "\n" splits the disconnect screen into a kicker line and a reason line.
                    target.kickPlayer(ChatColor.GRAY + "You were kicked by " + ChatColor.GOLD + p.getName() + "\n" + ChatColor.GRAY + "Reason: " + ChatColor.RED + msg);
                    return true;
                } else {
                    p.sendMessage(Messages.prefix + ChatColor.RED + "You do not have permissions to use that command!");
                    return true;
                }
            } else {
                p.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /kick %player% %Reason%");
                return true;
            }
        } else if (sender instanceof ConsoleCommandSender){
            // The console needs the same minimum of two arguments as the player branch, tested the
            // other way round.
            if (args.length < 2) {
                sender.sendMessage(Messages.prefix + ChatColor.RED + "Wrong use of command! Use: /kick %player% %Reason%");
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(Messages.prefix + ChatColor.RED + "That player is not online!");
                return true;
            }
            String msg = "";
            for (int i = 1; i < args.length; i++) {
                msg = msg + args[i] + " ";
            }
            String confMsg = Messages.prefix + ChatColor.GOLD + "You have kicked " + ChatColor.GREEN + target.getName() + ChatColor.GOLD + " for: " + ChatColor.GREEN + msg;
            sender.sendMessage(confMsg);
            target.kickPlayer(ChatColor.GRAY + "You were kicked by " + ChatColor.GOLD + "Console \n" + ChatColor.GRAY + "Reason: " + ChatColor.RED + msg);
            return true;
        } else {
            // Reached by any sender that is neither a player nor the console; nobody is kicked.
            sender.sendMessage(ChatColor.RED + "You must be a player or the console to use that command!");
            return true;
        }
    }
}
