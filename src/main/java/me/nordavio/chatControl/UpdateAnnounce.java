package me.nordavio.chatControl;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells admins who join that a newer version is out, once the update check has found one.
 */
public class UpdateAnnounce implements Listener{

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(Main.update && p.hasPermission("chatcontrol.admin")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cVersion &7" + Main.version + " &cof ChatControl is out."));
		}
	}
}
