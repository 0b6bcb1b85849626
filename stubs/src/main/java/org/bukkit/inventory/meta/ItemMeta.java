// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta
{
	private String displayName;
	private List<String> lore;
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private boolean unbreakable;
	
	public void setDisplayName(String name)
	{
		displayName = name;
	}
	
	public void setLore(List<String> lore)
	{
		this.lore = lore;
	}
	
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction)
	{
		enchants.put(ench, level);
		return true;
	}
	
	public Spigot spigot()
	{
		return new Spigot();
	}
	
	public class Spigot
	{
		public void setUnbreakable(boolean unbreakable)
		{
			ItemMeta.this.unbreakable = unbreakable;
		}
	}
	
	/**
	 * The name, enchantments and unbreakable flag; the lore is left out to keep the line short.
	 */
	@Override
	public String toString()
	{
		return (displayName == null ? "" : " '" + displayName + "'") + (enchants.isEmpty() ? "" : " " + enchants) + (unbreakable ? " unbreakable" : "");
	}
}
