package org.bukkit.util;

import java.util.Collection;

/** Stand-in for Bukkit's StringUtil: prefix matching for tab completion. */
public final class StringUtil {
  private StringUtil() {}

  /** Adds to collection each of originals that begins with token, ignoring case, and returns it. */
  public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
    // Null arguments are not checked here, unlike Bukkit, which throws IllegalArgumentException.
    for (String string : originals) {
      if (startsWithIgnoreCase(string, token)) {
        collection.add(string);
      }
    }
    return collection;
  }

  public static boolean startsWithIgnoreCase(String string, String prefix) {
    return string.length() >= prefix.length() && string.regionMatches(true, 0, prefix, 0, prefix.length());
  }
}
