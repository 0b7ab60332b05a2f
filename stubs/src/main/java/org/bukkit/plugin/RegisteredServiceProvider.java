package org.bukkit.plugin;

/** Stand-in for Bukkit's RegisteredServiceProvider: a registered service. */
public interface RegisteredServiceProvider<T> {
  T getProvider();
}
