package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Stand-in for Bukkit's PlayerInventory: 36 storage slots, then 4 armor slots and the offhand, null
 * when empty, and the slot held in hand.
 */
public class PlayerInventory {
  private final ItemStack[] contents = new ItemStack[41];
  private int heldItemSlot;

  public ItemStack[] getContents() {
    return contents.clone();
  }

  public ItemStack[] getStorageContents() {
    return Arrays.copyOf(contents, 36);
  }

  /** Puts each item into the first empty storage slot; an item with no empty slot left is dropped. */
  public void addItem(ItemStack... items) {
    for (ItemStack item : items) {
      for (int i = 0; i < 36; i++) {
        if (contents[i] == null) {
          contents[i] = item;
          break;
        }
      }
    }
  }

  public void setItem(int index, ItemStack item) {
    contents[index] = item;
  }

  public void setHeldItemSlot(int slot) {
    heldItemSlot = slot;
  }

  public ItemStack getItemInMainHand() {
    return contents[heldItemSlot];
  }

  public void setItemInMainHand(ItemStack item) {
    contents[heldItemSlot] = item;
  }
}
