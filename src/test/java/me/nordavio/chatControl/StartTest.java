/*
 * Checks start-up: the enable message, the saved config, the plain chat format, the PlaceholderAPI
 * hook, and the update check with its join notice.
 */
package me.nordavio.chatControl;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enablesWithDefaultsKeepingTheFilesValuesAndServesThePlainFormat() throws Exception {
		has(start("Chat:\n  Format: '<[player]> [message]'\n"), "[console] [ChatControl] ChatControl v1.10 enabled");
		String saved = Files.readString(configFile().toPath());
		// The file's own Format is kept and written back unquoted, and default sections missing
		// from the fragment are added.
		has(saved, "  Format: <[player]> [message]", "Mutechat:", "    Whitelist:");
		type("join Alice 0 64 0", "join Bob 5 64 0");
		has(type("Alice: hi", "Bob: /cc"), "[Bob] <Alice> hi", "[Alice] <Alice> hi",
				"[Bob] " + PREFIX + "&cYou are unable to perform any sub-commands.");
	}

	@Test
	void withPlaceholderApiHooksItAndResolvesTheFormat() throws Exception {
		String printed = start("Chat:\n  Format: '[%player_world%] [player]: [message]'\n", "PlaceholderAPI");
		has(printed, "[console] " + PREFIX + "&6Found PlaceholderAPI.", "[console] " + PREFIX + "&aHooked into PlaceholderAPI.");
		type("join Alice 0 64 0");
		has(type("Alice: 50% done"), "[Alice] [world] Alice: 50% done");
	}

	@Test
	void updateCheckReportsNoConnectionAndAnOutdatedVersionIsAnnouncedToAdmins() throws Exception {
		String printed = start(null);
		// The update check prints later, so this polls up to 100 times at 50 ms each, about five
		// seconds.
		for (int i = 0; i < 100 && !printed.contains("Could not make connection"); i++) {
			Thread.sleep(50);
			printed += type();
		}
		has(printed, "[console] &cERROR: Could not make connection to SpigotMc.org, this is most likey due to it being down or there is no internet connection");
		type("join Alice 0 64 0 chatcontrol.admin");
		// The fields are set through plugin.getClass() because the server loads the plug-in's
		// classes in a class loader of its own. The Main class the test sees is therefore a
		// different class.
		plugin.getClass().getField("update").set(null, true);
		plugin.getClass().getField("version").set(null, "1.11");
		printed = type("join Bob 5 64 0 chatcontrol.admin", "join Carol 9 64 0");
		has(printed, "[Bob] " + PREFIX + "&cVersion &71.11 &cof ChatControl is out.");
		hasNot(printed, "[Carol] &8");
		// Alice joined before the flag was set and is not told, and Carol lacks chatcontrol.admin.
		hasNot(printed, "[Alice] &8");
	}
}
