/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the main thread as the server ticks, 20 ticks a second. */
public class BukkitScheduler {
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long tick;

	/** Runs the task on the next tick. */
	public void runTask(Plugin plugin, Runnable task) {
		schedule(task, 0, 0);
	}

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		new Thread(task).start();
	}

	/** Runs the task after delay ticks (the next tick at the soonest), then every period ticks if period is above 0. */
	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + Math.max(delay, 1), period});
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	public void tick() {
		tick++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
			long[] when = task.getValue();
			if (when[0] <= tick) {
				if (when[1] > 0) {
					when[0] += when[1];
				} else {
					tasks.remove(task.getKey());
				}
				task.getKey().run();
			}
		}
	}
}
