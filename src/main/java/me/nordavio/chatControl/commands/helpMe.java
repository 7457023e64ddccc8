/*
 * Lets a player with chatcontrol.helpme send a help request when Helpme.Enabled is set. The
 * arguments are joined into a reason, echoed back to the requester and broadcast to everyone
 * holding chatcontrol.notify.
 */
package me.nordavio.chatControl.commands;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class helpMe implements CommandExecutor{

	String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8]");
	
	private Main plugin;
	
	public helpMe(Main plugin) {
		this.plugin = plugin;
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		
		Player p = (Player)sender;
		
		if(cmd.getName().equalsIgnoreCase("helpme")) {
			if(!(p.hasPermission("chatcontrol.helpme"))) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
				return true;
			}
		
			if(plugin.getConfig().getBoolean("Helpme.Enabled")) {
				if(args.length == 0) {
					Utils.sendMessage(p, "&8[&7C&aC&8] &cReason needed. Usage /helpme <reason>");
				} else {
					String hm = "";
					
					// Each argument gets a trailing space and trim then drops the last one, so
					// args {"stuck","here"} become "stuck here".
					for(int i = 0; i < args.length; i++) {
						hm += args[i] + " ";
					}
					
					hm = hm.trim();
					
					p.sendMessage(prefix+ChatColor.GREEN+" You have requested help for: "+ChatColor.RED+hm);
					// Bukkit's permission broadcast reaches only holders of chatcontrol.notify, so
					// the requester sees this line only if they hold it too.
					plugin.getServer().broadcast(prefix+" "+ChatColor.DARK_RED+p.getName()+ChatColor.RED+" needs help. Reason: "+ChatColor.GRAY+hm, "chatcontrol.notify");
				}
			} else {
				p.sendMessage(prefix+ChatColor.RED+" HelpMe has not been enabled in the config.");
			}
		}
		return true;
	}
}
