package me.nordavio.chatControl;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enablesWithDefaultsKeepingTheFilesValuesAndServesThePlainFormat() throws Exception {
		has(start("Chat:\n  Format: '<[player]> [message]'\n"), "[console] [ChatControl] ChatControl v1.10 enabled");
		String saved = Files.readString(configFile().toPath());
		has(saved, "  Format: <[player]> [message]", "Mutechat:", "    Whitelist:");
		type("join Alice 0 64 0", "join Bob 5 64 0");
		has(type("Alice: hi", "Bob: /cc"), "[Bob] <Alice> hi", "[Alice] <Alice> hi",
				"[Bob] &8[&7C&aC&8] &cYou are unable to perform any sub-commands.");
	}

	@Test
	void withPlaceholderApiHooksItAndResolvesTheFormat() throws Exception {
		String printed = start("Chat:\n  Format: '[%player_world%] [player]: [message]'\n", "PlaceholderAPI");
		has(printed, "[console] &8[&7C&aC&8] &6Found PlaceholderAPI.", "[console] &8[&7C&aC&8] &aHooked into PlaceholderAPI.");
		type("join Alice 0 64 0");
		has(type("Alice: 50% done"), "[Alice] [world] Alice: 50% done");
	}
}
