/*
 * Clears chat for a player holding chatcontrol.clearchat by sending 100 blank lines to every
 * online player without chatcontrol.bypass. It then broadcasts the configured Clearchat.Message
 * with [player] replaced by the sender's name. The Clearchat.Enabled switch is read on each call,
 * so the command does nothing but warn until the config turns it on.
 */
package me.nordavio.chatControl.commands;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class ClearChat implements CommandExecutor, Listener {

	String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8]");
	
	private Main plugin;
	
	public ClearChat(Main plugin) {
		this.plugin = plugin;
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		
		Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("ClearChat")) {
			// The message is built before the enabled and permission checks, so the
			// Clearchat.Message key is read on every use.
			String msg = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Clearchat.Message")).replace("[player]", p.getName());
	
			if(plugin.getConfig().getBoolean("Clearchat.Enabled")) {
				if(!(p.hasPermission("chatcontrol.clearchat"))) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
					return true;
				}
				
				if(p.hasPermission("chatcontrol.clearchat")) {
					// Push earlier messages out of view with blank lines
					for(int x = 0; x < 100; x++) {
						for(Player player : Main.plugin.getServer().getOnlinePlayers()) {
							if(!(player.hasPermission("chatcontrol.bypass"))) {
								player.sendMessage("");
							}
						}
					}
					
					plugin.getServer().broadcastMessage(msg);
					return true;
				
				}
			} else {
				p.sendMessage(prefix+ChatColor.RED+" ClearChat has not been enabled in the config.");
			}
		}
		return true;
	}

}
