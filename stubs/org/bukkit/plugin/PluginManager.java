/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Set<String> enabled = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final CommandSender console;

	public PluginManager(CommandSender console) {
		this.console = console;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void setEnabled(String name) {
		enabled.add(name);
	}

	/**
	 * Hands the event to every handler taking it, LOWEST priority first, in the order the listeners
	 * were registered. A handler that throws is reported on the console and the rest still run.
	 */
	public void callEvent(Object event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (InvocationTargetException | IllegalAccessException e) {
							console.sendMessage("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName() + ": " + (e.getCause() == null ? e : e.getCause()));
						}
					}
				}
			}
		}
	}
}
