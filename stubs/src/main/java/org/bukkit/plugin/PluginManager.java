// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
	/**
	 * Each entry is a listener and one of its handler methods, in the order they are called.
	 */
	private final List<Object[]> handlers = new ArrayList<>();
	
	public void registerEvents(Listener listener, Plugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class))
			{
				handlers.add(new Object[] { listener, method });
			}
		}
		// A stable sort, so that handlers of one priority keep the order they came in.
		handlers.sort(Comparator.comparing(handler -> ((Method) handler[1]).getAnnotation(EventHandler.class).priority()));
	}
	
	/**
	 * A handler that throws is reported, as a server does, and the others still run.
	 */
	public <T extends Event> T callEvent(T event)
	{
		for (Object[] handler : handlers)
		{
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					method.invoke(handler[0], event);
				}
				catch (IllegalAccessException | InvocationTargetException e)
				{
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + cause);
				}
			}
		}
		return event;
	}
}
