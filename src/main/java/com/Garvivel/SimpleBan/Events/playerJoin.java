/*
 * Kicks banned players as they join. It checks their UUID under PlayerBans in the permanent ban
 * config and then in the temporary one, and puts the stored BannedBy and BanReason values in the
 * kick message. The unban command removes these keys, after which the player can join again.
 */
package com.Garvivel.SimpleBan.Events;

import com.Garvivel.SimpleBan.Main;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class playerJoin implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        Player p = e.getPlayer();
        UUID u = p.getUniqueId();

        // Permanent bans take precedence, so a UUID present in both configs is kicked with the
        // permanent wording.
        if (Main.banConfig.getConfig().contains("PlayerBans." + u)){

            String bannedBy = Main.banConfig.getConfig().getString("PlayerBans." + u + ".BannedBy");
            String reason = Main.banConfig.getConfig().getString("PlayerBans." + u + ".BanReason");

            // The newline splits the kick screen into a banned-by line and a reason line; a
            // missing value shows as null.
            p.kickPlayer(ChatColor.GRAY + "You were Banned by " + ChatColor.GOLD + bannedBy + "\n"+ ChatColor.GRAY + "Reason: " + ChatColor.RED + reason);

        }else if (Main.TempBanConfig.getConfig().contains("PlayerBans." + u)){

            String bannedBy = Main.TempBanConfig.getConfig().getString("PlayerBans." + u + ".BannedBy");
            String reason = Main.TempBanConfig.getConfig().getString("PlayerBans." + u + ".BanReason");

            p.kickPlayer(ChatColor.GRAY + "You were Temp Banned by " + ChatColor.GOLD + bannedBy + "\n"+ ChatColor.GRAY + "Reason: " + ChatColor.RED + reason);
        }
    }
}
