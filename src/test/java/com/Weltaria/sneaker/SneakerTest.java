/*
 * Runs the plugin end to end through the console-driven Server. Each test writes a config.yml into
 * a temporary plugins folder and starts a server, which enables the plugin. It then feeds console
 * lines that join players with given permissions, set their light level, send commands, click, hit
 * or press the sneak key, and compares what is printed to standard output. Players' messages print
 * as "[name] text", and crouch changes print as "name is now sneaking" or "name is now standing".
 * Calls with a null config keep using the last server, so its players and the plugin's state carry
 * over between them.
 */
package com.Weltaria.sneaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class SneakerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	/**
	 * Must match the data folder the Server gives the plugin, which is the plugins folder joined
	 * with the name from plugin.yml.
	 */
	private Path config() {
		return folder.getRoot().toPath().resolve("Sneaker/config.yml");
	}

	// Starts a server on this config.yml unless null; returns what the lines print.
	private String run(String config, String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		if (config != null) {
			Files.createDirectories(config().getParent());
			// Only the update test reaches the feed.
			Files.writeString(config(), config.contains("update-checker") ? config : "update-checker: false\n" + config);
			// Building the server enables the plugin at once, which prints its enable line and
			// rewrites the config before any line runs.
			server = new Server(folder.getRoot());
		}
		for (String line : lines) {
			server.console(line);
		}
		System.setOut(out);
		return printed.toString("UTF-8");
	}

	@Test
	public void enableWritesTheConfigWithoutOldKeys() throws Exception {
		// Enabling alone must print only this line, and the old keys are dropped rather than
		// carried over, so auto-sneak: true still leaves auto-sneak-all false.
		assertEquals("Sneaker version 1.0 is enabled!\n", run("auto-sneak: true\nsneak-permission: sneaker.use"));
		String saved = Files.readString(config());
		assertTrue(saved.contains("auto-sneak-all: false") && !saved.contains("sneak-permission") && !saved.contains("auto-sneak:"));
	}

	@Test
	public void sneakHidesAndStandsUp() throws Exception {
		// Dan has no permission but is put in darkness first, so his /sneak shows that the
		// already-hidden check comes before the permission check; Cid holds the permission but is
		// forbidden by name.
		run("forbidden-to-sneak: [Cid]", "join Ann sneaker.sneak", "join Ben", "join Cid sneaker.sneak", "join Dan", "light Dan 0");
		assertEquals("Ann is now sneaking\n[Ann] §aYou are now hidden\n[Ann] §aYou are no longer hidden\nAnn is now standing\n"
				+ "[Ben] §4You don't have permission for that\n[Cid] §4You don't have permission for that\n"
				+ "[Dan] §4You are alreaddy hidden in the shaddows\n", run(null, "Ann /sneak", "Ann /sneak", "Ben /sneak", "Cid /sneak", "Dan /sneak"));
		// On a fresh server, sneak-allowed-for-all lets Ben sneak without sneaker.sneak.
		run("sneak-allowed-for-all: true", "join Ben");
		assertEquals("Ben is now sneaking\n[Ben] §aYou are now hidden\n", run(null, "Ben /sneak"));
	}

	@Test
	public void forbidSneakSavesTheName() throws Exception {
		run("", "join Ann sneaker.forbid.sneak", "join Ben");
		// The second forbid finds Ben already listed, a missing name gives back the usage line,
		// and Ben lacks sneaker.forbid.sneak.
		assertEquals("[Ann] Ben is now forbidden to use /sneak\n[Ann] Ben is alreaddy forbidden to use /sneak\n[Ann] /forbidsneak <player>\n"
				+ "[Ben] §4You do not have permssion to do this\n", run(null, "Ann /forbidsneak Ben", "Ann /forbidsneak Ben", "Ann /forbidsneak", "Ben /forbidsneak Ann"));
		// The change is written to disk straight away, not only kept in memory.
		assertTrue(Files.readString(config()).contains("forbidden-to-sneak: [Ben]"));
	}

	@Test
	public void allowSneakTakesTheNameOff() throws Exception {
		run("forbidden-to-sneak: [Ben]", "join Ann sneaker.allow.sneak", "join Ben");
		// Two names also give the usage line, so exactly one name is taken.
		assertEquals("[Ann] Ben is now allowed to use /sneak\n[Ann] Ben is alreaddy allowed to use /sneak\n[Ann] /allowsneak <player>\n"
				+ "[Ben] §4You do not have permssion to do this\n", run(null, "Ann /allowsneak Ben", "Ann /allowsneak Ben", "Ann /allowsneak Ben Cid", "Ben /allowsneak Ann"));
		assertTrue(Files.readString(config()).contains("forbidden-to-sneak: []"));
	}

	@Test
	public void joiningPlayersAreAutoSneaked() throws Exception {
		// auto-sneak-all crouches even a player without sneaker.autosneak, but a name on the
		// forbidden list is skipped despite holding the permission.
		run("auto-sneak-all: true\nforbidden-to-sneak: [Ben]");
		assertEquals("Ann is now sneaking\n[Ann] §aYou are auto-sneaking\n", run(null, "join Ann", "join Ben sneaker.autosneak"));
		// Back on defaults, only holders of sneaker.autosneak are auto-sneaked.
		run("");
		assertEquals("Cid is now sneaking\n[Cid] §aYou are auto-sneaking\n", run(null, "join Cid sneaker.autosneak", "join Dan"));
	}

	@Test
	public void joiningPlayerIsToldOfANewerFile() throws Exception {
		// A one-element array, so the handler lambda sees later changes to the title.
		String[] title = { "Sneaker 2.0" };
		// Port 0 lets the system pick a free port.
		HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(("<item><title>" + title[0] + "</title>").getBytes());
			exchange.close();
		});
		feed.start();
		// Pointing Java's HTTP proxy at the feed makes any plain http URL the plugin fetches land
		// here, whatever its host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + feed.getAddress().getPort());
		// endsWith skips the enable line printed before the join.
		assertTrue(run("update-checker: true", "join Ann").endsWith("\n[Ann] §4A newer Sneaker is out: Sneaker 2.0\n"));
		title[0] = "Sneaker 1.0";
		// A feed title that names the running version 1.0 gives no message.
		assertEquals("", run(null, "join Ben"));
		feed.stop(0);
		// With the feed stopped, the failed fetch stays silent too.
		assertEquals("", run(null, "join Cid"));
	}

	@Test
	public void hiddenPlayerStaysCrouched() throws Exception {
		// Ann hides by /sneak and Ben by darkness, so the quit check below covers both ways of
		// hiding.
		run("", "join Ann sneaker.sneak", "Ann /sneak", "join Ben", "light Ben 0");
		// No output means the plugin cancelled the toggle; otherwise the console would stand Ann
		// up and print it.
		assertEquals("", run(null, "sneakkey Ann"));
		// Fired directly, so that no tick crouches her first.
		Player ann = server.getPlayer("Ann"), ben = server.getPlayer("Ben");
		for (PlayerEvent event : new PlayerEvent[] { new PlayerChangedWorldEvent(), new PlayerTeleportEvent(), new PlayerRespawnEvent() }) {
			// She is stood up first, so each event on its own must crouch her again.
			ann.setSneaking(false);
			server.getPluginManager().callEvent(event.setPlayer(ann));
			assertTrue(ann.isSneaking());
		}
		run(null, "quit Ann", "quit Ben");
		// Both are stood up by hand after quitting, and the empty output of the next join and its
		// tick shows the plugin no longer crouches either of them.
		ann.setSneaking(false);
		ben.setSneaking(false);
		assertEquals("", run(null, "join Ben"));
	}

	@Test
	public void clickWhileHiddenUsesTheBlockAndTheTickCrouchesAgain() throws Exception {
		run("", "join Ann sneaker.sneak", "Ann /sneak");
		// The click handler stands Ann up, so the console lets her use the block, and that line's
		// tick then crouches her again.
		assertEquals("Ann is now standing\nAnn uses the block\nAnn is now sneaking\n", run(null, "click Ann"));
	}

	@Test
	public void darknessHidesAndLightStandsUp() throws Exception {
		run("sneak-at-light-level: 7\nforbidden-to-sneak: [Ben]", "join Ann", "join Ben");
		// At level 7, light 5 hides Ann and light 9 reveals her, while Ben, forbidden by name,
		// stays visible at light 0.
		assertEquals("Ann is now sneaking\n[Ann] §aYou're in the shadows. You are now hidden\nAnn is now standing\n"
				+ "[Ann] §cYou're no longer in the shadows. You are not hidden\n", run(null, "light Ann 5", "light Ben 0", "light Ann 9"));
		// At -1, even light 0 hides nobody.
		run("sneak-at-light-level: -1", "join Ann");
		assertEquals("", run(null, "light Ann 0"));
	}

	@Test
	public void torchHitFindsAHiddenPlayer() throws Exception {
		run("", "join Ann sneaker.sneak", "join Ben", "Ann /sneak");
		// A bare-handed hit changes nothing; only the torch reveals Ann, and the tick after it
		// does not crouch her again.
		assertEquals("Ann is now standing\n[Ann] §cThe torch found you. You are not hidden\n", run(null, "hit Ben Ann", "hit Ben Ann torch"));
	}
}
