package org.bukkit.inventory;

/** Stand-in for Bukkit's PlayerInventory: 36 slots, null when empty, and the slot held in hand. */
public class PlayerInventory {
  private final ItemStack[] contents = new ItemStack[36];
  private int heldItemSlot;

  public ItemStack[] getContents() {
    return contents.clone();
  }

  /** Puts each item into the first empty slot; an item with no empty slot left is dropped. */
  public void addItem(ItemStack... items) {
    for (ItemStack item : items) {
      for (int i = 0; i < contents.length; i++) {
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
