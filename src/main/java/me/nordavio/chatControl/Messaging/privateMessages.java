/*
 * Sends a private message from one player to another. It checks the config switch and the
 * permission, then finds the target from the first argument and joins the remaining arguments into
 * the text. It delivers three formatted versions: one to the sender, one to the receiver and one
 * to each player in SocialSpy's list. All formats come from the Chat.PrivateMessages config
 * section.
 */
package me.nordavio.chatControl.Messaging;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class privateMessages implements CommandExecutor{
	
	String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8]");
	private Main plugin;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if  (!(sender instanceof Player)){
			System.out.println("You can not permform this command from the console.");	
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("msg")) {
			Player p = (Player) sender;
			// Turning the feature off and lacking the permission give the same deny message.
			if (!Main.plugin.getConfig().getBoolean("Chat.PrivateMessages.Enabled") || !p.hasPermission("chatcontrol.message")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Deny-Message")));
				return true;
			}
			if (args.length == 0) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Usage-Message")));
				return true;
			}else {
				// The first argument names the target; getPlayer matches online players only, so
				// an unknown or offline name yields null and the not-found message.
				Player t = Main.plugin.getServer().getPlayer(args[0]);
				if (t != null) {
						String msg = "";
						// Words after the name are joined with spaces and trimmed: "/msg Steve hi
						// there" gives args ["Steve","hi","there"] and the text "hi there". With
						// only a name, the text is empty but is still sent.
						for (int i = 1; i < args.length; i++) {
							msg += args[i] + " ";
						}
						msg = msg.trim();
						// The sender format names the sender with [player], while the receiver and
						// spy formats use [sender].
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Sender-Format").replace("[player]", p.getName()).replace("[message]", msg).replace("[receiver]", t.getName())));
						t.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Receiver-Format").replace("[sender]", p.getName()).replace("[message]", msg).replace("[receiver]", t.getName())));
						// Every player in the list gets a copy, including the sender or receiver
						// if they have spy turned on.
						for (Player spy : SocialSpy.enabledList) {
							spy.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.Social-Spy.Format").replace("[sender]", p.getName()).replace("[message]", msg).replace("[receiver]", t.getName())));
						}
						
				}else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Chat.PrivateMessages.playerNotFound-Message")));
					
				}
			}
			
		}
		
		return true;
	}

	
}
