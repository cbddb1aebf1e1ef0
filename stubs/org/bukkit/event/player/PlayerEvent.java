// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerEvent extends Event {
	private Player player;

	/**
	 * Bukkit takes the player in the constructor.
	 */
	public PlayerEvent setPlayer(Player who) {
		player = who;
		return this;
	}

	public Player getPlayer() {
		return player;
	}
}
