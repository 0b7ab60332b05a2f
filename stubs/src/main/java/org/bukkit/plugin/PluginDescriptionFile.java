package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

/** Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says. */
public class PluginDescriptionFile {
  private final Map<String, Object> yaml;

  public PluginDescriptionFile(Map<String, Object> yaml) {
    this.yaml = yaml;
  }

  public String getName() {
    // A missing key gives "null"; Bukkit rejects a plugin.yml lacking it.
    return String.valueOf(yaml.get("name"));
  }

  public String getVersion() {
    return String.valueOf(yaml.get("version"));
  }

  public String getMain() {
    return String.valueOf(yaml.get("main"));
  }

  /** Each command's name and its settings, such as aliases. */
  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands() {
    Object commands = yaml.get("commands");
    return commands == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) commands;
  }
}
