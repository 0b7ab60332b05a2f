/*
 * Handles right-clicks: when the clicked item passes MoneyBook.isMoneyBook, it reads the amount
 * from the item's first lore line, deposits it through MoneyBook.economy, empties the main-hand
 * slot and sends the click_book message with the amount.
 */
package net.melrebex.moneybook;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Listeners
  implements Listener
{
  /**
   * A right-click with a MoneyBook in hand pays the amount after the "$" of its first lore line
   * into the player's account and takes the book away. Any other item is left alone.
   */
  @EventHandler
  public void onInteract(PlayerInteractEvent e)
  {
    ItemStack item = e.getItem();
    if (((e.getAction() == Action.RIGHT_CLICK_AIR) || (e.getAction() == Action.RIGHT_CLICK_BLOCK)) && (item != null) && (MoneyBook.isMoneyBook(item)))
    {
      String line = item.getItemMeta().getLore().get(0);
      // With lore "§a$100.0" this gives "100.0"; with no "$", indexOf is -1 and the whole line is
      // kept.
      String amount = line.substring(line.indexOf("$") + 1);
      if (MoneyBook.isDouble(amount))
      {
        Player p = e.getPlayer();
        double money = MoneyBook.getDouble(amount);
        MoneyBook.economy.depositPlayer(p, money);
        p.getInventory().setItemInMainHand(null);
        p.sendMessage(MoneyBook.c.getString(MoneyBook.c.click_book, new String[] { money + "" }));
      }
    }
  }
}
