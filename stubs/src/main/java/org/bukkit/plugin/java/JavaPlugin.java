package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for Bukkit's JavaPlugin: a plug-in that the stand-in server loads from its jar. */
public abstract class JavaPlugin {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private boolean enabled;

  /** Called by the stand-in server once it has made the plug-in; the data folder is plugins/name. */
  public void init(Server server, PluginDescriptionFile description) {
    this.server = server;
    this.description = description;
    this.dataFolder = new File("plugins", description.getName());
  }

  public void onEnable() {
  }

  public Server getServer() {
    return server;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public String getName() {
    return description.getName();
  }

  public Command getCommand(String name) {
    return server.getPluginCommand(name);
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** Enabling runs onEnable, as in Bukkit. */
  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      // Disabling runs no onDisable here, unlike Bukkit.
      if (enabled) {
        onEnable();
      }
    }
  }

  /** Copies the resource of that name in the plug-in's jar into the data folder. */
  public void saveResource(String resourcePath, boolean replace) {
    File out = new File(dataFolder, resourcePath);
    // Returns silently; Bukkit logs a warning that the file already exists.
    if (out.exists() && !replace) {
      return;
    }
    out.getParentFile().mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
      if (in == null) {
        throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
      }
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      // Thrown here; Bukkit logs a failed copy and returns.
      throw new UncheckedIOException(e);
    }
  }
}
