/*
 * Handles the main plugin command for players. Non-players are turned away, and players without
 * chatcontrol.admin only see a version banner. Admins get a short command list, the full help
 * page, a config reload or the about text, depending on the first argument. Sub-commands are
 * matched case-insensitively on args[0] in that order. Every path returns true, so Bukkit never
 * prints the command's usage text.
 */
package me.nordavio.chatControl.commands;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatControl implements CommandExecutor{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders other than players, such as the console, are answered on the server's standard
		// output, not through the sender.
		if(!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		
		Player p = (Player)sender;
		
		// The admin permission gates every sub-command below, so a player lacking it never reaches
		// help, reload or about.
		if(!(p.hasPermission("chatcontrol.admin"))) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7C&aC&8] &cYou are unable to perform any sub-commands."));
			return true;
		}
		
		// With no arguments args[0] would not exist, so this check must stay ahead of every
		// args[0] comparison below.
		if(args.length == 0) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7Chat&aControl&8]"));
			p.sendMessage(ChatColor.GOLD + "/cc help" + ChatColor.GRAY + " - displays the help page");
			p.sendMessage(ChatColor.GOLD + "/helpme" + ChatColor.YELLOW + " <message>" + ChatColor.GRAY + " - get help from an online staff member");
			return true;
		}
		
		if(args[0].equalsIgnoreCase("help")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7Chat&aControl&8]:"));
			p.sendMessage(ChatColor.GOLD + "/cc help" + ChatColor.GRAY + " - Displays the help menu.");
			p.sendMessage(ChatColor.GOLD + "/slowchat" + ChatColor.GRAY + " - Slows the chat");
			p.sendMessage(ChatColor.GOLD + "/clearchat" + ChatColor.GRAY + " - Clears the chat");
			p.sendMessage(ChatColor.GOLD + "/mutechat" + ChatColor.GRAY + " - mutes the chat");
			p.sendMessage(ChatColor.GOLD + "/cc about" + ChatColor.GRAY + " - Displays the information about the plugin");
			p.sendMessage(ChatColor.GOLD + "/cc reload" + ChatColor.GRAY + " - reloads the config file.");
			p.sendMessage(ChatColor.GOLD + "/staffchat <message>" + ChatColor.GRAY + " - Toggle staff chat or send a message.");
			return true;
		}
		
		if(args[0].equalsIgnoreCase("reload") && p.hasPermission("chatcontrol.admin")) {
			// Any exception from the reload is printed to the console and reported to the player;
			// on success the method returns at once.
			try {
				Main.plugin.reloadConfig();
				p.sendMessage(ChatColor.GREEN + " Config file has been reloaded.");
				return true;
			} catch(Exception e) {
				e.printStackTrace();
				p.sendMessage(ChatColor.RED + " ERROR: Could not reload config file. See console for more information");
			}
		}
		
		if(args[0].equalsIgnoreCase("about")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "\n&8[&7Chat&aControl&8] &7 - By Kestrel"));
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "    &8 - &7Version: &81.10"));
			return true;
		}
		
		// Unrecognised sub-commands, such as "/cc foo", get no reply.
		return true;
	}
}
