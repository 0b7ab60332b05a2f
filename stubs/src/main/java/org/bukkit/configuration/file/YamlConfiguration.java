package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration: the top-level keys of a YAML file, read with SnakeYAML. */
public class YamlConfiguration {
  private Map<String, Object> values = new HashMap<>();

  /** A file that is missing or cannot be read gives an empty configuration, as in Bukkit. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try (InputStream in = Files.newInputStream(file.toPath())) {
      Map<String, Object> values = new Yaml().load(in);
      if (values != null) {
        config.values = values;
      }
    } catch (IOException e) {
      System.err.println("Cannot load " + file + ": " + e);
    }
    return config;
  }

  public String getString(String path) {
    // Only a top-level key is found here; Bukkit also follows dotted paths into nested sections.
    Object value = values.get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = values.get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }
}
