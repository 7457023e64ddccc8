/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitScheduler scheduler;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		scheduler = plugin.getServer().getScheduler();
		scheduler.schedule(this, delay, period);
	}

	public void cancel() {
		scheduler.cancel(this);
	}
}
