/*
 * Stand-in for the Bukkit/Spigot server (the host, not served here): the server members ChatControl
 * calls, and the server's part that loads the plug-in named by plugin.yml, lets players join, type
 * commands and chat, and ticks the scheduler. Everything a player or the console receives is
 * printed as "[receiver] text", with the colour sign shown as '&'.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final ConsoleCommandSender console = message -> print("console", message);
	private final PluginManager pluginManager = new PluginManager(console);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> playedBefore = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	/** Starts the server; the argument PlaceholderAPI counts that plug-in as enabled. Lines are read from standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		for (String name : args) {
			server.getPluginManager().setEnabled(name);
		}
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.type(line);
		}
	}

	/** Loads the plug-in named by plugin.yml in a class loader of its own, as a server does, and enables it. */
	public JavaPlugin enable() throws Exception {
		Bukkit.setServer(this);
		URL classes = Server.class.getProtectionDomain().getCodeSource().getLocation();
		ClassLoader loader = new URLClassLoader(new URL[] {classes}, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null && name.startsWith("me.nordavio.")) {
						loaded = findClass(name);
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")));
		for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			for (Object alias : (List<?>) entry.getValue().getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		String name = description.getName() + " v" + description.getVersion();
		console.sendMessage("[" + description.getName() + "] Enabling " + name);
		plugin.onEnable();
		pluginManager.setEnabled(description.getName());
		console.sendMessage("[" + description.getName() + "] " + name + " enabled");
		return plugin;
	}

	/**
	 * Handles one input line, then ticks once: "join NAME [WORLD] X Y Z [PERMISSION ...]", "quit NAME",
	 * "NAME: TEXT" (a command when TEXT starts with '/', else chat), "console: COMMAND" and
	 * "wait SECONDS", which ticks 20 times a second.
	 */
	public void type(String line) throws InterruptedException {
		String[] words = line.trim().split(" ");
		int colon = line.indexOf(": ");
		Player player = colon > 0 ? getPlayer(line.substring(0, colon)) : null;
		if (words[0].equals("join") && words.length >= 5) {
			int x = words[2].matches("-?[0-9.]+") ? 2 : 3;
			World world = worlds.computeIfAbsent(x == 2 ? "world" : words[2], World::new);
			Location location = new Location(world, Double.parseDouble(words[x]), Double.parseDouble(words[x + 1]), Double.parseDouble(words[x + 2]));
			join(words[1], location, Arrays.asList(words).subList(x + 3, words.length));
		} else if (words[0].equals("quit") && words.length == 2) {
			quit(words[1]);
		} else if (words[0].equals("wait") && words.length == 2) {
			for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
				Thread.sleep(50);
				scheduler.tick();
			}
		} else if (colon > 0 && line.substring(0, colon).equals("console")) {
			dispatchCommand(console, line.substring(colon + 2).replaceFirst("^/", ""));
		} else if (player != null) {
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				dispatchCommand(player, text.substring(1));
			} else {
				chat(player, text);
			}
		} else if (!line.isBlank()) {
			print("server", "Not understood (is the player online?): " + line);
		}
		scheduler.tick();
	}

	private void join(String name, Location location, List<String> permissions) {
		Player player = new Player(this, name, location, permissions, !playedBefore.add(name));
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	public void quit(String name) {
		Player player = getPlayer(name);
		if (player != null) {
			PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + name + " left the game");
			pluginManager.callEvent(event);
			players.remove(player.getName());
			if (event.getQuitMessage() != null) {
				broadcastMessage(event.getQuitMessage());
			}
		}
	}

	/**
	 * This calls the chat event on the typing thread, in line with the caller. Bukkit fires
	 * AsyncPlayerChatEvent for player chat off the main thread.
	 */
	private void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			broadcastMessage(String.format(event.getFormat(), player.getName(), event.getMessage()));
		}
	}

	private void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			console.sendMessage("Error in /" + words[0] + ": " + e);
		}
	}

	public void print(String receiver, String text) {
		synchronized (out) {
			out.println("[" + receiver + "] " + text.replace('\u00a7', '&'));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/** The online player of that name, in any case, else null. */
	public Player getPlayer(String name) {
		// Only whole names match, ignoring case. Bukkit's getPlayer(String) also accepts a prefix
		// of an online player's name.
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** Sends the message to the holders of the permission (every player for null) and to the console. */
	public void broadcast(String message, String permission) {
		// This returns nothing, unlike Bukkit's broadcast, which returns how many receivers got
		// the message.
		for (Player player : getOnlinePlayers()) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
		console.sendMessage(message);
	}

	/**
	 * This reaches every player, while Bukkit sends only to holders of bukkit.broadcast.user and
	 * returns a count.
	 */
	public void broadcastMessage(String message) {
		broadcast(message, null);
	}
}
