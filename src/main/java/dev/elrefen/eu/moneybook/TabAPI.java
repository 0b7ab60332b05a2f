/*
 * Offers tab completions from space-separated command patterns registered with add, such as "/mb
 * {int} {players}". A request is rebuilt into the typed line, and patterns whose leading words
 * match everything before the last typed word are kept. The pattern word at the last word's
 * position then becomes a suggestion, or a list of values when it is a placeholder. The collected
 * suggestions are filtered by the partial last word. Block names come from a sorted, immutable
 * list of every Material name, built once for the class.
 */
package dev.elrefen.eu.moneybook;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class TabAPI {

    private List<String> values = new ArrayList<>();

    /**
     * Runs of spaces are collapsed before the duplicate check, so "/mb  reload" and "/mb reload"
     * are stored once.
     */
    public void add(String line) {
    	line = line.replaceAll("[ ]+", " ");
    	if(!values.contains(line)){
    		this.values.add(line);
    	}
    }

    /**
     * The args are appended after the label with a leading slash, so label "mb" with args ["re"]
     * gives "/mb re". A trailing empty arg keeps the trailing space that starts a new word.
     */
    public List<String> getPossibleCommandCompletions(String command, String[] args) {
        for (String a : args) {
            command += " " + a;
        }
        command = "/" + command;
        return getPossibleCompletions(command);
    }

    public List<String> getPossibleCompletions(String command) {
        List<String> list = new ArrayList<String>();
        List<String> possibleList = new ArrayList<String>();
        // Text before the last space is what patterns must match, and the part after it is the
        // word being completed. For "/mb re", l is 3 and start is "/mb", so the pattern "/mb
        // reload" yields "reload".
        int l = command.lastIndexOf(' ');
        String start;
        if (l == -1) {
            start = command;
        } else {
            start = command.substring(0, l);
        }
        for (String s : values) {
            if (startsWith(s, start)) {
            	possibleList.add(s);
                // Splitting with limit -1 keeps a trailing empty word, so "/mb " counts as two
                // words and completes the second pattern word.
                try {
                    // The pattern word is taken at the same word position as the typed last word,
                    // so that a placeholder before it may be longer or shorter than what was typed.
                    // A pattern with fewer words throws, and the catch skips the pattern.
                    String suggestion = s.split(" ")[command.split(" ", -1).length - 1];
                    if (suggestion.contains(" ")) {
                        suggestion = suggestion.substring(0, suggestion.indexOf(' '));
                    }

                    // {players} and {worlds} expand to the names of the players online and the
                    // worlds loaded at that moment.
                    if (suggestion.equalsIgnoreCase("{players}")) {
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            list.add(p.getName());
                        }
                        continue;
                    }
                    if (suggestion.equalsIgnoreCase("{worlds}")) {
                        for (World w : Bukkit.getWorlds()) {
                            list.add(w.getName());
                        }
                        continue;
                    }
                    // Materials are pre-filtered by the typed word here and filtered again on
                    // return.
                    if (suggestion.equalsIgnoreCase("{block}")) {
                    	list.addAll(this.getBlock(command.substring(l+1)));
                        continue;
                    }
                    if (suggestion.equalsIgnoreCase("{boolean}")) {
                        list.add("true");
                        list.add("false");
                        continue;
                    }
                    if (suggestion.equalsIgnoreCase("{biomes}")) {
                    	for (Biome b : Biome.values()){
                    		list.add(b.toString());
                    	}
                        continue;
                    }
                    // Numeric and free-text placeholders offer no suggestions.
                    if(suggestion.equalsIgnoreCase("{int}") || suggestion.equalsIgnoreCase("{string}") || suggestion.equalsIgnoreCase("{double}")){
                    	continue;
                    }
                    if (!list.contains(suggestion)) {
                        list.add(suggestion);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Bukkit's copyPartialMatches keeps only entries starting with the typed last word,
        // ignoring case.
        return StringUtil.copyPartialMatches(command.substring(l + 1), list, new ArrayList());
    }

    /**
     * A pattern containing {player}, {block}, {int} or {string} is compared word by word, and each
     * such placeholder matches any typed word, so "/mb {int} {players}" accepts the start "/mb
     * 50". Other patterns need a plain, case-sensitive prefix match.
     */
    private boolean startsWith(String suggestion, String input) {
        if (suggestion.contains("{player}") || suggestion.contains("{block}") || suggestion.contains("{int}") || suggestion.contains("{string}")) {
            String[] suggestionArray = suggestion.split(" ");
            String[] args2 = input.split(" ");
            if (suggestionArray.length < args2.length) return false;
            for (int i = 0; i < args2.length; i++) {
                if (!suggestionArray[i].equalsIgnoreCase("{player}") && !suggestionArray[i].equalsIgnoreCase("{block}") && !suggestionArray[i].equalsIgnoreCase("{int}") && !suggestionArray[i].equalsIgnoreCase("{string}") && !suggestionArray[i].equalsIgnoreCase(args2[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return suggestion.startsWith(input);
        }
    }
    
    /**
     * Built once when the class loads: every Material name sorted case-insensitively so that
     * getBlock can binary-search it.
     */
    private static List<String> materials;
    static {
        List<String> materialList = new ArrayList<>();
        for (Material material : Material.values()) {
            materialList.add(material.name());
        }
        Collections.sort(materialList, String.CASE_INSENSITIVE_ORDER);
        materials = ImmutableList.copyOf(materialList);
    }
    
    /**
     * A negative binarySearch result encodes the insertion point as -1 - i, which is where names
     * starting with arg begin in the sorted list. The loop walks forward from there and stops at
     * the first name without the prefix, and an empty arg returns every material. When nothing
     * matches, an immutable empty list is returned.
     */
    private List<String> getBlock(String arg) {
	     List<String> completion = null;

	     int size = materials.size();

	     int i = Collections.binarySearch(materials, arg, String.CASE_INSENSITIVE_ORDER);
	     if (i < 0) {
	         i = -1 - i;
	     }

	     for (; i < size; i++) {
	         String material = materials.get(i);
	         if (!StringUtil.startsWithIgnoreCase(material, arg)) {
	             break;
	         }

	         if (completion == null) {
	             completion = new ArrayList<>();
	         }

	         completion.add(material);
	     }

	     if (completion != null) {
	         return completion;
	     }

	     return ImmutableList.of();
	    
	}
}
