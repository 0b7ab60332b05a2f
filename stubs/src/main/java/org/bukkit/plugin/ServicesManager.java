package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's ServicesManager: one provider a service. */
public class ServicesManager {
  private final Map<Class<?>, Object> providers = new HashMap<>();

  public <T> void register(Class<T> service, T provider) {
    // Replaces any earlier provider; Bukkit keeps all by priority.
    providers.put(service, provider);
  }

  /** Null when nothing is registered for the service. */
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    Object provider = providers.get(service);
    return provider == null ? null : () -> service.cast(provider);
  }
}
