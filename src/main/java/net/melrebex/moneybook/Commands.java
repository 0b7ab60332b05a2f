/*
 * Handles the /moneybook command: help and version text, reloading the messages, admin books that
 * cost nothing, and paid books that draw the amount from the maker's balance through Vault. Each
 * branch checks the argument count, sender type and permission. For books it then checks the
 * amount's upper limit and validity and the receiver's free slot, and only then withdraws and
 * hands over an item built by getBook. Messages and limits come from the shared Config in
 * MoneyBook.c and balances from MoneyBook.economy, so both must be set up before any command runs.
 */
package net.melrebex.moneybook;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands
  implements CommandExecutor
{
  public boolean onCommand(CommandSender sender, Command command, final String label, String[] args)
  {
    // Tested first so that every later branch can read args[0] without meeting an empty array.
    if ((args.length == 0) || ((args.length == 1) && (args[0].equalsIgnoreCase("help"))))
    {
      sender.sendMessage(ChatColor.YELLOW + "============[ " + ChatColor.GREEN + "MoneyBook Helper" + ChatColor.GRAY + " (" + 1 + "/" + 1 + ") " + ChatColor.YELLOW + "]============");
      sender.sendMessage("§6/" + label + " help - show help");
      sender.sendMessage("§6/" + label + " version - get the version.");
      sender.sendMessage("§6/" + label + " reload - reload the config.");
      if ((sender.hasPermission("moneybook.adminbook.own")) || (sender.hasPermission("moneybook.adminbook.other"))) {
        // Only senders holding one of the two admin permissions see this line; every other help
        // line is shown to all senders.
        sender.sendMessage("§6/" + label + " a:<$> [player] - get a book (no costs for the maker)");
      }
      sender.sendMessage("§6/" + label + " <$> [player] - create a moneybook (if [player] give it to him)");
      
      return true;
    }
    if (args[0].equalsIgnoreCase("version"))
    {
      sender.sendMessage(MoneyBook.c.prefix + "version " + MoneyBook.i.getDescription().getVersion() + " made by plugin_dev");
      
      return true;
    }
    if (args[0].equalsIgnoreCase("reload"))
    {
      // The console reloads without a permission check; only players need moneybook.reload.
      if ((sender instanceof Player))
      {
        final Player p = (Player)sender;
        if (p.hasPermission("moneybook.reload"))
        {
          // Rereads config.yml, so changed messages and both limits apply from the next command
          // on.
          MoneyBook.c.setAllMessages();
          sender.sendMessage(MoneyBook.c.prefix + "Reloaded");
        }
        else
        {
          p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, new String[] { "moneybook.reload" }));
        }
      }
      else
      {
        MoneyBook.c.setAllMessages();
        sender.sendMessage(MoneyBook.c.prefix + "Reloaded");
      }
      return true;
    }
    // Admin books never touch the economy. This branch does not return, but "a:5" fails isDouble
    // below, so control still ends at the final return.
    if (args[0].contains(":")) {
      // One argument gives the book to the sender and two give it to a named online player; three
      // or more arguments match neither branch and produce no message.
      if (args.length == 1)
      {
        if ((sender instanceof Player))
        {
          Player p = (Player)sender;
          if (p.hasPermission("moneybook.adminbook.own"))
          {
            // Example: "a:250" splits to ["a", "250"]. "a:" splits to ["a"] and "a:1:2" to three
            // parts, so both fail the length test and nothing is sent.
            String[] parts = args[0].split(":");
            if ((parts.length == 2) && (parts[0].equalsIgnoreCase("a")))
            {
              // isDouble accepts anything Double.parseDouble does, such as "1e3", "NaN" or
              // "Infinity", so the value is range-checked again below.
              if (MoneyBook.isDouble(parts[1]))
              {
                double money = MoneyBook.getDouble(parts[1]);
                // The limit is checked before validity. "a:-5" passes the limit and is then
                // refused as no money value. "a:NaN" also passes, because NaN compares false, and
                // is refused the same way. "a:Infinity" is stopped here with the limit message.
                if (money > MoneyBook.c.max_money_admin)
                {
                  sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, new String[] { MoneyBook.c.max_money_admin + "" }));
                  
                  return true;
                }
                if (!isValidAmount(money))
                {
                  sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, new String[] { parts[1] }));
                  
                  return true;
                }
                // A free slot is required before the book is created, so a full inventory gets a
                // message instead of a book.
                if (hasSpace(p))
                {
                  p.getInventory().addItem(new ItemStack[] { getBook(money) });
                  
                  p.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_player, new String[] { money + "" }));
                }
                else
                {
                  p.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, new String[] { p.getName() }));
                }
              }
              else
              {
                sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, new String[] { parts[1] }));
              }
            }
          }
          else
          {
            p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, new String[] { "moneybook.adminbook.own" }));
          }
        }
        else
        {
          sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.be_a_player, new String[0]));
        }
      }
      if (args.length == 2) {
        if (sender.hasPermission("moneybook.adminbook.other")) {
          // The name is looked up as an offline player only to test whether that player is online;
          // the online Player object is fetched afterwards.
          OfflinePlayer offlineplayer = Bukkit.getOfflinePlayer(args[1]);
          if (offlineplayer.isOnline())
          {
            Player target = Bukkit.getPlayer(args[1]);
            
            String[] parts = args[0].split(":");
            if ((parts.length == 2) && (parts[0].equalsIgnoreCase("a")))
            {
              if (MoneyBook.isDouble(parts[1]))
              {
                double money = MoneyBook.getDouble(parts[1]);
                if (money > MoneyBook.c.max_money_admin)
                {
                  sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, new String[] { MoneyBook.c.max_money_admin + "" }));
                  
                  return true;
                }
                if (!isValidAmount(money))
                {
                  sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, new String[] { parts[1] }));
                  
                  return true;
                }
                if (hasSpace(target))
                {
                  target.getInventory().addItem(new ItemStack[] { getBook(money) });
                  
                  // Admin books carry no maker name, so the receiver sees "unknown" as the giver,
                  // while paid books show the maker's name.
                  target.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_recieved, new String[] { "unknown", money + "" }));
                  
                  sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_target, new String[] { money + "", target.getName() }));
                }
                else
                {
                  sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, new String[] { target.getName() }));
                }
              }
              else
              {
                sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, new String[] { parts[1] }));
              }
            }
          }
          else
          {
            sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_target, new String[] { args[1] }));
          }
        }
        else
        {
          sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, new String[] { "moneybook.adminbook.other" }));
        }
      }
    }
    // Paid book for the sender, also reached after the admin branch because "a:..." is not a
    // double. The checks run in order: limit, validity, balance and free slot, then withdrawal and
    // handing over.
    if ((MoneyBook.isDouble(args[0])) && (args.length == 1)) {
      if ((sender instanceof Player))
      {
        Player p = (Player)sender;
        if (p.hasPermission("moneybook.make.own"))
        {
          double money = MoneyBook.getDouble(args[0]);
          // Example with max-money-player 1000: "1500" is refused here, while "0" passes both
          // checks and gives a book worth 0.
          if (money > MoneyBook.c.max_money_player)
          {
            p.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, new String[] { MoneyBook.c.max_money_player + "" }));
            
            return true;
          }
          if (!isValidAmount(money))
          {
            p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, new String[] { args[0] }));
            
            return true;
          }
          double moneyBank = MoneyBook.economy.getBalance(p);
          // A balance of exactly the amount is enough: 100 - 100 = 0 passes.
          if (moneyBank - money >= 0.0D)
          {
            // The slot is checked before withdrawPlayer, so a full inventory costs the player
            // nothing.
            if (hasSpace(p))
            {
              MoneyBook.economy.withdrawPlayer(p, money);
              p.sendMessage(MoneyBook.c.getString(MoneyBook.c.money_taken, new String[] { money + "" }));
              
              p.getInventory().addItem(new ItemStack[] { getBook(money) });
              
              p.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_player, new String[] { money + "" }));
            }
            else
            {
              p.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, new String[] { p.getName() }));
            }
          }
          else {
            p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_money, new String[] { money + "" }));
          }
        }
        else
        {
          p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, new String[] { "moneybook.make.own" }));
        }
      }
      else
      {
        sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.be_a_player, new String[0]));
      }
      return true;
    }
    // Paid book for another player. Only a player can use it because the amount comes from the
    // sender's own balance, while the free slot is checked in the target's inventory.
    if ((MoneyBook.isDouble(args[0])) && (args.length == 2))
    {
      if ((sender instanceof Player))
      {
        Player p = (Player)sender;
        if (p.hasPermission("moneybook.make.other"))
        {
          OfflinePlayer offlineplayer = Bukkit.getOfflinePlayer(args[1]);
          if (offlineplayer.isOnline())
          {
            Player target = Bukkit.getPlayer(args[1]);
            
            double money = MoneyBook.getDouble(args[0]);
            if (money > MoneyBook.c.max_money_player)
            {
              p.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, new String[] { MoneyBook.c.max_money_player + "" }));
              
              return true;
            }
            if (!isValidAmount(money))
            {
              p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, new String[] { args[0] }));
              
              return true;
            }
            double moneyBank = MoneyBook.economy.getBalance(p);
            if (moneyBank - money >= 0.0D)
            {
              if (hasSpace(target))
              {
                // The maker pays for the book given to the target
                MoneyBook.economy.withdrawPlayer(p, money);
                p.sendMessage(MoneyBook.c.getString(MoneyBook.c.money_taken, new String[] { money + "" }));
                
                target.getInventory().addItem(new ItemStack[] { getBook(money) });
                
                target.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_recieved, new String[] { p.getName(), money + "" }));
                
                sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_target, new String[] { money + "", target.getName() }));
              }
              else
              {
                p.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, new String[] { target.getName() }));
              }
            }
            else {
              p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_money, new String[] { money + "" }));
            }
          }
          else
          {
            p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_target, new String[] { args[1] }));
          }
        }
        else
        {
          p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, new String[] { "moneybook.make.other" }));
        }
      }
      else
      {
        sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.be_a_player, new String[0]));
      }
      return true;
    }
    // Anything not matched above, such as an unknown word, ends here without a message; returning
    // true keeps Bukkit from printing the usage text.
    return true;
  }
  
  /**
   * Stores the value only as the first lore line: "$" plus the double as Java prints it, so 25
   * becomes "§a$25.0". The display name and that "$" are what MoneyBook.isMoneyBook tests, so the
   * two methods must stay in step.
   */
  public static ItemStack getBook(double amount)
  {
    ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§eMoneyBook");
    List<String> lore = new ArrayList<>();
    lore.add("§a$" + amount);
    meta.setLore(lore);
    item.setItemMeta(meta);
    
    return item;
  }
  
  /**
   * True as soon as one slot from getStorageContents is null or AIR; a partly filled stack does not count
   * as space.
   */
  public boolean hasSpace(Player p)
  {
    for (ItemStack item : p.getInventory().getStorageContents())
    {
      if (item == null) {
        return true;
      }
      if (item.getType().equals(Material.AIR)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Rejects negatives and both infinities; NaN fails too, because any comparison with NaN is
   * false. Zero is accepted.
   */
  private static boolean isValidAmount(double money)
  {
    return (money >= 0.0D) && (!Double.isInfinite(money));
  }
}
