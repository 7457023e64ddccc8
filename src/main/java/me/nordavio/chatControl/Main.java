/*
 * Starts the plugin when the server enables it. It writes default config values to disk, binds
 * each command name to an executor and registers the chat listeners. It then picks either the
 * PlaceholderAPI-aware or the plain chat format and staff chat handlers. A background task asks
 * the Spigot API for the latest version and stores the result in static fields. The static fields
 * hold state shared with other classes, chiefly the instance reached through Main.plugin and the
 * link whitelist read by antiLinks.
 */
package me.nordavio.chatControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.nordavio.chatControl.Messaging.SocialSpy;
import me.nordavio.chatControl.Messaging.privateMessages;
import me.nordavio.chatControl.antiswear.AntiSwear;
import me.nordavio.chatControl.antiswear.JoinAndLeave.JoinAndLeave;
import me.nordavio.chatControl.chat.AreaChat;
import me.nordavio.chatControl.chat.antiLinks;
import me.nordavio.chatControl.chat.chatFormatWith;
import me.nordavio.chatControl.chat.chatFormatWithout;
import me.nordavio.chatControl.commands.ChatControl;
import me.nordavio.chatControl.commands.ClearChat;
import me.nordavio.chatControl.commands.MuteChat;
import me.nordavio.chatControl.commands.SlowChat;
import me.nordavio.chatControl.commands.helpMe;
import me.nordavio.chatControl.staffChat.staffChat;
import me.nordavio.chatControl.staffChat.staffChatWithPapi;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Set to true only by the update check when the fetched version differs from the one in
	 * plugin.yml; version then holds the fetched string.
	 */
	public static Boolean update = false;
	public static Main plugin = null;
	public static Main getInstance = null;
	public static List<String> links;
	public static String version = "0";

	public void onEnable() {
		// Assigned first because config reads in the other classes and the update task both go
		// through this static field.
		plugin = this;
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Config comes before everything else so default values exist before any handler reads a
		// path.
		registerConfig();
		registerCommands();
		registerEvents();
		updateCheck();
		// Runs after registerCommands, so its staffchat executor replaces the one set there; the
		// last setExecutor call for a command wins.
		registerPlaceholderAPI();
		registerMetrics();
	
		
		// The whitelist is copied into the static list at this point; later edits to the config do
		// not change it unless this list is assigned again.
		links = getConfig().getStringList("Chat.NoLinks.Whitelist");
		


	}
	
	private void registerMetrics() {
		new Metrics(this);
		
	}

	private void registerPlaceholderAPI() {
		// Exactly one of the two chat format listeners and one of the two staff chat handlers is
		// registered, chosen by whether PlaceholderAPI is enabled at this moment.
		if  (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
			 getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &6Found PlaceholderAPI."));
			
			getServer().getPluginManager().registerEvents(new chatFormatWith(), this);
			getServer().getPluginManager().registerEvents(new staffChatWithPapi(), this);
			getCommand("staffchat").setExecutor(new staffChatWithPapi());
			getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &aHooked into PlaceholderAPI."));
		}else {
			getServer().getPluginManager().registerEvents(new chatFormatWithout(), this);
			getServer().getPluginManager().registerEvents(new staffChat(), this);
			getCommand("staffchat").setExecutor(new staffChat());
		

		}	
	}



	private void updateCheck() {
	// Runs off the main thread so the network round trip does not stall the server; the console
	// messages are also sent from this thread.
	plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
		
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("https://www.spigotmc.org/api/general.php").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.getOutputStream().write("key=YOUR_SPIGOT_API_KEY&resource=YOUR_RESOURCE_ID".getBytes("UTF-8"));
			String oldVersion = plugin.getDescription().getVersion();
			// Only the first response line is read, with letters and spaces removed, so a reply of
			// "v1.11 beta" becomes "1.11", which differs from a local "1.10" and marks an update.
			String newVersion = new BufferedReader(new InputStreamReader(c.getInputStream())).readLine().replaceAll("[a-zA-Z ]", "");
			// Plain string equality, so any difference counts as an update, whether the fetched
			// version is older or newer.
			if (!newVersion.equals(oldVersion)) {
				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &cYou do no have the lastest updated version for ChatControl+."));
		
				  update = true;
				  version = newVersion;
				
			}else {
				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &aChatControl+ is fully updated."));
			}
		}catch(IOException e) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "ERROR: Could not make connection to SpigotMc.org, this is most likey due to it being down or there is no internet connection");
			
		}
		  
	});	
	}
	

	private void registerEvents() {
		getServer().getPluginManager().registerEvents(new MuteChat(this),this);
	    getServer().getPluginManager().registerEvents(new SlowChat(this),this);
		getServer().getPluginManager().registerEvents(new AntiSwear(),this);
		getServer().getPluginManager().registerEvents(new UpdateAnnounce(),this);
		getServer().getPluginManager().registerEvents(new JoinAndLeave(),this);
		getServer().getPluginManager().registerEvents(new antiLinks(),this);
		getServer().getPluginManager().registerEvents(new AreaChat(),this);
		
	}

	private void registerCommands() {
		this.getCommand("chatcontrol").setExecutor(new ChatControl());
		this.getCommand("ClearChat").setExecutor(new ClearChat(this));
		this.getCommand("MuteChat").setExecutor(new MuteChat(this));
		this.getCommand("SlowChat").setExecutor(new SlowChat(this));
	    this.getCommand("helpme").setExecutor(new helpMe(this));
	    this.getCommand("staffchat").setExecutor(new staffChat());
	    this.getCommand("areachat").setExecutor(new AreaChat());
	    this.getCommand("msg").setExecutor(new privateMessages());
	    this.getCommand("socialspy").setExecutor(new SocialSpy());
		
		
		
	}

	private void registerConfig() {
		// copyDefaults(true) fills any path missing from the file with the bundled default, and
		// saveConfig writes the merged result back to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();

		
	}

	
	

}
