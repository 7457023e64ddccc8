/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The line is shown as String.format(format, name, message) unless cancelled. */
public class AsyncPlayerChatEvent extends PlayerEvent {
	private String message;
	private String format = "<%1$s> %2$s";
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFormat() {
		return format;
	}

	/** Throws, as Bukkit does, when the format is not a valid pattern for two strings. */
	public void setFormat(String format) {
		String.format(format, "", "");
		this.format = format;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
