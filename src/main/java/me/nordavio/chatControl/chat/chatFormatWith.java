/*
 * Builds the chat line for a normal message when PlaceholderAPI is present. It skips players whose
 * chat is handled elsewhere: area chat, muted chat, slow chat cooldown or either staff chat. It
 * then fills the configured Chat.Format with the player's name, PlaceholderAPI values and the
 * message, and sets the result as the event format. Players without chatcontrol.colorchat have
 * color codes removed from their text.
 */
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

public class chatFormatWith extends PlaceholderExpansion implements Listener {
	/**
	 * HIGHEST priority makes this run after lower-priority listeners such as antiLinks, so it sees
	 * a message that link replacement has already changed.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent e) {
		
		
		if ((AreaChat.AreaChatEnabled) && (AreaChat.hasAreaChatEnabled.contains(e.getPlayer()))){
			return;
		}
	      // While chat is muted, only players holding the bypass permission go on to be formatted
	      // here.
	      if (MuteChat.muteChat) {
	    	  
	          if (!e.getPlayer().hasPermission("chatcontrol.bypass")) {
	        	  return;
	          }  
	      }
	      
	    if (SlowChat.slowChatCooldown.contains(e.getPlayer()))
	          return;
	     Player p = e.getPlayer();
	      if (staffChat.staffChatEnabled.contains(p)) {
	    	  return;
	      }
		if  (staffChatWithPapi.staffChatEnabled.contains(e.getPlayer())){
			return;
	      }
		String message = e.getMessage();
		// For these players, '&' codes are first turned into color codes and then stripped, so
		// "&cHi" becomes plain "Hi".
		if (!p.hasPermission("chatcontrol.colorchat")){
				 try {
		      	   String format = Main.plugin.getConfig().getString("Chat.Format").replace("[player]", p.getName());
		      		// [player] is replaced before PlaceholderAPI runs and [message] after it, so
		      		// placeholders typed in the message are never expanded. Any "%" is doubled
		      		// because setFormat treats the text as a String.format pattern, where "%%"
		      		// prints a single "%".
		      		String withPlaceholders = PlaceholderAPI.setPlaceholders(p, format).replace("[message]", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', message)).replace("%", "%%"));
						 e.setFormat(withPlaceholders);
						 
			            
				 }catch(Exception ex) {
					// Any failure, such as a missing Chat.Format path, only logs to the console
					// and leaves the event's format unchanged.
					Main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cERROR: Could not get the Chat Format."));
					
				 }
			 }else {
				 try {
					 String format = Main.plugin.getConfig().getString("Chat.Format").replace("[player]", p.getName());
				      String withPlaceholders = PlaceholderAPI.setPlaceholders(p, format).replace("[message]", message.replace("%", "%%"));
				 e.setFormat(withPlaceholders);
				 
				 }catch(Exception ex) {
					 Main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cERROR: Could not get the Chat Format."));
						
				 }
		}
		  
	        
		}

	/**
	 * The expansion getters all return null; Main registers this class only as a listener.
	 */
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

}
