// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final Material type;
	private final int amount;
	private ItemMeta meta;
	
	public ItemStack(Material type)
	{
		this(type, 1);
	}
	
	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}
	
	public Material getType()
	{
		return type;
	}
	
	public boolean hasItemMeta()
	{
		return meta != null;
	}
	
	/**
	 * Gives the stored meta itself; Bukkit gives a copy.
	 */
	public ItemMeta getItemMeta()
	{
		return meta == null ? new ItemMeta() : meta;
	}
	
	public boolean setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
		return true;
	}
	
	@Override
	public String toString()
	{
		return (amount == 1 ? "" : amount + " ") + type + (meta == null ? "" : meta);
	}
}
