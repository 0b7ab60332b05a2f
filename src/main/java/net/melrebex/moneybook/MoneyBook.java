/*
 * Plugin entry point. onEnable hooks the Vault economy, copies the default config.yml when none
 * exists, loads Config, and registers the command executor, tab completion and the Listeners
 * events. Commands and other classes reach this shared state through the static fields c, economy
 * and i, and static helpers recognise book items and parse amounts.
 */
package net.melrebex.moneybook;

import java.io.File;

import dev.elrefen.eu.moneybook.TabAPI;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MoneyBook
  extends JavaPlugin
{
  public static Config c;
  public static Economy economy = null;
  public static MoneyBook i;
  
  public void onEnable()
  {
    i = this;
    if (!setupEconomy())
    {
      System.out.println("§cVault not found.");
      
      // Without an economy the plugin disables itself and returns before any config, command or
      // listener is set up.
      setEnabled(false);
      return;
    }
    // Runs before Config is created, because Config loads the file as it is constructed; an
    // existing file is never overwritten.
    if (!checkFile("config")) {
      saveResource("config.yml", true);
    }
    c = new Config();
    
    c.setAllMessages();
    
    getCommand("moneybook").setExecutor(new Commands());
    // {int} matches any typed word, so "a:<amount>" is followed by player names too.
    TabAPI tab = new TabAPI();
    tab.add("/moneybook help");
    tab.add("/moneybook version");
    tab.add("/moneybook reload");
    tab.add("/moneybook {int} {players}");
    getCommand("moneybook").setTabCompleter((sender, command, alias, args) -> tab.getPossibleCommandCompletions(command.getName(), args));
    
    PluginManager pm = Bukkit.getPluginManager();
    pm.registerEvents(new Listeners(), this);
  }
  
  private boolean setupEconomy()
  {
    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
    if (economyProvider != null) {
      economy = economyProvider.getProvider();
    }
    return economy != null;
  }
  
  public static boolean isMoneyBook(ItemStack item)
  {
    // The item must not be null. The name is compared ignoring case and must match what
    // Commands.getBook sets; the first lore line only has to contain "$".
    if ((item.getType().equals(Material.ENCHANTED_BOOK)) && (item.hasItemMeta()) && (item.getItemMeta().hasDisplayName()) && (item.getItemMeta().getDisplayName().equalsIgnoreCase("§eMoneyBook")) && (item.getItemMeta().hasLore()) && (item.getItemMeta().getLore().toArray(new String[0])[0].contains("$"))) {
      return true;
    }
    return false;
  }
  
  public static boolean isDouble(String s)
  {
    try
    {
      Double.parseDouble(s);
    }
    catch (NumberFormatException ex)
    {
      return false;
    }
    return true;
  }
  
  /**
   * Yields 0.0 for unparseable input, so callers check isDouble first.
   */
  public static double getDouble(String s)
  {
    try
    {
      return Double.parseDouble(s);
    }
    catch (NumberFormatException ex) {}
    return 0.0D;
  }
  
  public static boolean checkFile(String NameOfConfigFile)
  {
    File file = new File("plugins/MoneyBook/" + NameOfConfigFile + ".yml");
    if (file.exists()) {
      return true;
    }
    return false;
  }
}
