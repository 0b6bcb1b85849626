// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable
{
	public PlayerDropItemEvent(Player player)
	{
		super(player);
	}
}
