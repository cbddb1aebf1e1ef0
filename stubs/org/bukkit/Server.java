// Stand-in for a Bukkit server and its console.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A class fed console lines, whereas Bukkit's Server is an interface with no such console.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Map<String, String>> commands;
	private final JavaPlugin plugin;

	/**
	 * Enables the one plugin named by plugin.yml on the classpath, instead of loading jars from
	 * the folder as Bukkit does.
	 */
	public Server(File pluginsFolder) throws Exception {
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		String name = (String) yml.get("name");
		commands = (Map<String, Map<String, String>>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new PluginDescriptionFile(name, (String) yml.get("version")), new File(pluginsFolder, name));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void console(String line) {
		String[] words = line.split(" ");
		Player player = players.get(words[1].startsWith("/") ? words[0] : words[1]);
		switch (words[0]) {
		case "join" -> {
			player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent().setPlayer(player));
		}
		case "quit" -> pluginManager.callEvent(new PlayerQuitEvent().setPlayer(players.remove(words[1])));
		case "light" -> {
			player.location = new Location(new Block(Integer.parseInt(words[2])));
			pluginManager.callEvent(new PlayerMoveEvent().setPlayer(player));
		}
		case "sneakkey" -> {
			boolean sneak = !player.isSneaking();
			PlayerEvent toggle = new PlayerToggleSneakEvent().setPlayer(player);
			pluginManager.callEvent(toggle);
			if (!toggle.isCancelled()) {
				player.setSneaking(sneak);
			}
		}
		case "click" -> {
			PlayerEvent click = new PlayerInteractEvent(Action.RIGHT_CLICK_BLOCK).setPlayer(player);
			pluginManager.callEvent(click);
			if (!click.isCancelled() && !player.isSneaking()) {
				System.out.println(player.getName() + " uses the block");
			}
		}
		case "hit" -> {
			player.hand = new ItemStack(words.length > 3 ? Material.valueOf(words[3].toUpperCase()) : Material.AIR);
			pluginManager.callEvent(new EntityDamageByEntityEvent(player, players.get(words[2])));
		}
		case "world", "teleport", "respawn" -> {
			player.setSneaking(false);
			pluginManager.callEvent((words[0].equals("world") ? new PlayerChangedWorldEvent()
					: words[0].equals("teleport") ? new PlayerTeleportEvent() : new PlayerRespawnEvent()).setPlayer(player));
		}
		default -> {
			String label = words[1].substring(1);
			if (!plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))) {
				player.sendMessage(commands.get(label).get("usage"));
			}
		}
		}
		// Every console line ends in one scheduler tick, whereas Bukkit ticks about twenty times a
		// second on its own clock.
		scheduler.tick();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.console(in.nextLine());
		}
	}
}
