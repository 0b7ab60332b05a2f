package org.bukkit;

/** Stand-in for Bukkit's Material: the ones MoneyBook names and a few more for the console and tab completion. */
public enum Material {
  AIR, BOOK, COBBLESTONE, DIAMOND_BLOCK, DIAMOND_ORE, DIRT, ENCHANTED_BOOK, GOLD_BLOCK, GRASS_BLOCK, STONE
}
