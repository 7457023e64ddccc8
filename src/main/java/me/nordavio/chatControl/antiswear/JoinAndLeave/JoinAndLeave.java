/*
 * Replaces the server's join and quit lines with configured ones. On join, a repeating task is
 * started from either the First-Time or the Returning config branch, chosen by whether the player
 * has played before. Each branch has its own delay, sound, private messages and broadcast to the
 * other players. On quit, the configured lines go to every online player.
 */
package me.nordavio.chatControl.antiswear.JoinAndLeave;

import java.util.List;

import me.nordavio.chatControl.Main;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinAndLeave implements Listener{

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Clearing the join message hides the server's own line even when both configured join
		// events are disabled.
		e.setJoinMessage(null);
		if(!p.hasPlayedBefore()) {
			if(Main.plugin.getConfig().getBoolean("Events.Join.First-Time.Enabled") == true) {
				// The task starts at once and repeats every 20 ticks (one second). With Delay 3,
				// runs one to three count down and run four delivers, about three seconds after
				// joining. A Delay of 0 or below delivers on the first run.
				new BukkitRunnable() {
					int time = Main.plugin.getConfig().getInt("Events.Join.First-Time.Delay");
					public void run() {
						if(time <= 0) {
							if(Main.plugin.getConfig().getBoolean("Events.Join.First-Time.Play-Sound.Enabled") == true) {
								try {
									// Sound.valueOf throws for a name that is not a Sound
									// constant; the catch tells the joining player instead of
									// ending the task with an error.
									p.playSound(p.getLocation(), Sound.valueOf(Main.plugin.getConfig().getString("Events.Join.First-Time.Play-Sound.Sound")), 1, 1);
								}catch(Exception e) {
									p.sendMessage(ChatColor.RED + " That sound does not exist.");
								}	
							}
							// A Message value that is not a list sends nothing.
							if(Main.plugin.getConfig().isList("Events.Join.First-Time.Message")) {
								List<String> messages = Main.plugin.getConfig().getStringList("Events.Join.First-Time.Message");
								for(String m: messages) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', m.replace("[player]", p.getName())));
								}
							}
							if(Main.plugin.getConfig().isList("Events.Join.First-Time.Broadcast")) {
								List<String> broadcast = Main.plugin.getConfig().getStringList("Events.Join.First-Time.Broadcast");
								for(String b: broadcast) {
									// Lines go out in list order, each to every online player
									// except the one who joined, matched by name ignoring case.
									for(Player players: Main.plugin.getServer().getOnlinePlayers()) {
										if(!players.getName().equalsIgnoreCase(p.getName())){
											players.sendMessage(ChatColor.translateAlternateColorCodes('&', b.replace("[player]", p.getName())));
										}
									}
								}
							}
							// Without cancel the repeating task would send everything again every
							// second.
							cancel();
						}
						else {
							time = time -1;
						}
					}
				}.runTaskTimer(Main.plugin, 0l, 20l);
			}
		}
		// This test is the negation of the earlier one, so exactly one of the two branches runs.
		// It repeats the first-time logic with the Returning keys.
		if(p.hasPlayedBefore()) {
			if(Main.plugin.getConfig().getBoolean("Events.Join.Returning.Enabled") == true) {
				new BukkitRunnable() {
					int time = Main.plugin.getConfig().getInt("Events.Join.Returning.Delay");
					public void run() {
						if(time <= 0) {
							if(Main.plugin.getConfig().getBoolean("Events.Join.Returning.Play-Sound.Enabled") == true) {
								try {
									p.playSound(p.getLocation(), Sound.valueOf(Main.plugin.getConfig().getString("Events.Join.Returning.Play-Sound.Sound")), 1, 1);
								}catch(Exception e) {
									p.sendMessage(ChatColor.RED + " That sound does not exist.");
								}	
							}
							if(Main.plugin.getConfig().isList("Events.Join.Returning.Message")) {
								List<String> messages = Main.plugin.getConfig().getStringList("Events.Join.Returning.Message");
								for(String m: messages) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', m.replace("[player]", p.getName())));
								}
							}
							if(Main.plugin.getConfig().isList("Events.Join.Returning.Broadcast")) {
								List<String> broadcast = Main.plugin.getConfig().getStringList("Events.Join.Returning.Broadcast");
								for(String b: broadcast) {
									for(Player players: Main.plugin.getServer().getOnlinePlayers()) {
										if(!players.getName().equalsIgnoreCase(p.getName())){
											players.sendMessage(ChatColor.translateAlternateColorCodes('&', b.replace("[player]", p.getName())));
										}
									}
								}
							}
							cancel();
						}
						else {
							time = time -1;
						}
					}
				}.runTaskTimer(Main.plugin, 0l, 20l);
			}
		}
	}


	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// The default quit line is always hidden, even when Events.Quit is disabled.
		e.setQuitMessage(null);
		if(Main.plugin.getConfig().getBoolean("Events.Quit.Enabled") == true) {
			if(Main.plugin.getConfig().isList("Events.Quit.Broadcast")) {
				List<String> broadcast = Main.plugin.getConfig().getStringList("Events.Quit.Broadcast");
				for(String b: broadcast) {
					for(Player players: Main.plugin.getServer().getOnlinePlayers()) {
						players.sendMessage(ChatColor.translateAlternateColorCodes('&', b.replace("[player]", p.getName())));
					}
				}
			}
		}
	}
}
