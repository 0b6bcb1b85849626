// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit.entity;

public interface HumanEntity extends Entity
{
}
