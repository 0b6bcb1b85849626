// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One world named world, the players online, the listeners and the scheduled tasks.
 */
public class Server
{
	private final List<World> worlds = Collections.singletonList(new World("world"));
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	
	public List<World> getWorlds()
	{
		return worlds;
	}
	
	public World getWorld(String name)
	{
		for (World world : worlds)
		{
			if (world.getName().equals(name))
			{
				return world;
			}
		}
		return null;
	}
	
	/**
	 * A copy, so that a loop over it may kick.
	 */
	public Collection<Player> getOnlinePlayers()
	{
		return new ArrayList<>(players.values());
	}
	
	public Player getPlayer(String name)
	{
		return players.get(name);
	}
	
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	
	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}
	
	public void join(Player player)
	{
		players.put(player.getName(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}
	
	public void quit(Player player)
	{
		if (players.remove(player.getName()) != null)
		{
			pluginManager.callEvent(new PlayerQuitEvent(player));
		}
	}
}
