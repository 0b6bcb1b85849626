// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.enchantments;

public enum Enchantment
{
	ARROW_INFINITE
}
