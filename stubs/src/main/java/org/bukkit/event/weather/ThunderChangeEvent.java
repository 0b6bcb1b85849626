// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event.weather;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ThunderChangeEvent extends Event implements Cancellable
{
	private final boolean to;
	
	public ThunderChangeEvent(boolean to)
	{
		this.to = to;
	}
	
	public boolean toThunderState()
	{
		return to;
	}
}
