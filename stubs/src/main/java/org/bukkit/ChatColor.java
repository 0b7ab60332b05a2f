package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours MoneyBook names, and '&'-style code translation. */
public enum ChatColor {
  GOLD('6'), GRAY('7'), GREEN('a'), YELLOW('e');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }

  /** Turns altColorChar followed by a colour or format code into '§' and that code, in lower case. */
  public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
    char[] chars = textToTranslate.toCharArray();
    for (int i = 0; i < chars.length - 1; i++) {
      if (chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
        chars[i] = '\u00a7';
        chars[i + 1] = Character.toLowerCase(chars[i + 1]);
      }
    }
    return new String(chars);
  }
}
