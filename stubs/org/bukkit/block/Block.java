// Bukkit stand-in.
package org.bukkit.block;

public class Block {
	private final int lightLevel;

	/**
	 * Light is fixed here, not read from a world.
	 */
	public Block(int lightLevel) {
		this.lightLevel = lightLevel;
	}

	public int getLightLevel() {
		return lightLevel;
	}
}
