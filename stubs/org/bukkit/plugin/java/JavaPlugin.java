/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	@Override
	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads the config file again, with the bundled config.yml as its defaults. */
	public void reloadConfig() {
		try {
			String text = configFile.exists() ? Files.readString(configFile.toPath()) : "";
			config = new FileConfiguration(text, getClass().getClassLoader().getResourceAsStream("config.yml"));
		} catch (IOException e) {
			// Bukkit logs a read failure and goes on with an empty config, but this stub throws
			// instead.
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			configFile.getParentFile().mkdirs();
			Files.writeString(configFile.toPath(), getConfig().saveToString(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Bukkit logs a failed save rather than throwing.
			throw new UncheckedIOException(e);
		}
	}
}
