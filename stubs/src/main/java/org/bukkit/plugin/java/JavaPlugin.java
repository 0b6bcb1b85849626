// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Logger logger = Logger.getAnonymousLogger();
	
	/**
	 * Called by the server that loads the plug-in, before onEnable.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		for (String name : description.getCommands())
		{
			commands.put(name, new PluginCommand(name));
		}
		// Only the raw message is printed to standard output. Its level, parameters and any
		// attached exception are dropped, unlike a server's plug-in logger, which sends all of
		// these through the server's logger.
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				System.out.println("[" + description.getName() + "] " + record.getMessage());
			}
			
			@Override
			public void flush()
			{
			}
			
			@Override
			public void close()
			{
			}
		});
	}
	
	public Server getServer()
	{
		return server;
	}
	
	public PluginDescriptionFile getDescription()
	{
		return description;
	}
	
	public File getDataFolder()
	{
		return dataFolder;
	}
	
	public Logger getLogger()
	{
		return logger;
	}
	
	public PluginCommand getCommand(String name)
	{
		return commands.get(name);
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
}
