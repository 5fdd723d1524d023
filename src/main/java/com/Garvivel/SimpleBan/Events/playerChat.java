/*
 * Blocks chat from muted players. On each chat message it looks up the sender's UUID under
 * PlayerMute, first in the permanent mute config and then in the temporary one. When the UUID is
 * found, it cancels the message and tells the player who muted them and why. The unmute command
 * deletes these same keys.
 */
package com.Garvivel.SimpleBan.Events;

import com.Garvivel.SimpleBan.Main;
import com.Garvivel.SimpleBan.Utils.Messages;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class playerChat implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){

        Player p = e.getPlayer();
        UUID u = p.getUniqueId();

        FileConfiguration muteConf = Main.muteConfig.getConfig();
        FileConfiguration tempMuteConf = Main.TempMuteConfig.getConfig();

        // The permanent config is checked first, so a player listed in both configs is told only
        // about the permanent mute.
        if (muteConf.contains("PlayerMute." + u)){

            // MuteBy and MuteReason are read as strings, and a missing child key shows as null in
            // the notice.
            String muteby = muteConf.getString("PlayerMute." + u + ".MuteBy");
            String reason = muteConf.getString("PlayerMute." + u + ".MuteReason");

            // Cancelling stops the message from reaching other players; only the muted player gets
            // the notice below.
            e.setCancelled(true);
            p.sendMessage(Messages.prefix + ChatColor.RED + "You have been perm muted by " + ChatColor.GOLD + muteby + ChatColor.RED + " for: " + ChatColor.GREEN + reason);

        }else if (tempMuteConf.contains("PlayerMute." + u)){

            String muteby = tempMuteConf.getString("PlayerMute." + u + ".MuteBy");
            String reason = tempMuteConf.getString("PlayerMute." + u + ".MuteReason");

            e.setCancelled(true);
            p.sendMessage(Messages.prefix + ChatColor.RED + "You have been temp muted by " + ChatColor.GOLD + muteby + ChatColor.RED + " for: " + ChatColor.GREEN + reason);
        }
    }
}
