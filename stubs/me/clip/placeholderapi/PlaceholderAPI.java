/* Stand-in for the PlaceholderAPI plug-in (not served here): only the members ChatControl calls. */
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
	/** Resolves %player_name% and %player_world% for the player; other text stays as it is. */
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName()).replace("%player_world%", player.getWorld().getName());
	}
}
