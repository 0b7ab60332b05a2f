package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack: a type and, once set, its meta. */
public class ItemStack {
  private final Material type;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this.type = type;
  }

  public Material getType() {
    return type;
  }

  public boolean hasItemMeta() {
    return meta != null;
  }

  /** The meta set before, or a new empty one that takes effect only through setItemMeta. */
  public ItemMeta getItemMeta() {
    // Returns the stored meta itself; Bukkit hands out a copy.
    return meta != null ? meta : new ItemMeta();
  }

  public void setItemMeta(ItemMeta meta) {
    this.meta = meta;
  }
}
