// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.inventory;

public interface InventoryHolder
{
}
