// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;

	public PlayerInteractEvent(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}
}
