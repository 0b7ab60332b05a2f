package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** Stand-in for Vault's Economy, with the members MoneyBook calls. The stand-in server registers one that keeps balances in memory. */
public interface Economy {
  double getBalance(OfflinePlayer player);

  /**
   * Returns nothing here, unlike Vault, which returns an EconomyResponse.
   */
  void withdrawPlayer(OfflinePlayer player, double amount);

  void depositPlayer(OfflinePlayer player, double amount);
}
