// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event.block;

public enum Action
{
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
