package me.nordavio.chatControl.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nordavio.chatControl.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Finds domain-like text in chat and applies the configured notify, cancel, replace and kick
 * actions.
 */
public class antiLinks implements Listener{
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		// The message is lowercased once, so the pattern and the whitelist are compared without
		// case.
		final String msg = e.getMessage().toLowerCase();
		Main.plugin.getConfig().getString("Chat.NoLinks.Regex");
		// Matches a name, then a separator (dot, "dot", "(dot)", -, ;, :, comma, _ or /) with
		// optional spaces, then any two letters or a listed domain ending. "example dot com"
		// matches, and so does "a.co".
		Pattern pattern = Pattern.compile("[a-zA-Z0-9\\-\\.]+\\s?(\\.|dot|\\(dot\\)|-|;|:|,|_|\\/)\\s?([a-zA-Z]{2}|aero|asia|biz|cat|com|coop|edu|gov|info|int|jobs|mil|mobi|museum|name|net|org|pro|tel|travel)\\b");
		Matcher matcher = pattern.matcher(msg);
		// Actions repeat for each match, so a message with two links notifies staff twice.
		while (matcher.find()) {
		    String match = matcher.group(0);
		    
		    // A whitelist entry exempts a message only when it equals the whole lowercased
		    // message.
		    if(!Main.plugin.getConfig().getStringList("Chat.NoLinks.Whitelist").contains(msg)) {
		    	if(!p.hasPermission("chatcontrol.bypass")) {
		    		
		    		if(Main.plugin.getConfig().getBoolean("Chat.NoLinks.Notify.Enabled") == true) {
		    			String mesg = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.NoLinks.Notify.Message")).replace("[player]", p.getName()).replace("[message]", e.getMessage()).replace("[link]", match);
		    			for(Player plr: Main.plugin.getServer().getOnlinePlayers()) {
		    				if(plr.hasPermission("chatcontrol.notify")) {
		    					plr.sendMessage(mesg);
		    				}
		    			}
		    		}
		    		
		    		if(Main.plugin.getConfig().getBoolean("Chat.NoLinks.Cancel-Message.Enabled") == true) {
						e.setCancelled(true);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.NoLinks.Cancel-Message.Deny-Message")));
					}
		    		
		    		if(Main.plugin.getConfig().getBoolean("Chat.NoLinks.Replace-Links.Enabled") == true) {
		    			String cleanMsg = e.getMessage().replaceAll(match, Main.plugin.getConfig().getString("Chat.NoLinks.Replace-Links.Replacement"));
		    			e.setMessage(cleanMsg);
		    		}
		    		
		    		if(Main.plugin.getConfig().getBoolean("Chat.NoLinks.Kick-Player.Enabled") == true) {
		    			// [line] in the kick reason becomes a line break.
		    			final String reason = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.NoLinks.Kick-Player.Reason")).replace("[line]", "\n");
		    			// kicking must happen on the main server thread
		    			Main.plugin.getServer().getScheduler().runTask(Main.plugin, new Runnable() {
		    				
							@Override
							public void run() {
								p.kickPlayer(reason);
							}
		    			});
		    		}
		    		
		    	}
		    }
		    
		}
	}

}
