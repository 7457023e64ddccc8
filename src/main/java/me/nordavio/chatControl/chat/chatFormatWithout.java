/*
 * Sets the chat format for ordinary public chat at HIGHEST priority, putting the message and
 * player name into the configured Chat.Format. Players in area chat or staff chat are skipped, as
 * are messages that muted chat or the slow-chat cooldown blocks; those are left to their own
 * handlers.
 */
package me.nordavio.chatControl.chat;

import me.nordavio.chatControl.Main;
import me.nordavio.chatControl.commands.MuteChat;
import me.nordavio.chatControl.commands.SlowChat;
import me.nordavio.chatControl.staffChat.staffChat;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class chatFormatWithout implements Listener{


	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent e) {
		if(AreaChat.AreaChatEnabled == true && AreaChat.hasAreaChatEnabled.contains(e.getPlayer())) {
			return;
		}else if(MuteChat.muteChat == true && !e.getPlayer().hasPermission("chatcontrol.bypass")) {
			return;
		}else if(SlowChat.slowChatCooldown.contains(e.getPlayer())) {
			return;
		}
		
		final Player p = e.getPlayer();
		
		if(staffChat.staffChatEnabled.contains(p)) {
			return;
		}
		
		// '%' in the message is escaped so it is not read as a format specifier
		if(p.hasPermission("chatcontrol.colorchat") == false) {
			try {
				// Without colorchat, '&' codes are first turned into colours and then stripped.
				// For example, "&aHi 50%" becomes "Hi 50%%", which the format then shows as "Hi
				// 50%".
				String withPlaceholders = Main.plugin.getConfig().getString("Chat.Format").replace("[message]", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', e.getMessage())).replace("%", "%%")).replace("[player]", p.getName());
				e.setFormat(withPlaceholders);
			}catch(Exception exception) {
				Main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cERROR: Could not get the Chat Format."));
			}
		}
		else {
			try {
				// With colorchat the message goes in as typed; its '&' codes are translated only
				// if Chat.Format's own handling does so elsewhere.
				String withPlaceholders = Main.plugin.getConfig().getString("Chat.Format").replace("[message]", e.getMessage().replace("%", "%%")).replace("[player]", p.getName());
				e.setFormat(withPlaceholders);
			}catch(Exception exception) {
				Main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cERROR: Could not get the Chat Format."));
			}
		}
	}
}
