// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event;

/**
 * In the order the handlers are called.
 */
public enum EventPriority
{
	NORMAL, HIGHEST
}
