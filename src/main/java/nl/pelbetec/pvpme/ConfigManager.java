/*
 * Loads config.yml (settings) and players.yml (per-player kill and death counts) from the
 * plug-in's data folder when built. It hands out both and writes both back together in save.
 */
package nl.pelbetec.pvpme;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager
{
	/**
	 * Read during field initialisation, so the plug-in's static instance must be set before a
	 * ConfigManager is constructed.
	 */
	private final PVPME pvpme = PVPME.getInstance();
	
	private File configFile = new File(pvpme.getDataFolder(), "config.yml");
	private FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
	
	private File playersFile = new File(pvpme.getDataFolder(), "players.yml");
	private FileConfiguration players = YamlConfiguration.loadConfiguration(playersFile);
	
	public void save()
	{
		try
		{
			// If config.yml fails to save, players.yml is skipped as well, since both sit in one
			// try.
			config.save(configFile);
			players.save(playersFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public File getConfigFile()
	{
		return configFile;
	}
	
	public File getPlayersFile()
	{
		return playersFile;
	}
	
	public FileConfiguration getConfig()
	{
		return config;
	}
	
	public FileConfiguration getPlayers()
	{
		return players;
	}
}
