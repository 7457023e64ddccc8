package me.nordavio.chatControl.chat;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.nordavio.chatControl.Main;
import me.nordavio.chatControl.commands.MuteChat;
import me.nordavio.chatControl.commands.SlowChat;
import me.nordavio.chatControl.staffChat.staffChat;
import me.nordavio.chatControl.staffChat.staffChatWithPapi;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Sets the chat format, with PlaceholderAPI placeholders resolved for the sender.
 */
public class chatFormatWith extends PlaceholderExpansion implements Listener{

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public String getIdentifier() {
		return null;
	}

	@Override
	public String getVersion() {
		return null;
	}
	
	
	
	/**
	 * HIGHEST priority runs after lower-priority listeners, so the format is set last.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent e) {
		// Each return leaves the format alone when another feature handles the message: area chat,
		// mute without bypass, a slow-chat cooldown, or either staff chat.
		if(AreaChat.AreaChatEnabled == true && AreaChat.hasAreaChatEnabled.contains(e.getPlayer())) {
			return;
		}else if(MuteChat.muteChat == true && !e.getPlayer().hasPermission("chatcontrol.bypass")) {
			return;
		}else if(SlowChat.slowChatCooldown.contains(e.getPlayer())) {
			return;
		}else if(staffChat.staffChatEnabled.contains(e.getPlayer())) {
			return;
		}else if(staffChatWithPapi.staffChatEnabled.contains(e.getPlayer())) {
			return;
		}
		
		
		final Player p = e.getPlayer();
		
		if(staffChat.staffChatEnabled.contains(p)) {
			return;
		}
		
		// placeholders are resolved before the message is inserted, and '%' is escaped for the format string
		if(p.hasPermission("chatcontrol.colorchat") == false) {
			try {
				String noPlaceholders = Main.plugin.getConfig().getString("Chat.Format").replace("[player]", p.getName());
				// Without colorchat, '&' codes are translated and then stripped, so "&ahi" arrives
				// as "hi". "50%" becomes "50%%", which the format prints as "50%".
				String withPlaceholders = PlaceholderAPI.setPlaceholders(p, noPlaceholders).replace("[message]", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', e.getMessage())).replace("%", "%%"));
				e.setFormat(withPlaceholders);
			}catch (Exception exception) {
				Main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cERROR: Could not get the Chat Format."));
			}
		}
		else {
			String message = e.getMessage();
			try {
				String noPlaceholders = Main.plugin.getConfig().getString("Chat.Format").replace("[player]", p.getName());
				// With colorchat, the text is inserted as typed. Its '&' codes are not translated
				// here.
				String withPlaceholders = PlaceholderAPI.setPlaceholders(p, noPlaceholders).replace("[message]", message.replace("%", "%%"));
				e.setFormat(withPlaceholders);
			}catch (Exception exception) {
				Main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cERROR: Could not get the Chat Format."));
			}
		}
	}
}
