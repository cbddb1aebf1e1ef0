// Bukkit stand-in.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements Entity, CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private boolean sneaking;
	public Location location;
	public ItemStack hand;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		// Printed to standard output here.
		System.out.println("[" + name + "] " + message);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	/**
	 * Prints each change, which Bukkit's players do not.
	 */
	public void setSneaking(boolean sneak) {
		if (sneak != sneaking) {
			System.out.println(name + (sneak ? " is now sneaking" : " is now standing"));
		}
		sneaking = sneak;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemInHand() {
		return hand;
	}
}
