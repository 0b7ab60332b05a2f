package org.bukkit.block;

/** Stand-in for Bukkit's Biome, with a few biomes for TabAPI's {biomes}. */
public enum Biome {
  DESERT, FOREST, OCEAN, PLAINS, TAIGA
}
