/*
 * Toggles a server-wide chat mute and enforces it. For players with chatcontrol.mutechat, and when
 * Mutechat.Enabled is set, the command flips the static muteChat flag and broadcasts the matching
 * configured message. While the flag is set, the chat listener cancels every message from players
 * without chatcontrol.bypass and sends them Mutechat.Deny-Message. The flag lives only in memory
 * and starts false each time the class loads.
 */
package me.nordavio.chatControl.commands;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MuteChat implements CommandExecutor, Listener{
	
	String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&7C&aC&8]");
	
	/**
	 * Written by the command and read by onChat, which handles AsyncPlayerChatEvent and so can run
	 * off the main thread.
	 */
	public static boolean muteChat = false;
	
	private Main plugin;
	
	public MuteChat(Main plugin) {
		this.plugin = plugin;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		
		Player p = (Player)sender;
		
		if(cmd.getName().equalsIgnoreCase("MuteChat")) {
			if(!(p.hasPermission("chatcontrol.mutechat"))) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
				return true;
			}
			
			if(p.hasPermission("chatcontrol.mutechat")) {
				
				// Both messages are built before the enabled check, with [player] set to the
				// player who toggled the mute.
				String enabled = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Mutechat.Enable-Message")).replace("[player]", p.getName());
				String disabled = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Mutechat.Disable-Message")).replace("[player]", p.getName());
				
				
				if(plugin.getConfig().getBoolean("Mutechat.Enabled")) {
					if(muteChat) {
						plugin.getServer().broadcastMessage(disabled);
						
						muteChat = false;
						return true;
					} else {
						plugin.getServer().broadcastMessage(enabled);
						
						muteChat = true;
						return true;
					}
				} else {
					p.sendMessage(prefix+ChatColor.RED+" MuteChat has not been enabled in the config.");
				}
			}
			
		}
		return true;
	}
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		
		// The deny message is built for every chat event, even from bypass holders or while chat
		// is open, so the Mutechat.Deny-Message key is read each time.
		String deny = ChatColor.translateAlternateColorCodes('&', Main.plugin.getConfig().getString("Mutechat.Deny-Message"));
		deny = deny.replace("[player]", p.getName());
		
		if(!(p.hasPermission("chatcontrol.bypass"))) {
			if(muteChat) {
				e.setCancelled(true);
				p.sendMessage(deny);
				return;
			}
		}
	}

}
