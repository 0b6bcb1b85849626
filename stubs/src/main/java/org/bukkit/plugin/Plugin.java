// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.plugin;

public interface Plugin
{
}
