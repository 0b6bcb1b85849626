/*
 * Kit selection menu: right-clicking with a diamond sword opens a nine-slot inventory titled Kit
 * Selector that holds a Warrior (iron sword) icon and an Archer (bow) icon. Clicking either icon
 * in that menu replaces the player's inventory with the matching kit of unbreakable gear and soup,
 * closes the menu and teleports the player to PVPME's arena spawn. The diamond sword links the
 * pieces: Events hands it out, this class opens the menu from it and stops it from being moved.
 * The menu title must be the same string in openGUI and onInventoryClick.
 */
package nl.pelbetec.pvpme;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryGui implements Listener
{	
	private final PVPME pvpme = PVPME.getInstance();
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e)
	{
	    // getItem is null when the hand is empty.
	    ItemStack clicked = e.getItem();
	    
	    if(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR)
		{
	    	// A right-click with an empty hand or with an item that has no meta has its
	    	// interaction cancelled.
	    	if (clicked == null || !clicked.hasItemMeta())
			{
			    e.setCancelled(true);
			    return;
			}
	    	else if (e.getItem().getType() == Material.DIAMOND_SWORD)
			{
			    // Recognised by material alone, so any diamond sword that has item meta opens the
			    // menu.
			    openGUI(e.getPlayer());
				return;
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e)
	{
		Player p = (Player) e.getWhoClicked();
		
		// clicks outside the inventory window have no item
		if(e.getCurrentItem() == null)
		{
			return;
		}
		
		// Cancelling clicks on a diamond sword in any inventory keeps the selector from being
		// moved out of its slot.
		if(e.getCurrentItem().getType() == Material.DIAMOND_SWORD)
		{
			e.setCancelled(true);
			return;
		}
		
		// The menu is told apart only by its title, colour code included, and the icons only by
		// material, so an iron sword or bow clicked there picks that kit.
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.AQUA + "Kit Selector"))
		{
			if(e.getCurrentItem().getType().equals(Material.IRON_SWORD))
			{
				// Cancelled first so the clicked icon stays in the menu instead of moving to the
				// cursor.
				e.setCancelled(true);
				ItemStack ironSword = new ItemStack(Material.IRON_SWORD);
				ItemMeta ironMeta = ironSword.getItemMeta();
				// Unbreakable items never lose durability, so the kit lasts until the next death.
				ironMeta.spigot().setUnbreakable(true);
				ironSword.setItemMeta(ironMeta);

				ItemStack ironHelmet = new ItemStack(Material.IRON_HELMET);
				ItemMeta ironHelmetMeta = ironHelmet.getItemMeta();
				ironHelmetMeta.spigot().setUnbreakable(true);
				ironHelmet.setItemMeta(ironHelmetMeta);
				
				ItemStack ironChestplate = new ItemStack(Material.IRON_CHESTPLATE);
				ItemMeta ironChestplateMeta = ironChestplate.getItemMeta();
				ironChestplateMeta.spigot().setUnbreakable(true);
				ironChestplate.setItemMeta(ironChestplateMeta);
				
				ItemStack ironLeggings = new ItemStack(Material.IRON_LEGGINGS);
				ItemMeta ironLeggingsMeta = ironLeggings.getItemMeta();
				ironLeggingsMeta.spigot().setUnbreakable(true);
				ironLeggings.setItemMeta(ironLeggingsMeta);
				
				ItemStack ironBoots = new ItemStack(Material.IRON_BOOTS);
				ItemMeta ironBootsMeta = ironBoots.getItemMeta();
				ironBootsMeta.spigot().setUnbreakable(true);
				ironBoots.setItemMeta(ironBootsMeta);
				
				// Clearing removes the selector first; addItem then fills free slots in call
				// order, so the armour goes into the inventory, not onto the armour slots.
				p.getInventory().clear();
				p.getInventory().addItem(ironSword);
				p.getInventory().addItem(ironHelmet);
				p.getInventory().addItem(ironChestplate);
				p.getInventory().addItem(ironLeggings);
				p.getInventory().addItem(ironBoots);
				p.getInventory().addItem(new ItemStack(Material.MUSHROOM_SOUP, 42));
				p.closeInventory();
				// spawn comes from arena.spawn in config.yml, read by PVPME.loadConfig.
				p.teleport(pvpme.spawn);
			}
			if(e.getCurrentItem().getType().equals(Material.BOW))
			{
				e.setCancelled(true);
				ItemStack woodSword = new ItemStack(Material.WOOD_SWORD);
				ItemMeta woodMeta = woodSword.getItemMeta();
				woodMeta.spigot().setUnbreakable(true);
				woodSword.setItemMeta(woodMeta);

				ItemStack bow = new ItemStack(Material.BOW);
				ItemMeta bowMeta = bow.getItemMeta();
				// Infinity at level 1, with the level cap ignored through the true flag, lets the
				// single arrow added below be shot without being used up.
				bowMeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
				bow.setItemMeta(bowMeta);
				
				ItemStack leatherHelmet = new ItemStack(Material.LEATHER_HELMET);
				ItemMeta leatherHelmetMeta = leatherHelmet.getItemMeta();
				leatherHelmetMeta.spigot().setUnbreakable(true);
				leatherHelmet.setItemMeta(leatherHelmetMeta);
				
				ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
				ItemMeta leatherChestplateMeta = leatherChestplate.getItemMeta();
				leatherChestplateMeta.spigot().setUnbreakable(true);
				leatherChestplate.setItemMeta(leatherChestplateMeta);
				
				ItemStack leatherLeggings = new ItemStack(Material.LEATHER_LEGGINGS);
				ItemMeta leatherLeggingsMeta = leatherLeggings.getItemMeta();
				leatherLeggingsMeta.spigot().setUnbreakable(true);
				leatherLeggings.setItemMeta(leatherLeggingsMeta);
				
				ItemStack leatherBoots = new ItemStack(Material.LEATHER_BOOTS);
				ItemMeta leatherBootsMeta = leatherBoots.getItemMeta();
				leatherBootsMeta.spigot().setUnbreakable(true);
				leatherBoots.setItemMeta(leatherBootsMeta);
				
				p.getInventory().clear();
				p.getInventory().addItem(woodSword);
				p.getInventory().addItem(bow);
				// A bow with Infinity still needs one arrow in the inventory to fire.
				p.getInventory().addItem(new ItemStack(Material.ARROW));
				p.getInventory().addItem(leatherHelmet);
				p.getInventory().addItem(leatherChestplate);
				p.getInventory().addItem(leatherLeggings);
				p.getInventory().addItem(leatherBoots);
				p.getInventory().addItem(new ItemStack(Material.MUSHROOM_SOUP, 40));
				p.closeInventory();
				p.teleport(pvpme.spawn);
			}
		}
	}
	
	
	public void openGUI(Player p)
	{
		// No owner and 9 slots give a one-row menu; its title is the key onInventoryClick matches
		// on.
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.AQUA + "Kit Selector");
		
		ItemStack warrior = new ItemStack(Material.IRON_SWORD);
		ItemMeta warriorMeta = warrior.getItemMeta();
		warriorMeta.setDisplayName(ChatColor.YELLOW + "Warrior");
		// Lore is display text only; the kit actually handed out is built separately in
		// onInventoryClick, so the two must be changed together.
		List<String> warriorLore = new ArrayList<String>();
		{
			warriorLore.add(ChatColor.AQUA + "Iron Sword(unbreakable)");
			warriorLore.add(ChatColor.AQUA + "Iron helmet(unbreakable)");
			warriorLore.add(ChatColor.AQUA + "Iron chestplate(unbreakable)");
			warriorLore.add(ChatColor.AQUA + "Iron leggings(unbreakable)");
			warriorLore.add(ChatColor.AQUA + "Iron Boots(unbreakable)");
			warriorLore.add(ChatColor.AQUA + "Soup enough to live!");
		}
		warriorMeta.setLore(warriorLore);
		warrior.setItemMeta(warriorMeta);
		
		
		
		ItemStack archer = new ItemStack(Material.BOW);
		ItemMeta archerMeta = archer.getItemMeta();
		archerMeta.setDisplayName(ChatColor.YELLOW + "Archer");
		List<String> archerLore = new ArrayList<String>();
		{
			archerLore.add(ChatColor.AQUA + "Wood Sword(unbreakable)");
			archerLore.add(ChatColor.AQUA + "Bow(unbreakable + unlimited arrows)");
			archerLore.add(ChatColor.AQUA + "Leather helmet(unbreakable)");
			archerLore.add(ChatColor.AQUA + "Leather chestplate(unbreakable)");
			archerLore.add(ChatColor.AQUA + "Leather leggings(unbreakable)");
			archerLore.add(ChatColor.AQUA + "Leather Boots(unbreakable)");
			archerLore.add(ChatColor.AQUA + "Soup enough to live!");
		}
		archerMeta.setLore(archerLore);
		archer.setItemMeta(archerMeta);
		
		// The icons' materials, IRON_SWORD and BOW, are what onInventoryClick checks, so changing
		// one here needs the matching change there.
		inv.setItem(1, warrior);
		inv.setItem(7, archer);
		
		p.openInventory(inv);
	}
}
