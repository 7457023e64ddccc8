/* Stand-in for bStats Metrics (a statistics service, not served here): it sends nothing. */
package me.nordavio.chatControl;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) {
	}
}
