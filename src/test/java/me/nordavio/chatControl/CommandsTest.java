/*
 * Runs each command through the stubbed Server: permission checks, console refusal, aliases,
 * config reload, clear, mute, slow chat, help requests, staff chat, area chat, private messages
 * and social spy. Players get permissions by listing them after their coordinates on the join
 * line. Most commands are toggles, so a second call checks the off state. The tests also check
 * that staff chat and area chat switch each other off.
 */
package me.nordavio.chatControl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
	/**
	 * Senders who lack a command's permission get this version line, as Bob does for /cc help and
	 * /clearchat.
	 */
	static final String BANNER = PREFIX + "&2Running &7Chat&aControl &7Version 1.10";

	@Test
	void chatControlAnswersByPermissionAndReloadTakesEditsFromDisk() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.admin chatcontrol.clearchat", "join Bob 5 64 0");
		has(type("Bob: /cc help"), "[Bob] " + BANNER, "[Bob] " + PREFIX + "&cYou are unable to perform any sub-commands.");
		has(type("console: cc"), "You can not permform this command from the console.");
		has(type("Alice: /cc"), "[Alice] &8[&7Chat&aControl&8]", "[Alice] &6/cc help&7 - displays the help page");
		has(type("Alice: /chatcontrol help"), "[Alice] &6/cc reload&7 - reloads the config file.");
		// "/CC" and "/chatcontrol" both work because commands are looked up by lowercased name or
		// alias.
		has(type("Alice: /CC about"), "[Alice]     &8 - &7Version: &81.10");
		// This turns Clearchat off on disk only. Until /cc reload runs, the loaded config still
		// allows /clearchat, which the next assertion checks.
		Files.writeString(configFile().toPath(), Files.readString(configFile().toPath()).replace("Clearchat:\n  Enabled: true", "Clearchat:\n  Enabled: false"));
		hasNot(type("Alice: /clearchat"), "not been enabled");
		// trim() drops the prefix's trailing space, because this message joins the prefix directly
		// to "&c".
		has(type("Alice: /cc reload", "Alice: /clearchat"), "[Alice] &a Config file has been reloaded.", "[Alice] " + PREFIX.trim() + "&c ClearChat has not been enabled in the config.");
	}

	@Test
	void clearChatBlanksPlayersWithoutBypassThenTellsAll() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.clearchat", "join Bob 5 64 0 chatcontrol.bypass");
		has(type("Bob: /clearchat"), "[Bob] " + BANNER);
		String printed = type("Alice: /clearchat");
		// Counts the blank lines sent to Alice. With limit -1, split keeps the trailing piece, so
		// n occurrences give n + 1 pieces; 100 blanks give 101.
		assertEquals(100, printed.split("\\[Alice\\] \n", -1).length - 1);
		hasNot(printed, "[Bob] \n");
		has(printed, "[Alice] " + PREFIX + "&aThe chat was cleared by Alice.", "[Bob] " + PREFIX + "&aThe chat was cleared by Alice.");
	}

	@Test
	void muteChatStopsChatFromPlayersWithoutBypass() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.mutechat", "join Bob 5 64 0 chatcontrol.bypass");
		has(type("Alice: /mutechat"), "[Bob] " + PREFIX + "&cThe chat was muted by Alice.");
		String printed = type("Alice: quiet?", "Bob: I may");
		// Alice muted the chat yet is still blocked, since she lacks bypass.
		has(printed, "[Alice] " + PREFIX + "&cThe chat is muted, Alice.", "[Alice] Bob: I may");
		hasNot(printed, "quiet?");
		has(type("Alice: /mutechat", "Alice: back"), "[Bob] " + PREFIX + "&aThe chat was unmuted by Alice.", "[Bob] Alice: back");
	}

	@Test
	void slowChatDeniesASecondMessageInsideTheDuration() throws Exception {
		start("Slowchat:\n  Duration: 1\n");
		type("join Alice 0 64 0 chatcontrol.slowchat", "join Bob 5 64 0");
		has(type("Alice: /slowchat"), "[Bob] " + PREFIX + "&eAlice slowed the chat to one message every 1 seconds.");
		// "one" starts Bob's cooldown. The 0.05-second wait is a single tick, so "two" and "three"
		// both fall inside the 1-second duration.
		String printed = type("Bob: one", "wait 0.05", "Bob: two", "Bob: three");
		has(printed, "[Alice] Bob: one", "[Bob] " + PREFIX + "&cSlow chat is on: wait 1 more seconds.");
		hasNot(printed, "two");
		// After two denials the next accepted line still takes the chat format.
		has(type("wait 1.1", "Bob: four"), "[Alice] Bob: four");
		has(type("Alice: /slowchat", "Bob: five", "Bob: six"), "[Bob] " + PREFIX + "&aAlice turned slow chat off.", "[Alice] Bob: six");
	}

	@Test
	void helpMeReachesNotifyHoldersAndNeedsAReason() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.helpme", "join Bob 5 64 0 chatcontrol.notify", "join Carol 9 64 0");
		has(type("Alice: /helpme"), "[Alice] " + PREFIX + "&cReason needed. Usage /helpme <reason>");
		// The double space checks that the reason survives the server splitting arguments on
		// single spaces, which yields "lost", "my", "", "house".
		String printed = type("Alice: /helpme lost my  house");
		has(printed, "[Alice] " + PREFIX.trim() + "&a You have requested help for: &clost my  house",
				"[Bob] " + PREFIX + "&4Alice&c needs help. Reason: &7lost my  house");
		hasNot(printed, "[Carol]");
	}

	@Test
	void staffChatTogglesSendsToStaffAndEndsOnQuit() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.staffchat.use", "join Bob 5 64 0 chatcontrol.staffchat.view", "join Carol 9 64 0");
		has(type("Carol: /staffchat"), "[Carol] " + PREFIX + "&cYou are unable to perform any sub-commands.");
		String printed = type("Alice: /staffchat", "Alice: for staff", "Carol: /staffchat hi");
		has(printed, "[Alice] &8[&cStaff&8] &aStaff chat is on.", "[Bob] &8[&cStaff&8] &7world &cAlice&7: &ffor staff");
		hasNot(printed, "[Carol] &8[&cStaff");
		// Staff chat is still toggled on here, and the arguments still go out as one staff
		// message. After Alice quits and rejoins, her plain chat reaches Carol, so the toggle ends
		// on quit.
		has(type("Alice: /staffchat to all", "quit Alice", "join Alice 0 64 0", "Alice: public"), "[Bob] &8[&cStaff&8] &7world &cAlice&7: &fto all", "[Carol] Alice: public");
	}

	@Test
	void staffChatWithPlaceholderApiResolvesForTheSender() throws Exception {
		start("StaffChat:\n  Message-Format:\n    Format: '[prefix] %player_name%: [message]'\n", "PlaceholderAPI");
		type("join Alice 0 64 0 chatcontrol.staffchat.use", "join Bob 5 64 0 chatcontrol.staffchat.view");
		// The placeholder inside the message text is resolved as well, to the sender's world
		// "world".
		has(type("Alice: /staffchat in %player_world%"), "[Bob] &8[&cStaff&8] Alice: in world");
		has(type("Alice: /staffchat", "Alice: toggled"), "[Bob] &8[&cStaff&8] Alice: toggled");
	}

	@Test
	void areaChatReachesNearPlayersOnlyAndLeavesStaffChat() throws Exception {
		start(null);
		// Bob at (30, 64, 39) is about 49.2 blocks from Alice and is shown as "49m". Carol at (30,
		// 64, 40) is exactly 50 away and must get nothing. Dan is in world_nether, where
		// Location.distance from Alice would throw.
		type("join Alice 0 64 0 chatcontrol.areachat.use chatcontrol.staffchat.use", "join Dan world_nether 0 64 0", "join Bob 30 64 39", "join Carol 30 64 40");
		has(type("Bob: /areachat"), "[Bob] " + PREFIX + "&cYou can not use area chat, Bob.");
		type("Alice: /staffchat");
		// Turning area chat on switches staff chat off, and the last step of the test shows the
		// reverse.
		has(type("Alice: /areachat"), "[Alice] &8[&cStaff&8] &cStaff chat is off.", "[Alice] " + PREFIX + "&aArea chat is on in world.");
		String printed = type("Alice: nearby?");
		has(printed, "[Alice] &7[Area] &fAlice: nearby?", "[Bob] &7[Area 49m] &fAlice: nearby?");
		hasNot(printed, "[Carol]");
		has(type("Alice: /staffchat"), "[Alice] " + PREFIX + "&cArea chat is off.", "[Alice] &8[&cStaff&8] &aStaff chat is on.");
	}

	@Test
	void msgSendsToTheReceiverAndCopiesToSpies() throws Exception {
		start(null);
		type("join Alice 0 64 0 chatcontrol.message", "join Bob 5 64 0 chatcontrol.socialspy", "join Carol 9 64 0 chatcontrol.socialspy");
		has(type("Alice: /msg"), "[Alice] " + PREFIX + "&cUsage: /msg <player> <message>");
		has(type("Alice: /msg Dave hi"), "[Alice] " + PREFIX + "&cThat player is not online.");
		has(type("Bob: /msg Alice hi"), "[Bob] " + PREFIX + "&cYou can not send private messages.");
		has(type("Carol: /socialspy"), "[Carol] " + PREFIX + "&aSocial spy is on.");
		// The lowercase "bob" finds Bob because player lookup ignores case. Carol gets the spy
		// copy because she turned social spy on.
		String printed = type("Alice: /msg bob see you");
		has(printed, "[Alice] &7[Alice -> Bob] &fsee you", "[Bob] &7[Alice -> Bob] &fsee you", "[Carol] &8[Spy] &7Alice -> Bob: &fsee you");
		has(type("Carol: /socialspy"), "[Carol] " + PREFIX + "&cSocial spy is off.");
		hasNot(type("Alice: /msg Bob again"), "[Carol]");
	}
}
