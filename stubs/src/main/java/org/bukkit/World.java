package org.bukkit;

/** Stand-in for Bukkit's World: only its name. */
public interface World {
  String getName();
}
