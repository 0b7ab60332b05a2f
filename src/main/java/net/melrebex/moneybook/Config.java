/*
 * Reads the plugin's chat messages and two amount limits from plugins/MoneyBook/config.yml into
 * public fields that Commands reads directly, and turns a message template into final text.
 * setAllMessages must run before use. Until then every message field is empty, getString returns
 * "ERROR" for it, and both limits are 0.
 */
package net.melrebex.moneybook;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config
{
  /**
   * Loaded when Config is constructed, so the file must already exist on disk at that moment, and
   * loaded again by setAllMessages, so that a reload shows what was edited.
   */
  YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new File("plugins/MoneyBook/config.yml"));
  
  public String manageString(String s)
  {
    return ChatColor.translateAlternateColorCodes('&', s);
  }
  
  public String getString(String rawmsg, String... vars)
  {
    if ((rawmsg != null) && (!rawmsg.isEmpty()))
    {
      // Colors are converted in three passes: translateAlternateColorCodes, a second pass for
      // lowercase & codes, and finally a pass that turns every remaining "&" into "§", including
      // any inside substituted values.
      String colormsg = manageString(rawmsg).replaceAll("(&([a-f0-9]))", "§$2");
      if ((vars != null) && (vars.length != 0))
      {
        // Placeholders are replaced from the highest index down. With vars {"5.0", "Steve"},
        // "$var1" becomes "Steve" first and then "$var" becomes "5.0"; replacing "$var" first
        // would also hit the start of "$var1".
        int index = vars.length - 1;
        
        for (String arg : vars)
        {
          if (index == 0) {
            colormsg = colormsg.replace("$var", vars[0]);
          } else {
            colormsg = colormsg.replace("$var" + index, vars[index]);
          }
          index--;
        }
      }
      return prefix + colormsg.replaceAll("&", "§");
    }
    return "ERROR";
  }
  
  public String prefix = "";
  public String money_taken = "";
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
  public int max_money_player = 0;
  public int max_money_admin = 0;
  
  public void setAllMessages()
  {
    yaml = YamlConfiguration.loadConfiguration(new File("plugins/MoneyBook/config.yml"));
    // Every key must be present in the file, because replaceAll is called on whatever getString
    // returns.
    prefix = yaml.getString("message-prefix").replaceAll("(&([a-f0-9]))", "§$2");
    money_taken = yaml.getString("message-money-taken").replaceAll("(&([a-f0-9]))", "§$2");
    book_to_player = yaml.getString("message-book-to-player").replaceAll("(&([a-f0-9]))", "§$2");
    no_money = yaml.getString("message-no-money").replaceAll("(&([a-f0-9]))", "§$2");
    be_a_player = yaml.getString("message-be-a-player").replaceAll("(&([a-f0-9]))", "§$2");
    no_permission = yaml.getString("message-no-permission").replaceAll("(&([a-f0-9]))", "§$2");
    book_recieved = yaml.getString("message-book-recieved").replaceAll("(&([a-f0-9]))", "§$2");
    no_target = yaml.getString("message-no-target").replaceAll("(&([a-f0-9]))", "§$2");
    no_moneyvalue = yaml.getString("message-no-moneyvalue").replaceAll("(&([a-f0-9]))", "§$2");
    book_to_target = yaml.getString("message-book-to-target").replaceAll("(&([a-f0-9]))", "§$2");
    click_book = yaml.getString("message-click-book").replaceAll("(&([a-f0-9]))", "§$2");
    target_no_space = yaml.getString("message-target-no-space").replaceAll("(&([a-f0-9]))", "§$2");
    
    limit = yaml.getString("message-limit").replaceAll("(&([a-f0-9]))", "§$2");
    
    // getInt gives 0 for a missing key, and with a limit of 0 every positive amount is refused.
    max_money_player = yaml.getInt("max-money-player");
    max_money_admin = yaml.getInt("max-money-admin");
  }
}
