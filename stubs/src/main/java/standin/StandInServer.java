// Stand-in server (see README): not a Minecraft server, only the host's part that PVPME needs. It
// loads the plug-in as a server does and lets a person act as its players from the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer
{
	private final Server server = new Server();
	private final World world = server.getWorlds().get(0);
	private final JavaPlugin plugin;
	
	/**
	 * Loads the plug-in from a jar or a folder of classes, gives it its data folder in the plugins
	 * folder and enables it.
	 */
	public StandInServer(File pluginFile, File pluginsFolder) throws Exception
	{
		Bukkit.setServer(server);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}
	
	/**
	 * With no argument the first jar in plugins/ is loaded.
	 */
	public static void main(String[] args) throws Exception
	{
		File pluginsFolder = new File("plugins");
		File pluginFile = args.length > 0 ? new File(args[0]) : pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"))[0];
		new StandInServer(pluginFile, pluginsFolder).run(new BufferedReader(new InputStreamReader(System.in)));
	}
	
	/**
	 * Performs each line until stop or the end of input, then disables the plug-in.
	 */
	public void run(BufferedReader in) throws IOException
	{
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
		{
			try
			{
				perform(line);
			}
			catch (RuntimeException e)
			{
				System.out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}
	
	public void perform(String line)
	{
		String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/"))
		{
			command(new CommandSender("CONSOLE"), words, 0);
			return;
		}
		if (words.length > 1 && words[1].startsWith("/"))
		{
			command(player(words[0]), words, 1);
			return;
		}
		switch (words[0])
		{
			case "join":
				Player joining = new Player(words[1], new Location(world, 0, 64, 0));
				if (words.length > 2 && words[2].equals("admin"))
				{
					joining.addPermission("PVPME.Admin");
				}
				server.join(joining);
				break;
			case "quit":
				server.quit(player(words[1]));
				break;
			case "move":
				player(words[1]).teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				break;
			case "use":
				// Every use is sent as a right click in the air with no block, whatever item is
				// held. A server sends whichever click actually happened.
				fire(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR, player(words[1]).getInventory().getItem(Integer.parseInt(words[2]))));
				break;
			case "click":
				Inventory open = player(words[1]).getOpenInventory();
				fire(new InventoryClickEvent(player(words[1]), open, open.getItem(Integer.parseInt(words[2]))));
				break;
			case "inv":
				System.out.println(player(words[1]));
				break;
			case "hit":
				// Only the event is fired, and no damage follows whether or not it is cancelled. A
				// server damages the target when the event is not cancelled.
				fire(new EntityDamageByEntityEvent(player(words[1]), player(words[2])));
				break;
			case "kill":
				kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
				break;
			case "respawn":
				fire(new PlayerRespawnEvent(player(words[1])));
				break;
			case "break":
				// These events carry no block or player here, while a server's block break and
				// place events name both.
				fire(new BlockBreakEvent());
				break;
			case "place":
				fire(new BlockPlaceEvent());
				break;
			case "drop":
				if (!fire(new PlayerDropItemEvent(player(words[1]))).isCancelled())
				{
					player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), null);
				}
				break;
			case "hunger":
				FoodLevelChangeEvent hunger = fire(new FoodLevelChangeEvent(Integer.parseInt(words[2])));
				if (!hunger.isCancelled())
				{
					player(words[1]).setFoodLevel(hunger.getFoodLevel());
				}
				System.out.println(words[1] + " food " + player(words[1]).getFoodLevel());
				break;
			case "rain":
				fire(new WeatherChangeEvent(true));
				break;
			case "thunder":
				fire(new ThunderChangeEvent(true));
				break;
			case "mobs":
				int cancelled = 0;
				for (int i = 0; i < Integer.parseInt(words[1]); i++)
				{
					cancelled += server.getPluginManager().callEvent(new CreatureSpawnEvent()).isCancelled() ? 1 : 0;
				}
				System.out.println("CreatureSpawnEvent cancelled " + cancelled + " of " + words[1]);
				break;
			case "tick":
				for (int i = 0; i < Integer.parseInt(words[1]); i++)
				{
					world.setTime(world.getTime() + 1);
					server.getScheduler().tick();
				}
				System.out.println(world + " time " + world.getTime());
				break;
			default:
				System.out.println("Unknown line: " + line);
		}
	}
	
	private Player player(String name)
	{
		Player player = server.getPlayer(name);
		if (player == null)
		{
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}
	
	private void command(CommandSender sender, String[] words, int at)
	{
		String label = words[at].substring(1);
		PluginCommand command = plugin.getCommand(label);
		if (command == null)
		{
			System.out.println("Unknown command: " + label);
			return;
		}
		command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
	}
	
	/**
	 * The player drops all that was carried; the drops printed are what the plug-in left.
	 */
	private void kill(Player player, Player killer)
	{
		player.setKiller(killer);
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : player.getInventory().getContents())
		{
			if (item != null)
			{
				drops.add(item);
			}
		}
		player.getInventory().clear();
		fire(new PlayerDeathEvent(player, drops));
		// The drops are only printed and never put into the world. A server drops whatever the
		// plug-in left in the list at the player's location after the event.
		System.out.println(player.getName() + " died, drops " + drops);
	}
	
	private <T extends Event> T fire(T event)
	{
		server.getPluginManager().callEvent(event);
		if (event instanceof Cancellable)
		{
			System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
		}
		return event;
	}
}
