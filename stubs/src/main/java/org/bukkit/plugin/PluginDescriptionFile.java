// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * What plugin.yml says.
 */
public class PluginDescriptionFile
{
	private final Map<String, Object> yaml;
	
	public PluginDescriptionFile(InputStream stream)
	{
		yaml = new Yaml().load(stream);
	}
	
	public String getName()
	{
		return (String) yaml.get("name");
	}
	
	public String getMain()
	{
		return (String) yaml.get("main");
	}
	
	public String getVersion()
	{
		return String.valueOf(yaml.get("version"));
	}
	
	public Set<String> getCommands()
	{
		return ((Map<String, ?>) yaml.get("commands")).keySet();
	}
}
