// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event.entity;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable
{
	private int foodLevel;
	
	public FoodLevelChangeEvent(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}
	
	public int getFoodLevel()
	{
		return foodLevel;
	}
	
	public void setFoodLevel(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}
}
