// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.command;

/**
 * The console, or a player: a message to it is printed after its name.
 */
public class CommandSender
{
	private final String name;
	
	public CommandSender(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}
}
