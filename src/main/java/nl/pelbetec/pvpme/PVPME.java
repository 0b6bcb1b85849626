/*
 * Plug-in entry point and holder of shared state: the static instance the other classes read when
 * built, the single ConfigManager, the in-memory kill and death maps, the arena spawn and lobby
 * locations, and the activated flag. onEnable loads config.yml and fills in defaults, builds the
 * colour prefixes, registers the two listeners and the pvpme command, and may start the always-day
 * timer. onDisable saves online players' counts and kicks them.
 */
package nl.pelbetec.pvpme;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PVPME extends JavaPlugin
{
	public Map<String, Integer> kills = new HashMap<>();
	public Map<String, Integer> deaths = new HashMap<>();
	
	public static PVPME pvpme;
	
	public String ERROR;
	public String PREFIX;
	
	private ConfigManager configManager;
	
	public Location spawn;
	public Location lobby;
	public boolean activated;
	
	public void onEnable()
	{
		// Must come first: ConfigManager, Events and InventoryGui all call getInstance while being
		// constructed.
		pvpme = this;
		configManager = new ConfigManager();
		
		// Runs before the prefixes are read, so missing Messages keys are filled with defaults
		// first.
		loadConfig();
		
		// '&' codes become colour codes and a space is appended, so text can follow the prefix
		// directly.
		ERROR = ChatColor.translateAlternateColorCodes('&', configManager.getConfig().getString("Messages.error") + " ");
		PREFIX = ChatColor.translateAlternateColorCodes('&', configManager.getConfig().getString("Messages.prefix") + " ");
		
		PluginManager pm = Bukkit.getPluginManager();
		// Listeners are built after configManager is set, since Events reads getConfigManager in a
		// field initialiser.
		pm.registerEvents(new Events(), this);
		pm.registerEvents(new InventoryGui(), this);
		this.getCommand("pvpme").setExecutor(new PVPMECommand());
		
		// Checked only here, so turning alwaysday on later starts no timer until the next enable.
		if(configManager.getConfig().getBoolean("Game.alwaysday") == true)
		{
			alwaysDay();
		}
	}
	
	public void alwaysDay()
	{	
		// Runs at once and then every 1200 ticks, a minute at 20 ticks per second, setting every
		// world to time 0. The setting is re-read each run, so turning it off stops the resets
		// while the timer stays scheduled.
		new BukkitRunnable() {

			public void run() 
			{
				if(configManager.getConfig().getBoolean("Game.alwaysday") == true)
				{
					for (World w : Bukkit.getServer().getWorlds())
					{
						w.setTime(0);
					}
				}
				else
				{
					return;
				}
			}
			 
		}.runTaskTimer(this, 0L, 1200L);
	}
	
	/**
	 * null until onEnable has run.
	 */
	public static PVPME getInstance()
	{
		return pvpme;
	}
	
	public Map<String, Integer> getKills()
	{
		return kills;
	}
	
	public Map<String, Integer> getDeaths()
	{
		return deaths;
	}
	
	public ConfigManager getConfigManager()
	{
		return configManager;
	}
	
	public void onDisable()
	{
		// Saves each online player's counts before kicking them. Names without a count keep the
		// stored one.
		for(Player p : getServer().getOnlinePlayers())
		{
			if(kills.get(p.getName()) != null)
				configManager.getPlayers().set("players." + p.getName() + ".kills", kills.get(p.getName()));
			if(deaths.get(p.getName()) != null)
				configManager.getPlayers().set("players." + p.getName() + ".deaths", deaths.get(p.getName()));
			// The save sits inside the loop, so players.yml is written once per online player.
			configManager.save();
			p.kickPlayer(PREFIX + "Server is being restarted");
	
			if(kills.get(p.getName()) != null)
			{
				kills.remove(p.getName());
			}
			
			if(deaths.get(p.getName()) != null)
			{
				deaths.remove(p.getName());
			}
		}
	}
	
	public void loadConfig()
	{
		// Coordinates are read with getInt, giving whole-block positions; spawn and lobby stay
		// null when their world key is missing.
		if(configManager.getConfig().contains("arena.spawn.world"))
		{
			spawn = new Location(Bukkit.getWorld(configManager.getConfig().getString("arena.spawn.world")), configManager.getConfig().getInt("arena.spawn.X"), configManager.getConfig().getInt("arena.spawn.Y"), configManager.getConfig().getInt("arena.spawn.Z"));
		}
		if(configManager.getConfig().contains("arena.lobby.world"))
		{
			lobby = new Location(Bukkit.getWorld(configManager.getConfig().getString("arena.lobby.world")), configManager.getConfig().getInt("arena.lobby.X"), configManager.getConfig().getInt("arena.lobby.Y"), configManager.getConfig().getInt("arena.lobby.Z"));
		}
		// A fresh config starts deactivated, which makes onJoinEvent keep non-admins out until the
		// flag is turned on.
		if(!(configManager.getConfig().contains("arena.activated")))
		{
			configManager.getConfig().set("arena.activated", false);
			activated = false;
		}
		else activated = configManager.getConfig().getBoolean("arena.activated");
		
		if(!configManager.getConfig().contains("Messages.prefix"))
			configManager.getConfig().set("Messages.prefix", "&bPVPME&f");
		
		if(!configManager.getConfig().contains("Messages.error"))
			configManager.getConfig().set("Messages.error", "&4[ERROR] &bPVPME&4");
		
		if(!configManager.getConfig().contains("Game.enableHunger"))
			configManager.getConfig().set("Game.enableHunger", false);
		
		if(!configManager.getConfig().contains("Game.weather"))
			configManager.getConfig().set("Game.weather", false);
		
		if(!configManager.getConfig().contains("Game.enable-creaturespawning"))
			configManager.getConfig().set("Game.enable-creaturespawning", false);
		
		if(!configManager.getConfig().contains("Game.alwaysday"))
			configManager.getConfig().set("Game.alwaysday", true);
		
		if(!configManager.getConfig().contains("Game.enableDropsOnDeath"))
			configManager.getConfig().set("Game.enableDropsOnDeath", false);
		
		if(!configManager.getConfig().contains("Game.enableConfigLogs"))
			configManager.getConfig().set("Game.enableConfigLogs", true);
		
		// Writes the defaults back, so config.yml lists every key after the first start.
		configManager.save();
	}
}
