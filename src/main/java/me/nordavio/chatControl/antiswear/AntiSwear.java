/*
 * Checks chat messages against a configured word list when the filter is enabled. Players with the
 * bypass permission are not filtered. On the first listed word found, the message is either
 * cancelled with a deny notice, or, if Censor is on, rewritten.
 */
package me.nordavio.chatControl.antiswear;

import me.nordavio.chatControl.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AntiSwear implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if(Main.plugin.getConfig().getBoolean("ChatFilter.Enabled") == true) {
			Player p = e.getPlayer();
			// The message is lowercased and split on single spaces, so punctuation stays attached:
			// "word!" does not match a list entry "word".
			for(String word: e.getMessage().toLowerCase().split(" ")) {

				if(Main.plugin.getConfig().getStringList("ChatFilter.Filter-List").contains(word)) {
					if(!p.hasPermission("chatcontrol.bypass")) {
						if(Main.plugin.getConfig().getBoolean("ChatFilter.Cancel-Message") == true){
							e.setCancelled(true);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("ChatFilter.Deny-Message").replace("[player]", p.getName())));
							// Stopping at the first match means one deny notice, however many
							// listed words appear.
							break;
						}else
							if(Main.plugin.getConfig().getBoolean("ChatFilter.Censor") == true){
								// Censoring rewrites the whole lowercased message, so the sent
								// text loses its capitals. Each list entry is replaced as a
								// substring, so an entry "ab" is also masked inside "cab".
								String newMessage = e.getMessage().toLowerCase();
								String censorWord = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("ChatFilter.Censor-Fill"));
								for(String words: Main.plugin.getConfig().getStringList("ChatFilter.Filter-List")) {
									newMessage = newMessage.replace(words, censorWord);
								}
								e.setMessage(newMessage);
								break;
							}
					}
				}

			}
		}

	}
}
