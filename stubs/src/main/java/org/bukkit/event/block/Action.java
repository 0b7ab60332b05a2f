package org.bukkit.event.block;

/** Stand-in for Bukkit's Action: the right-clicks MoneyBook checks for. */
public enum Action {
  RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
