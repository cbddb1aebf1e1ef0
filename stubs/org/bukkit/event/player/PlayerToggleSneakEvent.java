// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerToggleSneakEvent extends PlayerEvent {
}
