/*
 * The tests drive the plug-in end to end by building a StandInServer over the compiled classes in
 * target/classes and a fresh temporary folder, then feeding it console lines. Most tests check the
 * text printed to System.out; others read the YAML files saved under PVPME in that folder, or fire
 * events directly. capture and release swap System.out for an in-memory buffer around each test,
 * and play clears that buffer, so each call returns only its own run. game puts the SETUP script
 * in front so the arena is set and active, and config edits config.yml between runs so the next
 * start reads the changed setting.
 */
package nl.pelbetec.pvpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Each test starts the plug-in through the stand-in server, as a server loads it, and plays the
 * console lines a person would type.
 */
public class PVPMETest
{
	// ann sets the lobby where she joined, the spawn at 10 70 10, and turns the game on.
	private static final String SETUP = "join ann admin\nann /pvpme setlobby\nmove ann world 10 70 10\nann /pvpme setspawn\nann /pvpme toggle\n";
	/**
	 * The prefix config value &bPVPME&f with its & codes turned into section signs, plus the space
	 * that follows it in each message.
	 */
	private static final String PREFIX = "\u00a7bPVPME\u00a7f ";
	
	/**
	 * JUnit gives each test a new empty folder, so config.yml and players.yml start absent and no
	 * test sees another's saves.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Kept so release can put the real stream back after each test.
	 */
	private final PrintStream console = System.out;
	/**
	 * Players, kicks, teleports and sent messages all print to System.out, so this buffer holds
	 * everything a test asserts on.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@Before
	public void capture() throws Exception
	{
		// UTF-8 here and in out.toString("UTF-8") keeps the section signs in messages intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}
	
	@After
	public void release()
	{
		System.setOut(console);
	}
	
	private StandInServer start() throws Exception
	{
		// Every start shares the same folder root, so a later start reads what an earlier one
		// saved, as after a restart.
		return new StandInServer(new File("target/classes"), folder.getRoot());
	}
	
	/**
	 * Starts, plays the lines, stops and gives what this run printed.
	 */
	private String play(String... lines) throws Exception
	{
		// Without this reset, a second play in the same test would also return the first run's
		// output.
		out.reset();
		start().run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}
	
	private String game(String... lines) throws Exception
	{
		// SETUP ends with a newline, so game("join bob") gives SETUP followed by join bob on its
		// own line; with no extra lines the game is just set up and left on.
		return play(SETUP + String.join("\n", lines));
	}
	
	private File file(String name)
	{
		return new File(folder.getRoot(), "PVPME/" + name);
	}
	
	private String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
	}
	
	private void config(String path, Object value) throws Exception
	{
		// Loads what the last run saved, sets one dotted path and saves it back, so only a later
		// start sees it; config("Game.weather", true) creates the Game section if it is missing.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set(path, value);
		config.save(file("config.yml"));
	}
	
	private static void has(String text, String... parts)
	{
		for (String part : parts)
		{
			// The failure message shows the missing part and the whole output.
			assertTrue(part + " in\n" + text, text.contains(part));
		}
	}
	
	private static int count(String text, String part)
	{
		// The limit -1 keeps trailing empty pieces, so "a,b," split on "," gives 3 pieces and 2
		// matches; without it the result would be 1. quote makes brackets and similar characters
		// literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
	
	@Test
	public void startWritesTheDefaultsAndALaterStartReadsTheArenaBack() throws Exception
	{
		// No lines: the start and stop alone write the default config.yml.
		play();
		has(read("config.yml"), "activated: false", "prefix: '&bPVPME&f'", "error: '&4[ERROR] &bPVPME&4'", "enableHunger: false", "weather: false",
				"enable-creaturespawning: false", "alwaysday: true", "enableDropsOnDeath: false", "enableConfigLogs: true");
		game();
		// Forces the game on for the next start, which then sends bob to the lobby at 0 64 0 and,
		// after he picks the kit in slot 1, to the spawn at 10 70 10.
		config("arena.activated", true);
		has(play("join bob", "use bob 4", "click bob 1"), "bob teleported to world 0.0 64.0 0.0", "bob teleported to world 10.0 70.0 10.0");
	}
	
	@Test
	public void pvpmeShowsVersionAndAuthor() throws Exception
	{
		has(play("join ann admin", "ann /pvpme"), "[ann] " + PREFIX + "Version: \u00a7e1.0", "[ann] " + PREFIX + "Author: \u00a7aExampleAuthor");
	}
	
	@Test
	public void helpShowsFiveCommandsToAdminsAndTwoToOthers() throws Exception
	{
		String out = game("join bob", "ann /pvpme help", "bob /pvpme help");
		// ann has the admin permission from join ann admin and bob has none; count tallies the
		// occurrences of each name and prefix followed by /pvpme.
		assertEquals(5, count(out, "[ann] " + PREFIX + "/pvpme"));
		assertEquals(2, count(out, "[bob] " + PREFIX + "/pvpme"));
	}
	
	@Test
	public void lobbySpawnAndCountsOutliveOtherSavesAndARestart() throws Exception
	{
		game("join bob", "kill bob", "quit bob", "ann /pvpme toggle", "ann /pvpme setlobby");
		has(read("config.yml"), "lobby:", "spawn:", "X: 10.0");
		has(read("players.yml"), "bob:\n    kills: 0\n    deaths: 1");
		// A fresh start reads the lobby and spawn back, so the toggle is allowed.
		has(play("join ann admin", "ann /pvpme toggle"), "The game is toggled to true");
	}
	
	@Test
	public void setupIsRefusedWhileTheGameIsOn() throws Exception
	{
		// SETUP left the game on, so both setup commands are refused.
		assertEquals(2, count(game("ann /pvpme setlobby", "ann /pvpme setspawn"), "Game is activated!"));
	}
	
	@Test
	public void toggleOffKicksEveryNonAdmin() throws Exception
	{
		String out = game("join bob", "ann /pvpme toggle");
		has(out, "The game is toggled to false", "bob kicked: " + PREFIX + "Your game has been disabled by an administrator!");
		assertFalse(out.contains("ann kicked: " + PREFIX + "Your game"));
	}
	
	@Test
	public void toggleIsRefusedToNonAdminsAndWithoutLobbyOrSpawn() throws Exception
	{
		// The first toggle fails for the missing lobby; after setlobby the second fails for the
		// missing spawn.
		has(play("join ann admin", "ann /pvpme toggle", "ann /pvpme setlobby", "ann /pvpme toggle"), "The lobby hasn't been set yet!", "The spawn hasn't been set yet!");
		has(game("join bob", "bob /pvpme toggle"), "[bob] \u00a74[ERROR] \u00a7bPVPME\u00a74 You don't have permission");
	}
	
	@Test
	public void statsShowTheOwnCounts() throws Exception
	{
		has(game("join bob", "bob /pvpme stats"), "[bob] " + PREFIX + "Kills: 0", "[bob] " + PREFIX + "Deaths: 0");
	}
	
	@Test
	public void theConsoleIsNoPlayer() throws Exception
	{
		has(play("/pvpme"), "[CONSOLE] \u00a74[ERROR] \u00a7bPVPME\u00a74 You need to be a player to perform this command!");
	}
	
	@Test
	public void joiningSendsToTheLobbyWithTheSelector() throws Exception
	{
		// ann joined at world 0 64 0 and SETUP stored that as the lobby, so bob arrives there with
		// the selector in slot 4.
		has(game("join bob", "inv bob"), "bob teleported to world 0.0 64.0 0.0", "[bob] " + PREFIX + "Welcome to this pvp server!",
				"bob at world 0.0 64.0 0.0, food 20, Inventory [4=DIAMOND_SWORD '\u00a7bKit Selector']");
	}
	
	@Test
	public void joiningWhileTheGameIsOffKicksAllButAdmins() throws Exception
	{
		String out = play("join ann admin", "join bob");
		has(out, "bob kicked: \u00a74[ERROR] \u00a7bPVPME\u00a74 The game is disabled!", "[ann] \u00a74[ERROR] \u00a7bPVPME\u00a74 Arena isn't activated!");
		assertFalse(out.contains("ann kicked: \u00a74"));
	}
	
	@Test
	public void theSelectorOpensTheKitMenu() throws Exception
	{
		has(game("join bob", "use bob 4"), "bob opened \u00a7bKit Selector [1=IRON_SWORD '\u00a7eWarrior', 7=BOW '\u00a7eArcher']");
	}
	
	@Test
	public void choosingAKitGivesItAndSendsToTheSpawn() throws Exception
	{
		// bob clicks slot 1 (Warrior) and cat clicks slot 7 (Archer); each lands on the spawn with
		// the kit's items filling slots from 0 up and the soup last.
		String out = game("join bob", "join cat", "use bob 4", "click bob 1", "inv bob", "use cat 4", "click cat 7", "inv cat");
		has(out, "bob closed \u00a7bKit Selector", "bob at world 10.0 70.0 10.0, food 20, Inventory [0=IRON_SWORD unbreakable, 1=IRON_HELMET unbreakable, "
				+ "2=IRON_CHESTPLATE unbreakable, 3=IRON_LEGGINGS unbreakable, 4=IRON_BOOTS unbreakable, 5=42 MUSHROOM_SOUP]",
				"cat at world 10.0 70.0 10.0, food 20, Inventory [0=WOOD_SWORD unbreakable, 1=BOW {ARROW_INFINITE=1}, 2=ARROW, 3=LEATHER_HELMET unbreakable, "
				+ "4=LEATHER_CHESTPLATE unbreakable, 5=LEATHER_LEGGINGS unbreakable, 6=LEATHER_BOOTS unbreakable, 7=40 MUSHROOM_SOUP]");
	}
	
	@Test
	public void theMenuCancelsEmptyHandsAndSwordMovesAndIgnoresEmptySlots() throws Exception
	{
		// use bob 0 finds an empty slot 0, so the interaction is cancelled; click bob 4 hits the
		// selector in his own inventory, since no menu is open, and is cancelled; after the menu
		// opens, click bob 0 hits an empty menu slot and is let through.
		String out = game("join bob", "use bob 0", "click bob 4", "use bob 4", "click bob 0");
		has(out, "PlayerInteractEvent cancelled", "InventoryClickEvent cancelled", "InventoryClickEvent not cancelled");
		assertFalse(out.contains("bob closed"));
	}
	
	@Test
	public void dyingCountsAndRespawningGivesANewSelectorAtTheLobby() throws Exception
	{
		// tick 1 advances the scheduler one tick before bob's inventory is shown; drops are empty
		// by default.
		String out = game("join bob", "join cat", "use bob 4", "click bob 1", "kill bob cat", "respawn bob", "tick 1", "inv bob", "bob /pvpme stats", "cat /pvpme stats");
		has(out, "bob died, drops []", "bob at world 0.0 64.0 0.0, food 20, Inventory [4=DIAMOND_SWORD", "[bob] " + PREFIX + "Deaths: 1", "[cat] " + PREFIX + "Kills: 1");
	}
	
	@Test
	public void leavingKeepsTheCountsForTheNextJoin() throws Exception
	{
		// ann joined while the game was off, so she has no counts in memory: hers are counted on
		// from players.yml and kept when she leaves.
		has(game("join bob", "kill ann bob", "ann /pvpme toggle", "quit ann", "join ann admin", "ann /pvpme toggle", "quit ann", "join ann admin", "join bob", "kill bob",
				"quit bob", "join bob", "ann /pvpme stats", "bob /pvpme stats"), "[ann] " + PREFIX + "Deaths: 1", "[bob] " + PREFIX + "Kills: 1", "[bob] " + PREFIX + "Deaths: 1");
	}
	
	@Test
	public void theArenaRulesCancelWhileTheGameIsOn() throws Exception
	{
		// Once bob has chosen a kit the selector is gone, and hits on him go through.
		has(game("join bob", "break bob", "place bob", "drop bob 4", "hunger bob 5", "rain", "thunder", "mobs 1", "hit ann bob", "use bob 4", "click bob 1", "hit ann bob",
				"ann /pvpme toggle", "break ann"), "BlockBreakEvent cancelled", "BlockPlaceEvent cancelled", "PlayerDropItemEvent cancelled", "bob food 20",
				"WeatherChangeEvent cancelled", "ThunderChangeEvent cancelled", "[PVPME] " + PREFIX + "Weather tried to change.", "CreatureSpawnEvent cancelled 1 of 1",
				"EntityDamageByEntityEvent cancelled", "EntityDamageByEntityEvent not cancelled", "BlockBreakEvent not cancelled");
	}
	
	@Test
	public void theGameSettingsLetThingsThrough() throws Exception
	{
		play();
		// Turns on each setting whose default blocks something, between an empty first start and
		// the game run.
		for (String key : new String[] { "enableDropsOnDeath", "enableHunger", "weather", "enable-creaturespawning" })
		{
			config("Game." + key, true);
		}
		config("Game.alwaysday", false);
		// With alwaysday off the clock reaches 1300; the selector drops, food falls to 5, and
		// cancelled 0 of 1 means the one mob spawned.
		has(game("join bob", "kill bob", "hunger bob 5", "rain", "thunder", "mobs 1", "tick 1300"), "drops [DIAMOND_SWORD", "bob food 5", "WeatherChangeEvent not cancelled",
				"ThunderChangeEvent not cancelled", "CreatureSpawnEvent cancelled 0 of 1", "world time 1300");
	}
	
	@Test
	public void theEndOfRainIsNeverCancelled() throws Exception
	{
		StandInServer server = start();
		for (String line : SETUP.split("\n"))
		{
			// perform plays one line at a time, so events can be fired directly afterwards.
			server.perform(line);
		}
		// false is the change back to clear weather; even with the game on and weather off by
		// default, it must go through.
		assertFalse(Bukkit.getPluginManager().callEvent(new WeatherChangeEvent(false)).isCancelled());
		assertFalse(Bukkit.getPluginManager().callEvent(new ThunderChangeEvent(false)).isCancelled());
	}
	
	@Test
	public void everyHundredthRefusedSpawnLogsOneLine() throws Exception
	{
		// 199 refused spawns reach the hundredth once, so exactly one line is logged.
		assertEquals(1, count(game("mobs 199"), "100 mobs tried to spawn but were denied"));
	}
	
	@Test
	public void itIsAlwaysDay() throws Exception
	{
		// The game is off and nothing is set up, yet the time is not left at 1300.
		has(play("tick 1300"), "world time 100");
	}
	
	@Test
	public void stoppingSavesTheCountsAndKicks() throws Exception
	{
		// ann is online without counts in memory, so her stored death is kept.
		has(game("kill ann", "ann /pvpme toggle", "quit ann", "join ann admin", "ann /pvpme toggle", "join bob", "kill bob"), "bob kicked: " + PREFIX + "Server is being restarted");
		// After the stop, ann's stored death is still in players.yml, and bob's counts are saved
		// from memory.
		has(read("players.yml"), "ann:\n    deaths: 1", "bob:\n    kills: 0\n    deaths: 1");
	}
}
