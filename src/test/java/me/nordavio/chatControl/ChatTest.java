/*
 * Checks chat handling by typing lines into the stubbed Server and matching its printed
 * "[receiver] text" lines. It covers the swear filter, link blocking, colour and percent signs in
 * the chat format, and join and quit messages. Each test starts with null or a YAML fragment for
 * config.yml. Because type ticks the scheduler after every line, a kick scheduled for the next
 * tick prints in the same output.
 */
package me.nordavio.chatControl;

import org.junit.jupiter.api.Test;

class ChatTest extends ServerTest {

	@Test
	void chatFilterCancelsOrCensorsListedWordsButNotForBypass() throws Exception {
		start(null);
		type("join Alice 0 64 0", "join Bob 5 64 0 chatcontrol.bypass");
		String printed = type("Alice: you IDIOT", "Bob: idiot is fine for me");
		has(printed, "[Alice] " + PREFIX + "&cPlease do not swear, Alice.", "[Alice] Bob: idiot is fine for me");
		hasNot(printed, "IDIOT");
	}

	@Test
	void chatFilterCensorsWhenNotCancelling() throws Exception {
		start("ChatFilter:\n  Cancel-Message: false\n");
		type("join Alice 0 64 0");
		// The expected line is all lowercase, and both filtered words become four asterisks
		// whatever their length. "badwordy" keeps only its trailing y, so words inside longer
		// words are replaced too.
		has(type("Alice: You Idiot badwordy"), "[Alice] Alice: you **** ****y");
	}

	@Test
	void antiLinksNotifiesCancelsAndKicksOnTheNextTickUnlessWhitelistedOrBypassed() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.notify chatcontrol.bypass", "join Bob 5 64 0");
		has(type("Bob: see example.org"), "[Alice] Bob: see example.org");
		has(type("Alice: my site.com"), "[Alice] Alice: my site.com");
		String printed = type("Bob: go to Example dot com");
		// The notice shows the lowercased match "example dot com" but the message as typed. The
		// kick reason is split at [line] into two printed lines.
		has(printed, "[Alice] " + PREFIX + "&cBob sent a link: &7example dot com &8(go to Example dot com)",
				"[Bob] " + PREFIX + "&cLinks are not allowed.", "[Bob] (kicked: &cNo links in chat.", "&7Please read the rules.)", "[Alice] &eBob &7left the server.");
		hasNot(printed, "[Alice] Bob: go");
	}

	@Test
	void antiLinksReplacesTheLinkWhenNotCancelling() throws Exception {
		start("Chat:\n  NoLinks:\n    Cancel-Message:\n      Enabled: false\n    Kick-Player:\n      Enabled: false\n    Notify:\n      Enabled: false\n");
		type("join Alice 0 64 0 chatcontrol.notify");
		// "ok, so" stays, because a space after a comma counts only when a mark also stands before
		// it. "Example.COM" is replaced even though matching ran on the lowercased text.
		has(type("Alice: ok, so visit Example.COM or example(dot)com"), "[Alice] Alice: ok, so visit *** or ***");
	}

	@Test
	void chatFormatStripsColourWithoutColorChatAndShowsPercent() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.colorchat", "join Bob 5 64 0");
		// Without colorchat, "&a" is stripped from Bob's line. "100%" survives String.format
		// because the percent sign is doubled before setFormat.
		has(type("Alice: &ahi 100%", "Bob: &ahi 100%"), "[Bob] Alice: &ahi 100%", "[Alice] Bob: hi 100%");
	}

	@Test
	void joinGreetsFirstTimeAndReturningPlayersAfterTheDelayAndQuitIsBroadcast() throws Exception {
		start("Events:\n  Join:\n    First-Time:\n      Delay: 1\n    Returning:\n      Play-Sound:\n        Sound: NO_SUCH_SOUND\n");
		// Half a second is ten ticks, plus one per typed line, and that is still too early for the
		// first-time greeting set to Delay 1.
		String printed = type("join Alice 0 64 0", "join Bob 5 64 0", "wait 0.5");
		hasNot(printed, "joined");
		printed = type("wait 1");
		has(printed, "[Alice] (sound ENTITY_PLAYER_LEVELUP)", "[Alice] &aWelcome to the server, Alice!", "[Bob] &eAlice &ajoined for the first time.");
		hasNot(printed, "[Alice] &eAlice");
		printed = type("quit Alice", "join Alice 0 64 0", "wait 1.1");
		has(printed, "[Bob] &eAlice &7left the server.", "[Alice] &c That sound does not exist.", "[Alice] &aWelcome back, Alice!", "[Bob] &eAlice &7is back.");
		hasNot(printed, "the game");
	}
}
