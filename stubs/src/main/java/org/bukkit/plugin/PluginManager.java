package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: registers listeners and calls their handlers. */
public class PluginManager {
  private final List<Consumer<Object>> handlers = new ArrayList<>();

  /** Refused for a plug-in that is not enabled, as in Bukkit. */
  public void registerEvents(Listener listener, JavaPlugin plugin) {
    if (!plugin.isEnabled()) {
      throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
    }
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
        handlers.add(event -> {
          if (method.getParameterTypes()[0].isInstance(event)) {
            try {
              method.invoke(listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
              // Thrown to the caller here; Bukkit logs a handler's failure and goes on with the
              // other handlers.
              throw new IllegalStateException("Could not pass event to " + plugin.getName(), e);
            }
          }
        });
      }
    }
  }

  /** Calls each registered handler whose parameter type the event has. */
  public void callEvent(Object event) {
    // Registration order; Bukkit orders by priority.
    handlers.forEach(handler -> handler.accept(event));
  }
}
