/*
 * Toggles whether a player receives copies of private messages. The /socialspy command adds the
 * sender to a static list or removes them from it. privateMessages walks that same list to send
 * each spy a formatted copy.
 */
package me.nordavio.chatControl.Messaging;

import java.util.ArrayList;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SocialSpy implements CommandExecutor{
	/**
	 * Shared with privateMessages in the same package; it holds Player objects, and an entry stays
	 * until that player runs the command again.
	 */
	static ArrayList<Player> enabledList = new ArrayList<>();
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders are rejected because the list holds only players.
		if  (!(sender instanceof Player)){
			System.out.println("You can not permform this command from the console.");	
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("socialspy")) {
			Player p = (Player) sender;
			if (!p.hasPermission("chatcontrol.socialspy")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
			    return true;
				
			}
			// Running the command a second time removes the player, so the command works as an
			// on/off switch.
			if (enabledList.contains(p)) {
				enabledList.remove(p);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Social-Spy.Disabled-Message")));
			}else {
				enabledList.add(p);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Social-Spy.Enabled-Message")));
			}
			
		}
		return true;
	}

}
