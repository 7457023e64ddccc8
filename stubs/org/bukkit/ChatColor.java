/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GOLD('6'), GRAY('7'), YELLOW('e'), DARK_RED('4');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}
