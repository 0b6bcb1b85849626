// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable
{
	/**
	 * The stand-in runs it on the server's thread, at its ticks.
	 */
	public void runTaskTimer(Plugin plugin, long delay, long period)
	{
		Bukkit.getServer().getScheduler().schedule(this, delay, period);
	}
}
