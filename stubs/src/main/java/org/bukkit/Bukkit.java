package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's static facade: it hands on to the running stand-in {@link Server}. */
public final class Bukkit {
  static Server server;

  private Bukkit() {}

  /** The online player with that name, ignoring case, or an offline one that is not online. */
  public static OfflinePlayer getOfflinePlayer(String name) {
    Player player = getPlayer(name);
    return player != null ? player : new OfflinePlayer(name);
  }

  /**
   * Exact name, any case; Bukkit also falls back to a name prefix.
   */
  public static Player getPlayer(String name) {
    return server.getPlayer(name);
  }

  public static Collection<Player> getOnlinePlayers() {
    return server.getOnlinePlayers();
  }

  public static List<World> getWorlds() {
    return server.getWorlds();
  }

  public static PluginManager getPluginManager() {
    return server.getPluginManager();
  }
}
