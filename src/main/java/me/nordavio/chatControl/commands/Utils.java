package me.nordavio.chatControl.commands;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {

	/**
	 * Translates '&' colour codes and sends the text to the player.
	 */
	public static void sendMessage(Player p, String message) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
}
