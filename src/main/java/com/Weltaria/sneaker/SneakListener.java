/*
 * Keeps command and auto sneakers crouched through a player's session, using the sneaker list the
 * plugin shares with the dark listener and the per-tick task. A join may add the player to that
 * list, and a quit removes them from both lists. Toggle, world change, teleport and respawn events
 * reapply the crouch. Right-clicks on blocks are dispatched again with the crouch briefly lifted.
 */
package com.Weltaria.sneaker;

import api.tstop.bukkit.UpdateCheck;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.PluginDescriptionFile;

public class SneakListener implements Listener{
	
	private Sneaker plugin;
	 
	public SneakListener(Sneaker instance) {
		plugin = instance;
	}
	

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		
		Player player = event.getPlayer();
		// auto-sneak-all applies to everyone, and otherwise the sneaker.autosneak permission opts
		// in a single player; in both cases names on the forbidden list are skipped.
		if (plugin.getConfig().getBoolean("auto-sneak-all")&&!plugin.getConfig().getStringList("forbidden-to-sneak").contains(player.getName())){
			player.setSneaking(true);
			player.sendMessage(ChatColor.GREEN + "You are auto-sneaking");
			plugin.sneakers.add(event.getPlayer());
		} else if (player.hasPermission("sneaker.autosneak")&&!plugin.getConfig().getStringList("forbidden-to-sneak").contains(player.getName())){
			player.setSneaking(true);
			player.sendMessage(ChatColor.GREEN + "You are auto-sneaking");
			plugin.sneakers.add(event.getPlayer());
		}
		// When enabled, each join runs the update check against the plugin's own name and version,
		// and any text it returns is shown to the joining player.
		if(plugin.getConfig().getBoolean("update-checker")){ 
			PluginDescriptionFile pdfFile = plugin.getDescription(); 

			String RssUrl = "http://dev.bukkit.org/bukkit-plugins/sneaker/files.rss";
			String output = UpdateCheck.Check(pdfFile.getName(), pdfFile.getVersion(), RssUrl);
			if (!output.contentEquals("")){
				player.sendMessage(ChatColor.DARK_RED + output);
			} 
		}
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onPlayerQuit(PlayerQuitEvent event){
		// Both lists hold Player objects, so a quitting player is dropped from each; the dark list
		// is cleared unconditionally because removing an absent element leaves the list unchanged.
		if (plugin.sneakers.contains(event.getPlayer())){
			plugin.sneakers.remove(event.getPlayer());
			
		}
		plugin.sneakersindark.remove(event.getPlayer());
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onPlayerToggleSneak(PlayerToggleSneakEvent event){
		
		// Cancelling the toggle stops a sneaker from standing up by releasing the sneak key.
		if (plugin.sneakers.contains(event.getPlayer())){
			event.getPlayer().setSneaking(true);
			event.setCancelled(true);
		}
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onPlayerChangeWorld(PlayerChangedWorldEvent event){
		// This handler and the next two reapply the crouch right away after a world change,
		// teleport or respawn, instead of waiting for the plugin's next timer tick.
		if (plugin.sneakers.contains(event.getPlayer())){
			event.getPlayer().setSneaking(true);
		}
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onPlayerTeleport(PlayerTeleportEvent event){
		if (plugin.sneakers.contains(event.getPlayer())){
			event.getPlayer().setSneaking(true);
		}
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onPlayerRespawn(PlayerRespawnEvent event){
		if (plugin.sneakers.contains(event.getPlayer())){
			event.getPlayer().setSneaking(true);
		}
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL,ignoreCancelled=true)
	public void onPlayerInteract(PlayerInteractEvent event) throws StackOverflowError{ 
		
			//re-fire the right-click with sneaking temporarily turned off
		
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK){
			Player player = event.getPlayer();
			if (player.isSneaking()){
				// The player comes off the list before the event is dispatched again, so when this
				// same handler receives the nested call neither branch matches and it does not
				// recurse; afterwards the player goes back on the list and the per-tick task
				// restores the crouch.
				if (plugin.sneakers.contains(player)){
					
					plugin.sneakers.remove(player);
					player.setSneaking(false);
					Bukkit.getServer().getPluginManager().callEvent(event);
					plugin.sneakers.add(player);
					
				}else if (plugin.sneakersindark.contains(player)){
					// Same sequence for players hidden by darkness alone.
					plugin.sneakersindark.remove(player);
					player.setSneaking(false);
					Bukkit.getServer().getPluginManager().callEvent(event);
					plugin.sneakersindark.add(player);
				}
			}
		}
	}
	
	
	
	

}
