/*
 * Ends a player's hiding when another player hits them while holding a torch. The victim is taken
 * out of both of the plugin's sneakers and sneakersindark collections, made to stand and sent a
 * red message. Hits by or on non-players, hits with any other item and hits on a player in neither
 * collection change nothing.
 */
package com.Weltaria.sneaker;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class TorchHitListener implements Listener{
	private Sneaker plugin;

	public TorchHitListener (Sneaker instance){
		this.plugin = instance;
	}

	/**
	 * With ignoreCancelled, a hit that an earlier handler already cancelled never reveals anyone.
	 */
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onTorchHit(EntityDamageByEntityEvent event){
		if (event.getDamager() instanceof Player&&event.getEntity() instanceof Player){
			Player player = (Player) event.getEntity();
			if (((Player) event.getDamager()).getItemInHand().getType()==Material.TORCH&&(plugin.sneakers.contains(player)||plugin.sneakersindark.contains(player))){
				plugin.sneakers.remove(player);
				plugin.sneakersindark.remove(player);
				player.setSneaking(false);
				player.sendMessage(ChatColor.RED + "The torch found you. You are not hidden");
			}
		}
	}

}
