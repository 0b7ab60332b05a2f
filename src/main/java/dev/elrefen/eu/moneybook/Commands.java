/*
 * Handles the plugin's command. With no arguments or "help" it lists the subcommands, and
 * "version" and "reload" answer directly. An argument of the form "a:<amount>" creates a free
 * admin book, and a plain number creates a book paid from the sender's economy balance. Each book
 * branch checks permission, truncates the amount to an int, applies the configured limit, checks
 * the receiver for a free storage slot with hasSpace, and only then adds the item made by getBook.
 * All message text comes from the shared MoneyBook.c through getString, and money moves through
 * MoneyBook.economy.
 */
package dev.elrefen.eu.moneybook;

import java.util.ArrayList;
import java.util.List;

import net.melrebex.moneybook.MoneyBook;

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

public class Commands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The empty argument list is tested first, so every later check can read args[0].
		if(args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))){
			sender.sendMessage(ChatColor.YELLOW + "============[ " + ChatColor.GREEN + "MoneyBook Helper" + ChatColor.GRAY + " ("+1+"/"+ 1 + ") " + ChatColor.YELLOW + "]============");
			sender.sendMessage(ChatColor.GOLD + "/" + label + " help - show help");
			sender.sendMessage(ChatColor.GOLD + "/" + label + " version - get the version.");
			sender.sendMessage(ChatColor.GOLD + "/" + label + " reload - reload the config.");
			// The admin syntax is shown only to senders holding one of the two adminbook
			// permissions.
			if(sender.hasPermission("moneybook.adminbook.own") || sender.hasPermission("moneybook.adminbook.other")){
				sender.sendMessage(ChatColor.GOLD + "/" + label + " a:<$> [player] - get a book (no costs for the maker)");
			}
			sender.sendMessage(ChatColor.GOLD + "/" + label + " <$> [player] - create a moneybook (if [player] give it to him)");
			return true;
		}
		if(args[0].equalsIgnoreCase("version")){
			// The version is read from the plugin description as loaded by Bukkit.
			sender.sendMessage(MoneyBook.c.prefix + "version " + MoneyBook.i.getDescription().getVersion() + " made by mb_dev");
			return true;
		}
		if(args[0].equalsIgnoreCase("reload")){
			// Only players are permission-checked here, so a console sender always reloads.
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(p.hasPermission("moneybook.reload")){
					// Rereads config.yml from disk and replaces every cached message and both
					// limits on MoneyBook.c.
					MoneyBook.c.setAllMessages();
					sender.sendMessage(MoneyBook.c.prefix + "Reloaded");
				}else{
					p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission,  "moneybook.reload"));
				}
			}else{
				MoneyBook.c.setAllMessages();
				sender.sendMessage(MoneyBook.c.prefix + "Reloaded");
			}
			return true;
		}
		// A first argument containing a colon is taken as the admin form and split into the marker
		// "a" and an amount, so "a:250" gives parts ["a","250"]. A value such as "a:1:2" splits
		// into three parts and makes no book.
		if(args[0].contains(":")){
			if(args.length == 1){
				if(sender instanceof Player){
					Player p = (Player) sender;
					if(p.hasPermission("moneybook.adminbook.own")){
						String[] parts = args[0].split(":");
						if(parts.length == 2 && parts[0].equalsIgnoreCase("a")){
							if(MoneyBook.isDouble(parts[1]) && MoneyBook.getDouble(parts[1]) >= 0){
								// The cast truncates toward zero, so "a:12.9" makes a book worth
								// 12. Negative values were already rejected on the double.
								int money = (int) MoneyBook.getDouble(parts[1]);
								// Admin books cost nothing, so only the admin limit
								// max_money_admin applies.
								if(money > MoneyBook.c.max_money_admin){
									sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, MoneyBook.c.max_money_admin + ""));
									return true;
								}
								if(this.hasSpace(p)) {
									p.getInventory().addItem(getBook(money));
									p.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_player, money + ""));
								}else{
									p.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, p.getName()));
								}
							}else{
								sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, parts[1]));
							}
						}else{
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, "moneybook.adminbook.own"));
						}
					}
				} else{
					sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.be_a_player));
				}
			}
			if(args.length == 2){
				if(sender.hasPermission("moneybook.adminbook.other")){
					// The name is looked up as an offline player so that isOnline can choose
					// between giving the book and sending no_target before the online Player is
					// fetched.
					OfflinePlayer offlineplayer = Bukkit.getOfflinePlayer(args[1]);
					if(offlineplayer.isOnline()){
						Player target = Bukkit.getPlayer(args[1]);
						String[] parts = args[0].split(":");
						if(parts.length == 2 && parts[0].equalsIgnoreCase("a")){
							if(MoneyBook.isDouble(parts[1]) && MoneyBook.getDouble(parts[1]) >= 0){
								int money = (int) MoneyBook.getDouble(parts[1]);
								if(money > MoneyBook.c.max_money_admin){
									sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, MoneyBook.c.max_money_admin + ""));
									return true;
								}
								if(this.hasSpace(target)) {
									target.getInventory().addItem(getBook(money));
									// The target is told the giver is "unknown" in the first
									// placeholder of book_recieved, and the amount fills the
									// second.
									target.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_recieved, "unknown", money + ""));
									sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_target, money + "", target.getName()));
								}else{
									sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, target.getName()));
								}
							}else{
								sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, parts[1]));
							}
						}
					} else{
						sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_target, args[1]));
					}
				}else{
					sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, "moneybook.adminbook.other"));
				}
			}
		}
		// A numeric first argument on its own makes a book for the sender, paid from the sender's
		// own balance.
		if(MoneyBook.isDouble(args[0]) && args.length == 1){
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(p.hasPermission("moneybook.make.own")){
					// Truncation happens before the sign check, so "-0.5" becomes 0 and passes as
					// a zero-value book, while "-1" is refused.
					int money = (int) MoneyBook.getDouble(args[0]);
					if(money < 0){
						p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, args[0]));
						return true;
					}
					if(money > MoneyBook.c.max_money_player){
						p.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, MoneyBook.c.max_money_player + ""));
						return true;
					}
					double moneyBank = MoneyBook.economy.getBalance(p);
					// A balance equal to the amount is enough: with 100 in the account, a book of
					// 100 leaves 0 and passes.
					if((moneyBank-money) >= 0){
						// Space is checked before withdrawing, so a full inventory never costs
						// money.
						if(this.hasSpace(p)) {
							MoneyBook.economy.withdrawPlayer(p, money);
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.money_taken, money + ""));
							p.getInventory().addItem(getBook(money));
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_player, money + ""));
						}else{
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, p.getName()));
						}
					}else{
						p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_money, money + ""));
					}
				}else{
					p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, "moneybook.make.own"));
				}
			} else{
				sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.be_a_player));
			}
			return true;
		}
		if(MoneyBook.isDouble(args[0]) && args.length == 2){
			
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(p.hasPermission("moneybook.make.other")){
					// The two-argument form gives the book to the online player named in args[1],
					// and it needs the sender's make.other permission.
					OfflinePlayer offlineplayer = Bukkit.getOfflinePlayer(args[1]);
					if(offlineplayer.isOnline()){
						Player target = Bukkit.getPlayer(args[1]);
						int money = (int) MoneyBook.getDouble(args[0]);
						if(money < 0){
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_moneyvalue, args[0]));
							return true;
						}
						if(money > MoneyBook.c.max_money_player){
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.limit, MoneyBook.c.max_money_player + ""));
							return true;
						}
						// The balance checked is the sender's, matching who pays below.
						double moneyBank = MoneyBook.economy.getBalance(p);
						if((moneyBank-money) >= 0){
							if(this.hasSpace(target)) {
								// the sender pays for the book given to the target
								MoneyBook.economy.withdrawPlayer(p, money);
								p.sendMessage(MoneyBook.c.getString(MoneyBook.c.money_taken, money + ""));
								target.getInventory().addItem(getBook(money));
								target.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_recieved, p.getName(), money + ""));
								sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.book_to_target, money + "", target.getName()));
							}else{
								p.sendMessage(MoneyBook.c.getString(MoneyBook.c.target_no_space, target.getName()));
							}
						}else{
							p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_money, money + ""));
						}
					} else{
						p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_target, args[1]));
					}
				}else{
					p.sendMessage(MoneyBook.c.getString(MoneyBook.c.no_permission, "moneybook.make.other"));
				}
			} else{
				sender.sendMessage(MoneyBook.c.getString(MoneyBook.c.be_a_player));
			}
			return true;
		}
		// Unmatched input, such as an unknown word, ends here with no message. Returning true
		// keeps Bukkit from printing the usage text.
		return true;
	}
	/**
	 * Builds one enchanted book with a yellow "MoneyBook" name and a single green lore line of "$"
	 * plus the amount, so 50 gives "§a$50". The amount appears on the item only in that lore text.
	 */
	public static ItemStack getBook(int amount){
		ItemStack is = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName("§eMoneyBook");
		List<String> s = new ArrayList<String>();
		s.add("§a$" + amount);
		im.setLore(s);
		is.setItemMeta(im);
		return is;
	}
	/**
	 * Returns true at the first null or AIR slot in getStorageContents, and false only when every storage slot
	 * holds an item.
	 */
	public boolean hasSpace(Player p){
		for(ItemStack is : p.getInventory().getStorageContents()){
			if(is == null){
				return true;
			}
			if(is.getType().equals(Material.AIR)){
				return true;
			}
		}
		return false;
	}
}
