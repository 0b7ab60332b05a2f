package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, not the real game: it loads the plug-in jars in plugins/ from their
 * plugin.yml, registers an in-memory economy in place of Vault and an economy plug-in, and reads
 * console lines from standard input (see README.md). Messages are printed as "[receiver] text".
 */
public class Server {
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final Map<String, Double> balances = new HashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  private final ServicesManager servicesManager = new ServicesManager();
  private final PluginManager pluginManager = new PluginManager();
  private final List<World> worlds = Collections.singletonList(() -> "world");
  private final CommandSender console = new CommandSender() {
    public void sendMessage(String message) {
      System.out.println("[console] " + message);
    }

    public boolean hasPermission(String permission) {
      return true;
    }
  };

  /** Without economy, no Economy is registered, as on a server without Vault. */
  public Server(boolean economy) {
    Bukkit.server = this;
    if (economy) {
      servicesManager.register(Economy.class, new Economy() {
        public double getBalance(OfflinePlayer player) {
          return balances.getOrDefault(player.getName(), 0.0);
        }

        public void withdrawPlayer(OfflinePlayer player, double amount) {
          balances.put(player.getName(), getBalance(player) - amount);
        }

        public void depositPlayer(OfflinePlayer player, double amount) {
          balances.put(player.getName(), getBalance(player) + amount);
        }
      });
    }
  }

  public static void main(String[] args) throws IOException {
    Server server = new Server(!Arrays.asList(args).contains("--no-economy"));
    File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      try {
        server.load(jar);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      try {
        server.line(line);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Loads a plug-in jar (or classes folder) as Bukkit does: its own class loader, plugin.yml's
   * main class, name, version and commands with their aliases; then enables it.
   */
  public void load(File file) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader()) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          try {
            return loaded != null ? loaded : findClass(name);
          } catch (ClassNotFoundException e) {
            return super.loadClass(name, resolve);
          }
        }
      }
    };
    PluginDescriptionFile description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new PluginDescriptionFile(new Yaml().load(in));
    }
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(this, description);
    description.getCommands().forEach((name, settings) -> {
      Command command = new Command(name, plugin);
      commands.put(name.toLowerCase(), command);
      Object aliases = settings == null ? null : settings.get("aliases");
      if (aliases instanceof List) {
        ((List<?>) aliases).forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
      }
    });
    plugin.setEnabled(true);
  }

  /** Runs one console line: join, fill, show, use, tab, "name: command" or a console command. */
  public void line(String line) {
    String[] words = line.split(" ");
    Player player = words.length > 1 ? getPlayer(words[1]) : null;
    switch (words[0]) {
      case "join":
        players.put(words[1].toLowerCase(), new Player(words[1], Arrays.asList(words).subList(3, words.length)));
        balances.put(words[1], Double.parseDouble(words[2]));
        return;
      case "fill":
        ItemStack[] storage = player.getInventory().getStorageContents();
        for (int i = 0; i < storage.length; i++) {
          if (storage[i] == null) {
            player.getInventory().setItem(i, new ItemStack(Material.STONE));
          }
        }
        return;
      case "show":
        System.out.println(player.getName() + ": balance " + balances.get(player.getName()));
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
          if (contents[i] != null) {
            System.out.println("  slot " + i + ": " + contents[i].getType() + (contents[i].hasItemMeta()
                ? " " + contents[i].getItemMeta().getDisplayName() + " " + contents[i].getItemMeta().getLore() : ""));
          }
        }
        return;
      case "use":
        PlayerInventory inventory = player.getInventory();
        inventory.setHeldItemSlot(Integer.parseInt(words[2]));
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, inventory.getItemInMainHand()));
        return;
      case "tab":
        String[] typed = line.substring(words[0].length() + words[1].length() + 2).replaceFirst("^/", "").split(" ", -1);
        Command command = commands.get(typed[0].toLowerCase());
        System.out.println(command == null || typed.length == 1 ? Collections.emptyList()
            : command.tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
        return;
      default:
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
          player = getPlayer(line.substring(0, colon));
          if (player == null) {
            System.out.println(line.substring(0, colon) + " has not joined.");
          } else {
            dispatch(player, line.substring(colon + 2));
          }
        } else {
          dispatch(console, line);
        }
    }
  }

  private void dispatch(CommandSender sender, String commandLine) {
    String[] words = commandLine.replaceFirst("^/", "").split(" ");
    Command command = commands.get(words[0].toLowerCase());
    if (command == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
    } else {
      command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
  }

  /**
   * Exact name, any case; Bukkit's getPlayer also falls back to an online player whose name starts
   * with the given text.
   */
  public Player getPlayer(String name) {
    return players.get(name.toLowerCase());
  }

  public Collection<Player> getOnlinePlayers() {
    return new ArrayList<>(players.values());
  }

  public List<World> getWorlds() {
    return worlds;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public Command getPluginCommand(String name) {
    return commands.get(name.toLowerCase());
  }
}
