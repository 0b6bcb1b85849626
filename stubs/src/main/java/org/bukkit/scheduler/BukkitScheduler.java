// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Runs each task on the server's thread when its tick comes.
 */
public class BukkitScheduler
{
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay)
	{
		schedule(task, delay, 0);
	}
	
	/**
	 * A delay of 0 or 1 runs the task at the next tick; a period of 0 runs it once.
	 */
	public void schedule(Runnable task, long delay, long period)
	{
		tasks.add(new Task(task, currentTick + delay, period));
	}
	
	public void tick()
	{
		currentTick++;
		for (Task task : new ArrayList<>(tasks))
		{
			if (task.due <= currentTick)
			{
				task.runnable.run();
				if (task.period > 0)
				{
					task.due += task.period;
				}
				else
				{
					tasks.remove(task);
				}
			}
		}
	}
	
	private static class Task
	{
		final Runnable runnable;
		long due;
		final long period;
		
		Task(Runnable runnable, long due, long period)
		{
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}
}
