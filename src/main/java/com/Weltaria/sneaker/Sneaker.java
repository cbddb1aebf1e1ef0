/*
 * Plugin entry point that owns the shared state: the light threshold and two lists of players held
 * in a crouch, one for /sneak and auto-sneak users and one for players hidden by darkness.
 * onEnable writes and migrates the config, registers the listeners, and starts a timer that makes
 * every listed player crouch each tick. onCommand toggles /sneak for the caller. It also edits the
 * forbidden-to-sneak name list through forbidsneak and allowsneak.
 */
package com.Weltaria.sneaker;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Sneaker extends JavaPlugin{
	
	// /sneak		        --gives the player the sneaking effect

	protected ArrayList<Player> sneakers = new ArrayList<Player> ();
	/**
	 * The dark listener skips players already in sneakers, and /sneak refuses players already in
	 * this list, so those two paths keep the lists apart.
	 */
	protected ArrayList<Player> sneakersindark = new ArrayList<Player> ();

    protected int lightlevel;
	/**
	 * SneakListener and TorchHitListener are built with the plugin, LightLevelListener in onEnable.
	 */
	public final SneakListener sneak = new SneakListener(this);
	public final TorchHitListener torch = new TorchHitListener(this);
	public LightLevelListener light;
	@Override
	public void onEnable() {
		saveDefaultConfig();
        PluginDescriptionFile pdfFile = this.getDescription();
        System.out.println( pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled!" );
		PluginManager pm = getServer().getPluginManager();
		// Read once here, before LightLevelListener copies it.
		this.lightlevel=this.getConfig().getInt("sneak-at-light-level");
		light = new LightLevelListener(this);
		pm.registerEvents(sneak, this);
		pm.registerEvents(torch, this);
		pm.registerEvents(light, this);
		// Old settings 
		this.getConfig().set("auto-sneak",null);
		this.getConfig().set("sneak-permission", null);

		// copyDefaults fills any key missing from the file with its bundled default, and
		// saveConfig then writes the merged result.
		this.getConfig().options().copyDefaults(true);
		this.getConfig().options().copyHeader();
		saveConfig();
		
		
		// Runs every tick on the main thread and re-applies sneaking to both lists, so any reset
		// crouch is restored within one tick.
		getServer().getScheduler().runTaskTimer(this, new Runnable(){
			@Override
			public void run() {
				int x = 0;
				int y = 0;
				// The loop indexes the live list and rereads its size on each pass.
				if (sneakers.size()>0){
				
					while (x<sneakers.size()){
						sneakers.get(x).setSneaking(true);
						x=x+1;
					}
				}
				if (sneakersindark.size()>0){
				
					while (y<sneakersindark.size()){
						sneakersindark.get(y).setSneaking(true);
						y=y+1;
					}
				}
				
			}
		},1L, 1L);
	
	}
	


	public boolean onCommand (CommandSender sender, Command cmd, String commandLabel, String[] args){
		// use is true with the sneaker.sneak permission or when sneak-allowed-for-all is set; the
		// forbidden list still overrides it below.
		boolean use = false;
		if (sender.hasPermission("sneaker.sneak")||this.getConfig().getBoolean("sneak-allowed-for-all")){
			use = true;
		}	
		
		if (cmd.getName().equalsIgnoreCase("sneak")){
			// Only a player can sneak; the console gets the usage line.
			if (!(sender instanceof Player)){
				return false;
			}
			Player player = (Player) sender;
			
			String name = player.getName();
			//if player is a sneaker, make him stand up.  else make him sneak 
			if (sneakers.contains(player)){
				sneakers.remove(player);
				player.sendMessage(ChatColor.GREEN + "You are no longer hidden");
				if (!sneakersindark.contains(player)){
					player.setSneaking(false);
				}
				return true;
				
				
			}else if (sneakersindark.contains(player)){
				player.sendMessage(ChatColor.DARK_RED + "You are alreaddy hidden in the shaddows");
				return true;	
			}else{
				
	 		    if (use&&!this.getConfig().getStringList("forbidden-to-sneak").contains(name)){
					player.setSneaking(true);
					this.sneakers.add(player);
					player.sendMessage(ChatColor.GREEN + "You are now hidden");
					return true;
				}else if (use&&!this.getConfig().getStringList("forbidden-to-sneak").contains(name)){
					player.setSneaking(true);
					this.sneakers.add(player);
					player.sendMessage(ChatColor.GREEN + "You are now hidden");
					return true;
				}else{
					player.sendMessage(ChatColor.DARK_RED + "You don't have permission for that");
					return true;
			}
			}
		} else if (cmd.getName().equalsIgnoreCase("forbidsneak")&&args.length==1){
			String player = args[0];
			if (sender.hasPermission("sneaker.forbid.sneak")){
				// Names are matched exactly as typed, case included, against the list read from
				// the config; the changed list is written back and saved at once so it persists.
				List<String> forbid = this.getConfig().getStringList("forbidden-to-sneak");
				if (forbid.contains(player)){
					sender.sendMessage(player + " is alreaddy forbidden to use /sneak");
					
				} else {
					forbid.add(player);
					this.getConfig().set("forbidden-to-sneak", forbid);
					saveConfig();
					sender.sendMessage(player + " is now forbidden to use /sneak");
				}
			}else{
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permssion to do this");
			}
			return true;
		}else if (cmd.getName().equalsIgnoreCase("allowsneak")&&args.length==1){
			String player = args[0];
			if (sender.hasPermission("sneaker.allow.sneak")){
				// Removing a name only edits the config list; it does not put that player back on
				// either sneaking list.
				List<String> forbid = this.getConfig().getStringList("forbidden-to-sneak");
				if (forbid.contains(player)){
					forbid.remove(player);
					this.getConfig().set("forbidden-to-sneak", forbid);
						saveConfig();
					sender.sendMessage(player + " is now allowed to use /sneak");
	
					
				} else {
					sender.sendMessage(player + " is alreaddy allowed to use /sneak");
				}
			}else{
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permssion to do this");
			}
			return true;
			
		}
		// Unknown commands, and forbidsneak or allowsneak without exactly one argument, return
		// false so the server shows the usage text.
		return false;
		
	}
		
}
