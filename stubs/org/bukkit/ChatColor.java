package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours this plug-in uses, as section-sign codes. */
public enum ChatColor {
	DARK_RED('4'), RED('c'), GREEN('a'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns alt followed by a colour or format code into the section-sign form. */
	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
