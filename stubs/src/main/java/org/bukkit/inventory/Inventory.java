// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory
{
	private final String name;
	protected final ItemStack[] items;
	
	public Inventory(int size, String name)
	{
		this.name = name;
		items = new ItemStack[size];
	}
	
	public String getName()
	{
		return name;
	}
	
	public ItemStack getItem(int index)
	{
		return items[index];
	}
	
	public void setItem(int index, ItemStack item)
	{
		items[index] = item;
	}
	
	/**
	 * The title and the filled slots.
	 */
	@Override
	public String toString()
	{
		List<String> slots = new ArrayList<>();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] != null)
			{
				slots.add(i + "=" + items[i]);
			}
		}
		return name + " " + slots;
	}
}
