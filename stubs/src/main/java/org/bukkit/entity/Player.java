package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for Bukkit's Player: an online player with the permissions given at join and an inventory. */
public class Player extends OfflinePlayer implements CommandSender {
  private final Set<String> permissions;
  private final PlayerInventory inventory = new PlayerInventory();

  public Player(String name, List<String> permissions) {
    super(name);
    this.permissions = new HashSet<>(permissions);
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  @Override
  public boolean hasPermission(String permission) {
    // Only the names given at join count; Bukkit also grants ops and permission defaults.
    return permissions.contains(permission);
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[" + getName() + "] " + message);
  }
}
