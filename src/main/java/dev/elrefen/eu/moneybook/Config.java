/*
 * Holds the plugin's chat messages and amount limits as public fields, which setAllMessages loads
 * from plugins/MoneyBook/config.yml. getString formats them for sending by applying color codes,
 * filling the $var placeholders and prepending the prefix. Until setAllMessages runs, every
 * message is empty and both limits are 0, so any amount above 0 exceeds them.
 */
package dev.elrefen.eu.moneybook;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	/**
	 * The file is read when this object is created, and again by setAllMessages, so that a reload
	 * shows what was edited.
	 */
	YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new File("plugins/MoneyBook/config.yml"));
	public String manageString(String s){
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	/**
	 * Placeholders are filled from the highest index down, so "$var1" is replaced before "$var",
	 * whose text is a prefix of it. For getString(msg, "50", "Steve"), "$var1" becomes "Steve" and
	 * then "$var" becomes "50". With no values the message is only colored, and a null message
	 * gives the text "ERROR".
	 */
	public String getString(String rawmsg, String... var){
		if(rawmsg != null){
			String colormsg = this.manageString(rawmsg).replaceAll("(&([a-f0-9]))", "§$2");
			if(var != null && var.length != 0){
				int x = var.length-1;
				for(String s : var){
					if(x == 0){
						colormsg = colormsg.replace("$var", var[0]);
					}else{
						colormsg = colormsg.replace("$var" + x, var[x]);
					}
					x--;
				}
			}
			// This replace turns any "&" still present, including one inside a substituted value,
			// into "§". The prefix is added afterward and is not touched by it.
			return prefix + colormsg.replaceAll("&", "§");
		}else{
			return "ERROR";
		}
	}
	//messages
	public String prefix = "";
	public String money_taken =  "";
	public String book_to_player = "";
	public String no_money = "";
	public String be_a_player = "";
	public String no_permission = "";
	public String book_recieved = "";
	public String no_target = "";
	public String no_moneyvalue = "";
	public String book_to_target = "";
	public String click_book = "";
	public String target_no_space = "";
	public String limit = "";
	//ints
	public int max_money_player = 0;
	public int max_money_admin = 0;
	/**
	 * Every message key must exist in the file, because a missing one makes getString return null
	 * and replaceAll then throws. A missing numeric key reads as 0. Only the 0-9 and a-f codes are
	 * converted at load, and getString converts the others when a message is sent.
	 */
	public void setAllMessages(){
		// The path is resolved against the server's working directory.
		yaml = YamlConfiguration.loadConfiguration(new File("plugins/MoneyBook/config.yml"));
		this.prefix = yaml.getString("message-prefix").replaceAll("(&([a-f0-9]))", "§$2");
		this.money_taken = yaml.getString("message-money-taken").replaceAll("(&([a-f0-9]))", "§$2");
		this.book_to_player = yaml.getString("message-book-to-player").replaceAll("(&([a-f0-9]))", "§$2");
		this.no_money = yaml.getString("message-no-money").replaceAll("(&([a-f0-9]))", "§$2");
		this.be_a_player = yaml.getString("message-be-a-player").replaceAll("(&([a-f0-9]))", "§$2");
		this.no_permission = yaml.getString("message-no-permission").replaceAll("(&([a-f0-9]))", "§$2");
		this.book_recieved = yaml.getString("message-book-recieved").replaceAll("(&([a-f0-9]))", "§$2");
		this.no_target = yaml.getString("message-no-target").replaceAll("(&([a-f0-9]))", "§$2");
		this.no_moneyvalue = yaml.getString("message-no-moneyvalue").replaceAll("(&([a-f0-9]))", "§$2");
		this.book_to_target = yaml.getString("message-book-to-target").replaceAll("(&([a-f0-9]))", "§$2");
		this.click_book = yaml.getString("message-click-book").replaceAll("(&([a-f0-9]))", "§$2");
		this.target_no_space = yaml.getString("message-target-no-space").replaceAll("(&([a-f0-9]))", "§$2");
		this.limit = yaml.getString("message-limit").replaceAll("(&([a-f0-9]))", "§$2");
		this.max_money_player = yaml.getInt("max-money-player");
		this.max_money_admin = yaml.getInt("max-money-admin");
	}
}
