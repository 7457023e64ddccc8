package me.nordavio.chatControl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs ChatControl on the stand-in server the start command uses, in a folder of its own. */
abstract class ServerTest {
	static final String PREFIX = "&8[&7C&aC&8] ";
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private int seen;

	@AfterEach
	void restoreStandardOutput() {
		System.setOut(stdout);
	}

	/** Writes config (YAML, or null for none) as the plug-in's config.yml, then starts the server with those plug-ins enabled. */
	String start(String config, String... enabled) throws Exception {
		if (config != null) {
			configFile().getParentFile().mkdirs();
			Files.writeString(configFile().toPath(), config);
		}
		// Like the start command, the server prints to standard output, where the plug-in prints too.
		System.setOut(new PrintStream(output, true));
		server = new Server(folder, System.out);
		for (String name : enabled) {
			server.getPluginManager().setEnabled(name);
		}
		plugin = server.enable();
		return type();
	}

	File configFile() {
		return new File(folder, "ChatControl/config.yml");
	}

	/** Types the lines as at the start command and returns what was printed since the last call. */
	String type(String... lines) throws Exception {
		for (String line : lines) {
			server.type(line);
		}
		String all = output.toString();
		String printed = all.substring(seen);
		seen = all.length();
		return printed;
	}

	static void has(String printed, String... lines) {
		for (String line : lines) {
			assertTrue(("\n" + printed).contains("\n" + line + "\n"), () -> "missing \"" + line + "\" in:\n" + printed);
		}
	}

	static void hasNot(String printed, String text) {
		assertFalse(printed.contains(text), () -> "unexpected \"" + text + "\" in:\n" + printed);
	}
}
