/*
 * Handles the player-only /pvpme command. With no arguments it prints plugin info, and with one
 * argument it runs help, stats, toggle, setlobby or setspawn. Admin actions are gated by the
 * PVPME.Admin permission and change state shared on the plugin instance: the activated flag and
 * the lobby and spawn locations. Each change is also written to config through ConfigManager and
 * saved. Activation requires both locations to be set, and locations can only change while
 * deactivated, so setup runs setlobby, setspawn, then toggle.
 */
package nl.pelbetec.pvpme;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PVPMECommand implements CommandExecutor {
    /**
     * Both fields are read once when the executor is constructed, so the plugin instance and its
     * config manager must already exist at that point.
     */
    private final PVPME pvpme = PVPME.getInstance();
    private final ConfigManager cm = pvpme.getConfigManager();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other command name falls through to the final return true without doing anything.
        if(cmd.getName().equalsIgnoreCase("pvpme")) {
            if(!(sender instanceof Player)) {
                sender.sendMessage(pvpme.ERROR + "You need to be a player to perform this command!");
                // Returning false makes Bukkit show the command's usage text from plugin.yml after
                // this error message.
                return false;
            }

            Player p = (Player) sender;
            // Argument counts other than 0 or 1 print nothing and still return true.
            if(args.length == 0) {
                p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                p.sendMessage(pvpme.PREFIX + "Version: " + ChatColor.YELLOW + pvpme.getDescription().getVersion());
                p.sendMessage(pvpme.PREFIX + "Author: " + ChatColor.GREEN + "ExampleAuthor");
                p.sendMessage(pvpme.PREFIX + "Do: /pvpme help for the command list");
                p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
            }

            if(args.length == 1) {
                if(args[0].equalsIgnoreCase("help")) {
                    // Admins get the full command list, while other players only see help and
                    // stats.
                    if(p.hasPermission("PVPME.Admin")) {
                        p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                        p.sendMessage(pvpme.PREFIX + "/pvpme help - " + ChatColor.GREEN + "Shows you all the commands");
                        p.sendMessage(pvpme.PREFIX + "/pvpme stats - " + ChatColor.GREEN + "Shows you your statistics");
                        p.sendMessage(pvpme.PREFIX + "/pvpme setlobby - " + ChatColor.GREEN + "Sets the lobby location");
                        p.sendMessage(pvpme.PREFIX + "/pvpme setspawn - " + ChatColor.GREEN + "Sets the spawn location");
                        p.sendMessage(pvpme.PREFIX + "/pvpme toggle - " + ChatColor.GREEN + "Toggles the activated state");
                        p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                    }else{
                        p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                        p.sendMessage(pvpme.PREFIX + "/pvpme help - " + ChatColor.GREEN + "Shows you all the commands");
                        p.sendMessage(pvpme.PREFIX + "/pvpme stats - " + ChatColor.GREEN + "Shows you your statistics");
                        p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                    }

                } else if(args[0].equalsIgnoreCase("toggle")) {
                    if(!p.hasPermission("PVPME.Admin")) {
                        p.sendMessage(pvpme.ERROR + "You don't have permission to perform that command!");
                        return false;
                    }
                    // Turning the game on requires both locations, checked lobby first, so a
                    // sender missing both only hears about the lobby.
                    if(!pvpme.activated) {
                        if(pvpme.lobby == null) {
                            p.sendMessage(pvpme.ERROR + "The lobby hasn't been set yet!");
                            return false;
                        }
                        if(pvpme.spawn == null) {
                            p.sendMessage(pvpme.ERROR + "The spawn hasn't been set yet!");
                            return false;
                        }
                        p.sendMessage(pvpme.PREFIX + "The game is toggled to true");
                        pvpme.activated = true;
                    } else {
                        pvpme.activated = false;
                        p.sendMessage(pvpme.PREFIX + "The game is toggled to false");
                        // On deactivation every online player without PVPME.Admin is kicked, and
                        // admins, including the sender, stay connected.
                        for(Player pl : Bukkit.getOnlinePlayers()) {
                            // Admins stay online, everyone else is kicked
                            if(pl.hasPermission("PVPME.Admin")) {
                                continue;
                            } else {
                                pl.kickPlayer(pvpme.PREFIX + "Your game has been disabled by an administrator!");
                            }
                        }
                    }
                    // Reached by both toggle branches, so the saved flag always matches the
                    // in-memory one; the early returns above skip the save and leave the state
                    // unchanged.
                    cm.getConfig().set("arena.activated", pvpme.activated);
                    cm.save();
                } else if(args[0].equalsIgnoreCase("stats")) {
                    p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                    // Kills and deaths are looked up by player name, so the stats follow the name
                    // rather than the account.
                    p.sendMessage(pvpme.PREFIX + "Kills: " + pvpme.getKills().get(p.getName()));
                    p.sendMessage(pvpme.PREFIX + "Deaths: " + pvpme.getDeaths().get(p.getName()));
                    p.sendMessage(pvpme.PREFIX + "-_-_-_-_-_-_-_-_-_-_-_-_-_-_-_-");
                } else if(args[0].equalsIgnoreCase("setlobby")) {
                    if(!p.hasPermission("PVPME.Admin")) {
                        p.sendMessage(pvpme.ERROR + "You don't have permission to perform that command!");
                        return false;
                    }
                    if(pvpme.activated) {
                        p.sendMessage(pvpme.ERROR + "Game is activated! Do /pvpme toggle to disable it!");
                        return false;
                    }
                    // The location is stored in memory for immediate use and persisted so it
                    // survives a restart.
                    pvpme.lobby = p.getLocation();
                    setLobby(p.getLocation());
                    p.sendMessage(pvpme.PREFIX + "Lobby location set!");
                }
                // This is a plain if rather than else if, but since "setspawn" cannot also equal
                // an earlier keyword, at most one branch runs per call.
                if(args[0].equalsIgnoreCase("setspawn")) {
                    if(!p.hasPermission("PVPME.Admin")) {
                        p.sendMessage(pvpme.ERROR + "You don't have permission to perform that command!");
                        return false;
                    }
                    if(pvpme.activated) {
                        p.sendMessage(pvpme.ERROR + "Game is activated! Do /pvpme toggle to disable it!");
                        return false;
                    }
                    pvpme.spawn = p.getLocation();
                    setSpawn(p.getLocation());
                    p.sendMessage(pvpme.PREFIX + "Spawn location set!");
                }
            }
        }
        // True is returned for every handled path, including unknown single arguments, which get
        // no reply.
        return true;
    }

    /**
     * Persists only the world name and X, Y, Z under arena.spawn, so yaw and pitch are not saved.
     * loc.getWorld() must be non-null here.
     */
    private void setSpawn(Location loc) {
        cm.getConfig().set("arena.spawn.world", loc.getWorld().getName());
        cm.getConfig().set("arena.spawn.X", loc.getX());
        cm.getConfig().set("arena.spawn.Y", loc.getY());
        cm.getConfig().set("arena.spawn.Z", loc.getZ());
        cm.save();
    }

    /**
     * Mirrors setSpawn under the arena.lobby keys, writing the world name and coordinates and then
     * saving the config file.
     */
    private void setLobby(Location loc) {
        cm.getConfig().set("arena.lobby.world", loc.getWorld().getName());
        cm.getConfig().set("arena.lobby.X", loc.getX());
        cm.getConfig().set("arena.lobby.Y", loc.getY());
        cm.getConfig().set("arena.lobby.Z", loc.getZ());
        cm.save();
    }
}
