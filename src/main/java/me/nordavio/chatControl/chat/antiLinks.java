/*
 * Detects web addresses in chat and applies the configured responses. A regex finds candidates in
 * the lowercased message, and linkCheck lets the message through if any whitelisted text from
 * Main.links appears in it. Otherwise staff notification, cancelling, replacing and kicking each
 * run when their switch in the Chat.NoLinks section is enabled. Players with chatcontrol.bypass
 * are not affected.
 */
package me.nordavio.chatControl.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nordavio.chatControl.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class antiLinks implements Listener {
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Lowercased so the pattern and the whitelist match regardless of case; the original text
		// is still used for the notice and for replacement.
		String msg = e.getMessage().toLowerCase();
		// Matches a word, an optional space, a separator such as ".", "dot" or ",", then a
		// two-letter or listed ending. "example dot com" matches. A space after a mark counts only when
		// one stands before it too, so "example . com" matches and "hi, me" is plain writing.
		String regex = "[a-zA-Z0-9\\-\\.]+\\s?(\\.|dot|\\(dot\\)|-|;|:|,|_|\\/)((?<!\\w[.;:,_/-])\\s)?([a-zA-Z]{2}|aero|asia|biz|cat|com|coop|edu|gov|info|int|jobs|mil|mobi|museum|name|net|org|pro|tel|travel)\\b";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(msg);
		// The actions run once per match, so a message with two links notifies staff twice and
		// schedules two kicks.
		while (matcher.find()) {
			String match = matcher.group(0);
			// The whitelist test is on the whole message, not on the match: if any entry appears
			// anywhere in the message, every match in it is allowed.
			if (!linkCheck(msg) && (!p.hasPermission("chatcontrol.bypass"))) {
				if (Main.plugin.getConfig().getBoolean("Chat.NoLinks.Notify.Enabled")) {
					String mesg = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.NoLinks.Notify.Message")).replace("[player]", p.getName())
							.replace("[message]", e.getMessage())
							.replace("[link]", match);
					for (Player plr : Main.plugin.getServer().getOnlinePlayers()) {
						if (plr.hasPermission("chatcontrol.notify")) {
							plr.sendMessage(mesg);
						}	
					}
				}
				if (Main.plugin.getConfig().getBoolean("Chat.NoLinks.Cancel-Message.Enabled")) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.NoLinks.Cancel-Message.Deny-Message")));
					
				}
				if(Main.plugin.getConfig().getBoolean("Chat.NoLinks.Replace-Links.Enabled")) {
					// The match is lowercase while the message is not, so the match is quoted to
					// make regex characters literal and searched case-insensitively; the match
					// "example.com" also finds "Example.COM".
					String cleanMsg = e.getMessage().replaceAll("(?i)" + Pattern.quote(match), Main.plugin.getConfig().getString("Chat.NoLinks.Replace-Links.Replacement"));
					e.setMessage(cleanMsg);
					
				}
				if (Main.plugin.getConfig().getBoolean("Chat.NoLinks.Kick-Player.Enabled")) {
					// Any [line] in the configured reason becomes a line break in the kick screen.
					String reason = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.NoLinks.Kick-Player.Reason")).replace("[line]", "\n");
					// Kicking must happen on the main thread
					
				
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

	public boolean linkCheck(String message) {
		// A plain substring test against each entry in turn, returning at the first hit; an empty
		// whitelist always gives false.
		for (String msg : Main.links) {
			if (message.contains(msg)) {
				return true;
			}
		}
	
		return false;
	}
}
