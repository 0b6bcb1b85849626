// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit;

public class World
{
	private final String name;
	private long time;
	
	public World(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public long getTime()
	{
		return time;
	}
	
	public void setTime(long time)
	{
		this.time = time;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
