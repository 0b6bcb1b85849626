/*
 * Bukkit listener that keeps per-player kill and death counts and, while PVPME's activated flag is
 * on, blocks block edits and item drops and applies the config's rules for hunger, weather, mob
 * spawns and death drops. Counts live in PVPME's two maps while a player is online. Join loads
 * them from players.yml or creates zeros, death increments them, and quit writes them back and
 * removes them. Join and respawn both send the player to the lobby holding a diamond-sword kit
 * selector, which InventoryGui turns into the kit menu and which this class also uses to shield
 * the holder from player damage.
 */
package nl.pelbetec.pvpme;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Events implements Listener
{
	private final PVPME pvpme = PVPME.getInstance();
	/**
	 * The plug-in's one ConfigManager, so that a save here keeps what the command saved.
	 */
	private final ConfigManager cm = pvpme.getConfigManager();
	
	/**
	 * Rebuilt on every join and respawn, so it holds only the last selector made and is shared by
	 * all players, not kept per player.
	 */
	public ItemStack kitSelector;
	public ItemMeta selectorMeta;
	
	public void createSelector()
	{
		
		
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e)
	{
		if(pvpme.activated)
		{
			// A player who joined while the game was off has no count in memory, so the stored one is
			// counted on.
			pvpme.getDeaths().put(e.getEntity().getName(), pvpme.getDeaths().getOrDefault(e.getEntity().getName(), cm.getPlayers().getInt("players." + e.getEntity().getName() + ".deaths"))+1);
			// getKiller is null for deaths not caused by a player, and instanceof is false for
			// null, so only player kills are counted.
			if(e.getEntity().getKiller() instanceof Player)
			{
				pvpme.getKills().put(e.getEntity().getKiller().getName(), pvpme.getKills().getOrDefault(e.getEntity().getKiller().getName(), cm.getPlayers().getInt("players." + e.getEntity().getKiller().getName() + ".kills"))+1);
			}
			
			if(cm.getConfig().getBoolean("Game.enableDropsOnDeath") == false)
			{
				// Clearing the drop list keeps the items from landing in the world; the inventory
				// is rebuilt on respawn anyway.
				e.getDrops().clear();
			}
		}
		
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e)
	{
		if(pvpme.activated)
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e)
	{
		if(pvpme.activated)
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onHunger(FoodLevelChangeEvent e)
	{
		if(pvpme.activated)
		{
			if(cm.getConfig().getBoolean("Game.enableHunger") == false)
			{
				// 20 is a full food bar, so with hunger off every food change is replaced by a
				// refill.
				e.setFoodLevel(20);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWeatherChange(WeatherChangeEvent event)
	{
	    boolean rain = event.toWeatherState();
	    // Only a change toward rain is blocked; a change back to clear weather is never cancelled.
	    if (rain)
	    {
	    	if(pvpme.activated && !cm.getConfig().getBoolean("Game.weather"))
			{
	    		if(cm.getConfig().getBoolean("Game.enableConfigLogs"))
				{
					pvpme.getLogger().info(pvpme.PREFIX + "Weather tried to change. Canceled change. Still following the rules from the config.");
				}
	    		event.setCancelled(true);
			}
	    }
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onThunderChange(ThunderChangeEvent event)
	{
	    boolean storm = event.toThunderState();
	    // Same rule as for rain: only the start of a thunderstorm is cancelled.
	    if (storm)
	    {
	    	if(pvpme.activated && !cm.getConfig().getBoolean("Game.weather"))
			{
	    		if(cm.getConfig().getBoolean("Game.enableConfigLogs"))
				{
					pvpme.getLogger().info(pvpme.PREFIX + "Weather tried to change. Canceled change. Still following the rules from the config.");
				}
	    		event.setCancelled(true);
			}
	    }
	}
	
	@EventHandler
	public void onPlayerDrop(PlayerDropItemEvent e)
	{
		if(pvpme.activated)
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDamageByPlayer(EntityDamageByEntityEvent e)
	{
		// A player who still holds the kit selector has not chosen a kit yet, so can't be hit.
		if(e.getEntity() instanceof Player && e.getDamager() instanceof Player)
		{
			Player p = (Player) e.getEntity();
			// The test is for any diamond sword in the target's inventory, the same material the
			// selector is made from.
			if(p.getInventory().contains(Material.DIAMOND_SWORD))
			{
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Counts denied spawns only while config logging is on, and is reset at 100, so one log line
	 * stands for each 100 denials.
	 */
	int mobs = 0;
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCreatureSpawn(CreatureSpawnEvent event) 
	{
		if(pvpme.activated && cm.getConfig().getBoolean("Game.enable-creaturespawning") == false)
		{
			if(cm.getConfig().getBoolean("Game.enableConfigLogs"))
			{
				mobs++;
			}
			
			if(mobs == 100)
			{
				mobs = 0;
				pvpme.getLogger().info(pvpme.PREFIX + "100 mobs tried to spawn but were denied because of a config rule");
			}
			
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onJoinEvent(PlayerJoinEvent e)
	{
		// Admins with PVPME.Admin stay connected but skip loading counts, the lobby teleport and
		// the selector.
		if(pvpme.activated == false)
		{
			if(!e.getPlayer().hasPermission("PVPME.Admin"))
			{
				e.getPlayer().kickPlayer(pvpme.ERROR + "The game is disabled! If this is an error, contact an administrator. If you are an administrator, make sure that the permissions are set!");
				return;
			}
			else
			{
				e.getPlayer().sendMessage(pvpme.ERROR + "Arena isn't activated! Make sure that the lobby/spawn location is set. After you've done that, you can activate the plugin by doing: /pvpme toggle");
				return;
			}
		}
		// A missing key means a first visit: a zero is written and saved at once; otherwise the
		// stored count is loaded into the map.
		if(!cm.getPlayers().contains("players." + e.getPlayer().getName() + ".kills"))
		{
			cm.getPlayers().set("players." + e.getPlayer().getName() + ".kills", 0);
			pvpme.getKills().put(e.getPlayer().getName(), 0);
			cm.save();
		}
		else
		{
			pvpme.getKills().put(e.getPlayer().getName(), cm.getPlayers().getInt("players." + e.getPlayer().getName() + ".kills"));
		}
		
		if(!cm.getPlayers().contains("players." + e.getPlayer().getName() + ".deaths"))
		{
			cm.getPlayers().set("players." + e.getPlayer().getName() + ".deaths", 0);
			pvpme.getDeaths().put(e.getPlayer().getName(), 0);
			cm.save();
		}
		else
		{
			pvpme.getDeaths().put(e.getPlayer().getName(), cm.getPlayers().getInt("players." + e.getPlayer().getName() + ".deaths"));
		}
		// The inventory is cleared before the selector goes in, so the selector is the only item
		// the player holds on arrival.
		e.getPlayer().getInventory().clear();
		e.getPlayer().teleport(pvpme.lobby);
		e.getPlayer().sendMessage(pvpme.PREFIX + "Welcome to this pvp server!");
		
		kitSelector = new ItemStack(Material.DIAMOND_SWORD);
		selectorMeta = kitSelector.getItemMeta();
		selectorMeta.setDisplayName(ChatColor.AQUA + "Kit Selector");
		List<String> lore = new ArrayList<>();
		{
		    lore.add(ChatColor.GREEN + "Select your kit.");
		    lore.add(ChatColor.RED + "Once you have selected a kit,");
		    lore.add(ChatColor.RED + "you'll be teleported automaticly");
		}
		selectorMeta.setLore(lore);
		kitSelector.setItemMeta(selectorMeta);
		// Slot 4 is the middle of the nine-slot hotbar.
		e.getPlayer().getInventory().setItem(4, kitSelector);
	}
	
	@EventHandler
	public void onPlayerRespawn(final PlayerRespawnEvent event)
	{
		final Player p = event.getPlayer();
        // Delayed by one tick (1L) so the teleport and inventory changes apply after the respawn
        // has finished, not inside the event.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(pvpme, new Runnable() 
        {
            @Override
            public void run()
            {
            	p.teleport(pvpme.lobby);
        		p.getInventory().clear();
        		kitSelector = new ItemStack(Material.DIAMOND_SWORD);
        		selectorMeta = kitSelector.getItemMeta();
        		selectorMeta.setDisplayName(ChatColor.AQUA + "Kit Selector");
        		List<String> lore = new ArrayList<>();
        		{
        		    lore.add(ChatColor.GREEN + "Select your kit.");
        		    lore.add(ChatColor.RED + "Once you have selected a kit,");
        		    lore.add(ChatColor.RED + "you'll be teleported automaticly");
        		}
        		selectorMeta.setLore(lore);
        		kitSelector.setItemMeta(selectorMeta);
        		p.getInventory().setItem(4, kitSelector);
            }
           
       }, 1L);
    }
	

	@EventHandler
	public void playerLeaveEvent(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();
				
		// Writes the in-memory counts back to players.yml, then drops this player's entries from
		// the maps. A count that is not in memory is left as stored.
		if(pvpme.getKills().get(p.getName()) != null)
		{
			cm.getPlayers().set("players." + p.getName() + ".kills", pvpme.getKills().get(p.getName()));
		}
		if(pvpme.getDeaths().get(p.getName()) != null)
		{
			cm.getPlayers().set("players." + p.getName() + ".deaths", pvpme.getDeaths().get(p.getName()));
		}
		// One save after both sets writes both counts in a single file write.
		cm.save();
		
		// With the entries gone, a returning player is reloaded from players.yml by onJoinEvent.
		pvpme.getKills().remove(p.getName());
		pvpme.getDeaths().remove(p.getName());
	}
	
	
}
