// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event.weather;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event implements Cancellable
{
	private final boolean to;
	
	public WeatherChangeEvent(boolean to)
	{
		this.to = to;
	}
	
	public boolean toWeatherState()
	{
		return to;
	}
}
