/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** What reaches a player while online is printed by the server with the player's name. */
public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final Location location;
	private final List<String> permissions;
	private final boolean playedBefore;

	public Player(Server server, String name, Location location, List<String> permissions, boolean playedBefore) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.permissions = permissions;
		this.playedBefore = playedBefore;
	}

	public String getName() {
		return name;
	}

	/** "*" grants every permission. */
	public boolean hasPermission(String permission) {
		return permissions.contains("*") || permissions.contains(permission);
	}

	private boolean isOnline() {
		return server.getPlayer(name) == this;
	}

	@Override
	public void sendMessage(String message) {
		if (isOnline()) {
			server.print(name, message);
		}
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		if (isOnline()) {
			server.print(name, "(sound " + sound + ")");
		}
	}

	public void kickPlayer(String message) {
		if (isOnline()) {
			server.print(name, "(kicked: " + message + ")");
			server.quit(name);
		}
	}
}
