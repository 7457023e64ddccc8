/*
 * Lets players toggle a proximity chat mode by command. While it is on, their messages are
 * cancelled and re-sent only to themselves and to players in the same world within the configured
 * distance. Toggle state lives in the static hasAreaChatEnabled list, which chatFormatWithout also
 * reads so it skips these players.
 */
package me.nordavio.chatControl.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nordavio.chatControl.Main;
import me.nordavio.chatControl.staffChat.staffChat;
import me.nordavio.chatControl.staffChat.staffChatWithPapi;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AreaChat implements CommandExecutor, Listener{

	/**
	 * Read once when the class is initialised, so a later config reload leaves it unchanged.
	 * Main.plugin must already be set when this class loads.
	 */
	public static Boolean AreaChatEnabled = Main.plugin.getConfig().getBoolean("Chat.AreaChat.Enabled");

	/**
	 * The list is synchronized because onChat runs on asynchronous chat threads while the command
	 * runs on the main thread.
	 */
	public static List<Player> hasAreaChatEnabled = Collections.synchronizedList(new ArrayList<Player>());

	public static ArrayList<Player> CanSee = new ArrayList<Player>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;

		}
		Player p = (Player) sender;

		if(cmd.getName().equalsIgnoreCase("areachat")) {
			if(AreaChatEnabled == true) {
				// Any use of the command while area chat is enabled in config takes the player out
				// of both staff chat modes first. This happens even when the permission check
				// below then denies it.
				if(staffChat.staffChatEnabled.contains(p)) {
					staffChat.staffChatEnabled.remove(p);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("StaffChat.Disabled-Message").replace("[prefix]", Main.plugin.getConfig().getString("StaffChat.Prefix"))));
				}
				if(staffChatWithPapi.staffChatEnabled.contains(p)) {
					staffChatWithPapi.staffChatEnabled.remove(p);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("StaffChat.Disabled-Message").replace("[prefix]", Main.plugin.getConfig().getString("StaffChat.Prefix"))));
				}
				if(p.hasPermission("chatcontrol.areachat.use") == false) {
					// Colour codes are translated before the placeholders are filled, so '&' in a
					// player or world name is not turned into a colour.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.AreaChat.Deny-Message")).replace("[player]", p.getName()).replace("[world]", p.getWorld().getName()));
					return true;
				}
				else {
					if(p.hasPermission("chatcontrol.areachat.use") == true) {
						// Toggles membership: present means remove (off), absent means add (on).
						if(hasAreaChatEnabled.contains(p)) {
							hasAreaChatEnabled.remove(p);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.AreaChat.Disabled-Message")).replace("[player]", p.getName()).replace("[world]", p.getWorld().getName()));
						}
						else {
							hasAreaChatEnabled.add(p);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.AreaChat.Enabled-Message")).replace("[player]", p.getName()).replace("[world]", p.getWorld().getName()));

						}
					}
				}
			}
			else {
				// With area chat disabled in config, the command only prints a version notice.
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
			}
		}

		return true;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String msg = e.getMessage();


		if(AreaChatEnabled == true) {
			if(hasAreaChatEnabled.contains(p)) {
				e.setCancelled(true);
				
				for(Player listenners: Main.plugin.getServer().getOnlinePlayers()) {
					
					// The sender is found by name and gets the Sender format, which has no
					// distance.
					if(p.getName().equals(listenners.getName())) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.AreaChat.Format.Sender")).replace("[player]", p.getName()).replace("[message]", msg));
					}
					else if(p.getWorld().equals(listenners.getWorld()) && p.getLocation().distance(listenners.getLocation()) < Main.plugin.getConfig().getInt("Chat.AreaChat.Distance")){
						double distance = p.getLocation().distance(listenners.getLocation());
						// The distance is rounded to whole metres: 12.6 blocks shows as "13m".
						listenners.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.AreaChat.Format.Receiver")).replace("[distance]", Math.round(distance) + "m").replace("[player]", p.getName()).replace("[message]", msg));
					}
				}	
			}

		}
	}


}
