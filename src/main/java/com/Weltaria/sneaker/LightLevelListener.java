/*
 * Hides players automatically while they stand somewhere dark. On every move it compares the light
 * at the player's feet with the plugin's configured threshold. At or below the threshold it forces
 * a crouch and adds the player to the plugin's dark list. Above it, it takes the player off that
 * list. Players on the forbidden list and players already crouching by command are skipped.
 */
package com.Weltaria.sneaker;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class LightLevelListener implements Listener{
	private Sneaker plugin;
	private int lightlevel;
	private boolean darksneak = true;

	public LightLevelListener (Sneaker instance){
		this.plugin = instance;
		this.lightlevel= plugin.lightlevel;
		// A negative threshold turns the feature off, because darksneak then stays false; with a
		// threshold of 7, light 5 hides a player and light 8 releases them.
		if (lightlevel<0){
			darksneak = false;
		}
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onLightLevelChange(PlayerMoveEvent event){
		if (this.darksneak&&!plugin.getConfig().getStringList("forbidden-to-sneak").contains(event.getPlayer().getName())){

			Player player = event.getPlayer();
			Block on = player.getLocation().getBlock();
			if (on.getLightLevel()<=this.lightlevel&&!plugin.sneakersindark.contains(player)&&!plugin.sneakers.contains(player)){
				player.setSneaking(true);

				if (plugin.getConfig().getBoolean("show-message-when-sneaking-in-dark")){
					player.sendMessage(ChatColor.GREEN + "You're in the shadows. You are now hidden");	
				}
				this.plugin.sneakersindark.add(player);

			}else if (on.getLightLevel()>this.lightlevel&&plugin.sneakersindark.contains(player)){
				plugin.sneakersindark.remove(player);
				// Players who also hold a command crouch keep it; only players hidden by darkness
				// alone are stood up.
				if(!plugin.sneakers.contains(player)){
					player.setSneaking(false);
					if (plugin.getConfig().getBoolean("show-message-when-sneaking-in-dark")){
						player.sendMessage(ChatColor.RED + "You're no longer in the shadows. You are not hidden");
					}
				}
			}
		}
	}

}
