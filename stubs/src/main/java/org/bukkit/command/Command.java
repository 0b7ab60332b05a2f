package org.bukkit.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's Command and PluginCommand: a command from a plug-in's plugin.yml. */
public class Command {
  private final String name;
  private final JavaPlugin plugin;
  private CommandExecutor executor;
  private TabCompleter completer;

  public Command(String name, JavaPlugin plugin) {
    this.name = name;
    this.plugin = plugin;
  }

  public String getName() {
    return name;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public void setTabCompleter(TabCompleter completer) {
    this.completer = completer;
  }

  /** Runs the command as the server does; refused while its plug-in is disabled. */
  public void execute(CommandSender sender, String label, String[] args) {
    if (!plugin.isEnabled()) {
      sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getName() + " - plugin is disabled.");
    } else if (executor != null) {
      // Result ignored; Bukkit shows the usage message on false.
      executor.onCommand(sender, this, label, args);
    }
  }

  public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    // No completer gives an empty list; Bukkit lists player names.
    return plugin.isEnabled() && completer != null ? completer.onTabComplete(sender, this, alias, args) : Collections.emptyList();
  }
}
