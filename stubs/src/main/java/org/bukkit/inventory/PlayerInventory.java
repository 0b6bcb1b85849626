// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory
{
	public PlayerInventory()
	{
		super(36, "Inventory");
	}
	
	public ItemStack[] getContents()
	{
		return items.clone();
	}
	
	public void clear()
	{
		Arrays.fill(items, null);
	}
	
	/**
	 * Puts the stack in the first empty slot; with none free it is lost.
	 */
	public void addItem(ItemStack item)
	{
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] == null)
			{
				items[i] = item;
				return;
			}
		}
	}
	
	public boolean contains(Material material)
	{
		for (ItemStack item : items)
		{
			if (item != null && item.getType() == material)
			{
				return true;
			}
		}
		return false;
	}
}
