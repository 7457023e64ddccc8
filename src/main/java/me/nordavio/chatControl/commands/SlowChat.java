/*
 * Enforces a per-player cooldown between chat messages while slow mode is on. For holders of
 * chatcontrol.slowchat, and when Slowchat.Enabled is set, the command toggles the static slowChat
 * flag and broadcasts a configured message with [player] and [duration] filled in. The chat
 * listener keeps each player's last accepted message time by name. While slowChat is true, a
 * message sent within Slowchat.Duration seconds of that time is cancelled; the player is then
 * added to slowChatCooldown and told how long remains.
 */
package me.nordavio.chatControl.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SlowChat implements CommandExecutor, Listener{
	
	String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8]");
	
	/**
	 * Holds the players whose last message was denied, so the chat format leaves it alone. An
	 * accepted message removes the player.
	 */
	public static List<Player> slowChatCooldown = Collections.synchronizedList(new ArrayList<Player>());
	
	public static boolean slowChat = false;
	
	private Main plugin;
	
	public SlowChat(Main plugin) {
		this.plugin = plugin;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		Player p = (Player) sender;
		
		
		if (cmd.getName().equalsIgnoreCase("slowchat"))
		{
			String enabled = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Slowchat.Enable-Message"));
			enabled = enabled.replace("[player]", p.getName());
			enabled = enabled.replace("[duration]", String.valueOf(plugin.getConfig().getInt("Slowchat.Duration")));
			
			
			String disabled = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Slowchat.Disable-Message"));
			disabled = disabled.replace("[player]", p.getName());
			disabled = disabled.replace("[duration]", String.valueOf(plugin.getConfig().getInt("Slowchat.Duration")));
			 
			
			if (!(p.hasPermission("chatcontrol.slowchat"))) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
				return true;
			}
			 
			
			 if(plugin.getConfig().getBoolean("Slowchat.Enabled")) {
				 if(slowChat) {
					 plugin.getServer().broadcastMessage(disabled);
					 
					 slowChat = false;
					 return true;
				 }else {
					 plugin.getServer().broadcastMessage(enabled);
					 
					  slowChat = true;
				 }
			 } else {
				 p.sendMessage(prefix+ChatColor.RED+" SlowChat has not been enabled in the config.");
			 }	 
		}
		
		return true;
	}
	
	/**
	 * Keyed by player name, holding System.currentTimeMillis of the last accepted message. Entries
	 * are written even while slow mode is off, so turning it on applies at once to players who
	 * just spoke.
	 */
	final private Map<String, Long> cooldownTime = new ConcurrentHashMap<String, Long>();
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		
		//Check for Bypass permissions!
		if(p.hasPermission("chatcontrol.bypass")) {
			//Return, so it it is possible for the player to chat.
			return;
		}
		
		long now = System.currentTimeMillis();
		String name = p.getName();
		Long lastChat = cooldownTime.get(name);
		//Check if lastChat is null, don't cancel the event.
		if (lastChat != null && slowChat) {
			// Denied messages never update this time, so the wait counts from the last accepted
			// message, not from the latest attempt.
			long earliestNext = lastChat + (plugin.getConfig().getInt("Slowchat.Duration") * 1000);
			if (now < earliestNext) {
				//Cancel the event.
				if(!slowChatCooldown.contains(p)) slowChatCooldown.add(p);
				// Rounds up to whole seconds. With Duration 5, last chat at 10000 ms and now 12300
				// ms, earliestNext is 15000 and 2700 / 1000 + 1 gives 3; exactly 2000 ms left also
				// shows 3.
				int timeRemaining = (int) ((earliestNext - now) / 1000) + 1;
				String deny = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Slowchat.Deny-Message"));
				deny = deny.replace("[player]", p.getName());
				deny = deny.replace("[duration]", String.valueOf(plugin.getConfig().getInt("Slowchat.Duration")));
				deny = deny.replace("[time]", String.valueOf(timeRemaining));
				Utils.sendMessage(p,deny);
				
				e.setCancelled(true);
				return;
			}
		}
		//Update latest speaking time
		cooldownTime.put(name, now);
		slowChatCooldown.remove(p);
	}

}
