/* Stand-in for the Bukkit/Spigot server API (the host, not served here): only the members ChatControl calls. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
