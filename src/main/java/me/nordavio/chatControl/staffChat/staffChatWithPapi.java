/*
 * Provides the same staff chat toggle and relay as the plain staffChat class, but passes every
 * outgoing string through PlaceholderAPI once the built-in [prefix], [player], [world] and
 * [message] tokens and & colour codes are applied. It keeps its own staffChatEnabled list, so
 * toggles here neither read nor change the other class's list. The command toggles or broadcasts,
 * the chat listener reroutes chat from toggled players, and the quit listener clears them. In
 * broadcasts, placeholders are resolved against the sending player, not each recipient.
 */
package me.nordavio.chatControl.staffChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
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

public class staffChatWithPapi extends PlaceholderExpansion implements CommandExecutor, Listener {

	/**
	 * This list is independent of staffChat.staffChatEnabled; it is synchronized because the async
	 * chat handler reads it while the command and the quit handler change it.
	 */
	public static List<Player> staffChatEnabled = Collections.synchronizedList(new ArrayList<>());

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
							 String label, String[] args) {
		// Only players can run the command, since placeholders, names and worlds all need a
		// Player.
		if (!(sender instanceof Player)) {
			System.out.println("You can not permform this command from the console.");
			return true;
		}
		Player p = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("staffchat")) {
			if (p.hasPermission("chatcontrol.staffchat.use")) {

				// A false StaffChat.Enabled turns the command into a no-op for permitted players
				// as well.
				if(!(Main.plugin.getConfig().getBoolean("StaffChat.Enabled"))){
					return true;
				}

				if (args.length == 0) {

					// Leaving area chat first keeps a toggling player out of both redirect modes
					// at once.
					if (AreaChat.hasAreaChatEnabled.contains(p)) {
						AreaChat.hasAreaChatEnabled.remove(p);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.plugin.getConfig().getString("Chat.AreaChat.Disabled-Message"))
								.replace("[player]", p.getName())
								.replace("[world]", p.getWorld().getName()));
					}

					if (!staffChatEnabled.contains(p)) {

						// The config template gets [prefix] and colour codes first, then
						// PlaceholderAPI fills its own %...% tokens for the toggling player.
						String message = ChatColor.translateAlternateColorCodes('&',
								Main.plugin.getConfig().getString("StaffChat.Enabled-Message")
								.replace("[prefix]",
										Main.plugin.getConfig().getString("StaffChat.Prefix")));
						p.sendMessage(PlaceholderAPI.setPlaceholders(p, message));
						staffChatEnabled.add(p);

					} else {

						String message = ChatColor.translateAlternateColorCodes('&',
								Main.plugin.getConfig()
								.getString("StaffChat.Disabled-Message")
								.replace("[prefix]",
										Main.plugin.getConfig().getString("StaffChat.Prefix")));
						p.sendMessage(PlaceholderAPI.setPlaceholders(p, message));
						staffChatEnabled.remove(p);

					}
					return true;
				} else {

					String message = "";

					// Words are joined with trailing spaces and then trimmed, e.g. ["need",
					// "help"] becomes "need help".
					for (int i = 0; i < args.length; i++) {

						message += args[i] + " ";

					}

					message = message.trim();

					for (Player player : Main.plugin.getServer().getOnlinePlayers()) {

						// Recipients need use or view permission; the sender receives a copy
						// because they hold use.
						if (player.hasPermission("chatcontrol.staffchat.use")
								|| player.hasPermission("chatcontrol.staffchat.view")) {

							String mes = ChatColor.translateAlternateColorCodes('&',
									Main.plugin.getConfig().getString("StaffChat.Message-Format.Format")
									.replace("[world]", p.getWorld().getName())
									.replace("[player]", p.getName())
									.replace("[message]", message)
									.replace("[prefix]",
											Main.plugin.getConfig()
											.getString("StaffChat.Prefix")));

							// Placeholders are set for p, the sender, so every recipient sees the
							// same sender-based values.
							player.sendMessage(PlaceholderAPI.setPlaceholders(p, mes));
						}

					}
					return true;
				}
			} else {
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

		// Cancelling the event suppresses normal chat for toggled players; the formatted copy
		// reaches only permitted recipients.
		if(staffChatEnabled.contains(p)){
			e.setCancelled(true);

			for (Player player : Main.plugin.getServer().getOnlinePlayers()) {

				if (player.hasPermission("chatcontrol.staffchat.use")
						|| player.hasPermission("chatcontrol.staffchat.view")) {

					// [message] is substituted before colour translation, so & codes in the typed
					// chat become colours too.
					String mes = ChatColor.translateAlternateColorCodes('&',
							Main.plugin.getConfig().getString("StaffChat.Message-Format.Format")
							.replace("[world]", p.getWorld().getName())
							.replace("[player]", p.getName())
							.replace("[message]", message)
							.replace("[prefix]",
									Main.plugin.getConfig()
									.getString("StaffChat.Prefix")));

					player.sendMessage(PlaceholderAPI.setPlaceholders(p, mes));
				}
			}

		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		Player p = e.getPlayer();
		
		// Clearing the entry on quit means staff chat is off again when the player rejoins.
		if(staffChatEnabled.contains(p)){
			staffChatEnabled.remove(p);
		}
	}
	public String getIdentifier() {
		return null;
	}


	public String getAuthor() {
		return null;
	}


	public String getVersion() {
		return null;
	}
}
