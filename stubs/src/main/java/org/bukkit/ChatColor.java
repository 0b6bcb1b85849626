// Stand-in for the Bukkit API (see README): only what PVPME calls.
package org.bukkit;

public enum ChatColor
{
	GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');
	
	private static final String SECTION = "\u00a7";
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return SECTION + code;
	}
	
	/**
	 * Replaces the given character by the section sign wherever a colour or format code follows it.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", SECTION);
	}
}
