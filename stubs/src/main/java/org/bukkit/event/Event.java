// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event;

/**
 * Holds the cancelled flag that the Cancellable events expose.
 */
public abstract class Event
{
	private boolean cancelled;
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
