// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements HumanEntity
{
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;
	private Location location;
	private Player killer;
	private int foodLevel = 20;
	
	public Player(String name, Location location)
	{
		super(name);
		this.location = location;
	}
	
	public void addPermission(String permission)
	{
		permissions.add(permission);
	}
	
	/**
	 * Only names added by addPermission count, without the defaults or operator rights Bukkit
	 * applies.
	 */
	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}
	
	public Player getKiller()
	{
		return killer;
	}
	
	public void setKiller(Player killer)
	{
		this.killer = killer;
	}
	
	public int getFoodLevel()
	{
		return foodLevel;
	}
	
	public void setFoodLevel(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}
	
	/**
	 * Prints the reason, takes the player offline and fires PlayerQuitEvent.
	 */
	public void kickPlayer(String reason)
	{
		System.out.println(getName() + " kicked: " + reason);
		Bukkit.getServer().quit(this);
	}
	
	public PlayerInventory getInventory()
	{
		return inventory;
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	/**
	 * Always moves and returns true, firing no PlayerTeleportEvent, unlike Bukkit, where a
	 * cancelled teleport returns false.
	 */
	public boolean teleport(Location location)
	{
		this.location = location;
		System.out.println(getName() + " teleported to " + location);
		return true;
	}
	
	/**
	 * The inventory a click goes to: the open one, else the player's own.
	 */
	public Inventory getOpenInventory()
	{
		return openInventory == null ? inventory : openInventory;
	}
	
	public void openInventory(Inventory inventory)
	{
		openInventory = inventory;
		System.out.println(getName() + " opened " + inventory);
	}
	
	public void closeInventory()
	{
		if (openInventory != null)
		{
			System.out.println(getName() + " closed " + openInventory.getName());
			openInventory = null;
		}
	}
	
	@Override
	public String toString()
	{
		return getName() + " at " + location + ", food " + foodLevel + ", " + inventory;
	}
}
