/*
 * Toggles a per-player staff chat mode and relays staff messages to every online player holding
 * the use or view permission. With no arguments, the command flips the sender's entry in the
 * shared staffChatEnabled list, clearing them from AreaChat's list first. With arguments, it
 * broadcasts the joined words once without changing the mode. While a player is in the list, the
 * chat listener cancels their normal chat and sends it through the same staff format, and the quit
 * listener removes them. Format strings and the prefix are read from the plugin config on every
 * call.
 */
package me.nordavio.chatControl.staffChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nordavio.chatControl.Main;
import me.nordavio.chatControl.chat.AreaChat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class staffChat implements CommandExecutor, Listener {

	/**
	 * Players whose ordinary chat is turned into staff chat; the list is synchronized because the
	 * async chat handler reads it off the main thread while commands add and remove entries.
	 */
	public static List<Player> staffChatEnabled = Collections.synchronizedList(new ArrayList<>());

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
							 String label, String[] args) {
		// Console senders get a line on standard output only, because everything below needs a
		// Player for its name and world.
		if (!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		Player p = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("staffchat")) {
			if (p.hasPermission("chatcontrol.staffchat.use")) {

				// When StaffChat.Enabled is false, the command does nothing at all, even for
				// players with permission.
				if(!(Main.plugin.getConfig().getBoolean("StaffChat.Enabled"))){
					return true;
				}

				if (args.length == 0) {

					// Each toggle, on or off, first drops the player from area chat, so both
					// redirects are never left active by this command.
					if (AreaChat.hasAreaChatEnabled.contains(p)) {
						AreaChat.hasAreaChatEnabled.remove(p);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.plugin.getConfig().getString("Chat.AreaChat.Disabled-Message"))
								.replace("[player]", p.getName())
								.replace("[world]", p.getWorld().getName()));
					}

					if (!staffChatEnabled.contains(p)) {

							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.plugin.getConfig().getString("StaffChat.Enabled-Message")
									.replace("[prefix]",
											Main.plugin.getConfig().getString("StaffChat.Prefix"))));
							staffChatEnabled.add(p);

					} else {

							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									Main.plugin.getConfig()
									.getString("StaffChat.Disabled-Message")
									.replace("[prefix]",
											Main.plugin.getConfig().getString("StaffChat.Prefix"))));
							staffChatEnabled.remove(p);

					}
					return true;
				} else {

					// Arguments are rejoined with single spaces and trimmed, so ["hi", "all"]
					// becomes "hi all".
					String message = "";

					for (int i = 0; i < args.length; i++) {

						message += args[i] + " ";

					}

					message = message.trim();

					for (Player player : Main.plugin.getServer().getOnlinePlayers()) {

						// Either permission is enough to receive; the sender also gets a copy,
						// since they passed the use check above.
						if (player.hasPermission("chatcontrol.staffchat.use")
								|| player.hasPermission("chatcontrol.staffchat.view")) {

							// [message] is replaced before colour translation, so & codes the
							// player typed are also turned into colours.
							player.sendMessage(
									ChatColor.translateAlternateColorCodes('&',
											Main.plugin.getConfig().getString("StaffChat.Message-Format.Format")
											.replace("[world]", p.getWorld().getName())
											.replace("[player]", p.getName())
											.replace("[message]", message)
											.replace("[prefix]",
													Main.plugin.getConfig()
													.getString("StaffChat.Prefix"))));

						}

					}
					return true;
				}
			} else {
				// Players without the use permission get these two fixed lines instead of any
				// staff chat action.
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8[&7C&aC&8] &2Running &7Chat&aControl &7Version 1.10"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8[&7C&aC&8] &cYou are unable to perform any sub-commands."));
			}
		}

		return true;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String message = e.getMessage();

		// Only toggled players are intercepted; cancelling stops the normal chat broadcast, and
		// the staff copy is sent directly to each recipient instead.
		if(staffChatEnabled.contains(p)){
			e.setCancelled(true);

			for (Player player : Main.plugin.getServer().getOnlinePlayers()) {

				if (player.hasPermission("chatcontrol.staffchat.use")
						|| player.hasPermission("chatcontrol.staffchat.view")) {

					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Main.plugin.getConfig().getString("StaffChat.Message-Format.Format")
							.replace("[world]", p.getWorld().getName())
							.replace("[player]", p.getName())
							.replace("[message]", message)
							.replace("[prefix]", Main.plugin.getConfig().getString("StaffChat.Prefix"))));
				}

			}

		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		Player p = e.getPlayer();
		
		// Removing the player on quit means a rejoin starts with staff chat off and the list
		// doesn't keep departed Player objects.
		if(staffChatEnabled.contains(p)){
			staffChatEnabled.remove(p);
		}
	}
}
