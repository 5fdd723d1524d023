// Stand-in for the Bukkit server API, not the real one: only what SimpleBans calls.
package org.bukkit;

/** Colour codes: the section sign and one code character. */
public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

    public static final char COLOR_CHAR = '\u00a7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    /** Turns altChar followed by a colour or format code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote("" + altChar) + "([0-9a-fk-orA-FK-OR])", COLOR_CHAR + "$1");
    }

    /** The text without colour or format codes. */
    public static String stripColor(String text) {
        return text.replaceAll(COLOR_CHAR + "[0-9a-fk-orA-FK-OR]", "");
    }
}
