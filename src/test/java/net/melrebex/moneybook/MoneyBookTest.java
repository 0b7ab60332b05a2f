/*
 * Loads the built plug-in into org.bukkit.Server, sends it console lines and checks the printed
 * messages. Each test starts with the config deleted and System.out redirected into buffer, so the
 * plug-in's first start writes a fresh config and every message lands in the buffer. run hands
 * back and clears what was printed since its last call, and restoreOut puts the real stream back
 * after each test.
 */
package net.melrebex.moneybook;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import dev.elrefen.eu.moneybook.TabAPI;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server, as the start does, from target/run. */
class MoneyBookTest {
  /**
   * Relative to the working directory, the same place as the data folder plugins/<name> that
   * JavaPlugin.init gives a plug-in named MoneyBook.
   */
  static final Path CONFIG = Paths.get("plugins/MoneyBook/config.yml");
  final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  final PrintStream stdout = System.out;
  Server server;

  @BeforeEach
  void firstStart() throws Exception {
    // Deleting first makes every test see a first start, which firstStartWritesConfig checks.
    Files.deleteIfExists(CONFIG);
    start(true);
  }

  @AfterEach
  void restoreOut() {
    System.setOut(stdout);
  }

  void start(boolean economy) throws Exception {
    // Redirected before the Server is made, so messages printed while loading, such as the one on
    // a missing economy, are captured.
    System.setOut(new PrintStream(buffer, true, "UTF-8"));
    server = new Server(economy);
    // MoneyBook's code source is the classes folder or jar it was loaded from, and Server.load
    // reads plugin.yml there.
    server.load(new File(MoneyBook.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
  }

  /** Feeds console lines and returns what was printed since the last call. */
  String run(String... lines) {
    for (String line : lines) {
      server.line(line);
    }
    String out = new String(buffer.toByteArray(), UTF_8);
    // Without the reset, later calls would also return output already checked.
    buffer.reset();
    return out;
  }

  static void assertHas(String out, String... parts) {
    for (String part : parts) {
      assertTrue(out.contains(part), () -> "no " + part + " in\n" + out);
    }
  }

  @Test
  void firstStartWritesConfig() {
    assertTrue(Files.exists(CONFIG));
  }

  @Test
  void helpShowsAdminLineOnlyWithPermission() {
    // Steve has moneybook.adminbook.other and so gets the a:<$> help line; Alex has no permissions
    // and must not get it.
    String out = run("join Steve 0 moneybook.adminbook.other", "join Alex 0", "Steve: /moneybook", "Alex: /mb help");
    assertHas(out, "[Steve] §6/moneybook a:<$> [player]", "[Alex] §6/mb reload", "[Alex] §6/mb <$> [player]");
    assertFalse(out.contains("[Alex] §6/mb a:"), out);
  }

  @Test
  void version() {
    assertHas(run("moneybook version"), "[console] §6[MoneyBook] §fversion 1.0 made by plugin_dev");
  }

  @Test
  void buyBook() {
    // Balance 500 minus the book's 100 gives 400.
    String out = run("join Steve 500 moneybook.make.own", "Steve: /moneybook 100", "show Steve");
    assertHas(out, "[Steve] §6[MoneyBook] §f§a100.0 was taken", "You got a MoneyBook of 100.0", "Steve: balance 400.0",
        "slot 0: ENCHANTED_BOOK §eMoneyBook [§a$100.0]");
  }

  @Test
  void buyBookForAnother() {
    // Steve pays 50 of 500, leaving 450; Alex's balance stays 0.0 because the book is only held,
    // not redeemed.
    String out = run("join Steve 500 moneybook.make.other", "join Alex 0", "Steve: /mb 50 alex", "show Steve", "show Alex");
    assertHas(out, "[Alex] §6[MoneyBook] §f§aSteve gave you a MoneyBook of 50.0", "[Steve] §6[MoneyBook] §f§aYou gave a MoneyBook of 50.0 to Alex",
        "Steve: balance 450.0", "Alex: balance 0.0\n  slot 0: ENCHANTED_BOOK §eMoneyBook [§a$50.0]");
  }

  @Test
  void adminBook() {
    // An admin book costs nothing, so the balance stays 0.0.
    String out = run("join Steve 0 moneybook.adminbook.own", "Steve: /mb a:25", "show Steve");
    assertHas(out, "[Steve] §6[MoneyBook] §f§aYou got a MoneyBook of 25.0", "balance 0.0\n  slot 0: ENCHANTED_BOOK §eMoneyBook [§a$25.0]");
  }

  @Test
  void adminBookForAnotherFromConsole() {
    // The receiver sees the console named unknown.
    String out = run("join Alex 0", "moneybook a:10 Alex", "show Alex");
    assertHas(out, "[Alex] §6[MoneyBook] §f§aunknown gave you a MoneyBook of 10.0", "[console] §6[MoneyBook] §f§aYou gave a MoneyBook of 10.0 to Alex",
        "slot 0: ENCHANTED_BOOK §eMoneyBook [§a$10.0]");
  }

  @Test
  void refusesBadAmounts() {
    // Each refused command leaves the balance at 500.0 and the inventory empty, which the absent
    // slot line shows.
    String out = run("join Steve 500 moneybook.make.own moneybook.adminbook.own", "Steve: /mb 10001", "Steve: /mb a:1000001",
        "Steve: /mb NaN", "Steve: /mb a:xyz", "Steve: /mb 600", "show Steve");
    assertHas(out, "at most 10000.", "at most 1000000.", "NaN is not a valid amount", "xyz is not a valid amount",
        "You do not have 600.0", "Steve: balance 500.0");
    assertFalse(out.contains("slot"), out);
  }

  @Test
  void refusesUnknownTargetConsoleAndNoPermission() {
    // Steve holds only moneybook.make.other, so /mb 5 for himself is refused; the console is
    // refused a book for itself.
    String out = run("join Steve 500 moneybook.make.other", "Steve: /mb 5 Bob", "moneybook a:5 Bob", "moneybook 5", "Steve: /mb 5", "show Steve");
    assertHas(out, "[Steve] §6[MoneyBook] §f§cBob is not online.", "[console] §6[MoneyBook] §f§cBob is not online.",
        "[console] §6[MoneyBook] §f§cOnly a player can do this.", "[Steve] §6[MoneyBook] §f§cYou need the permission moneybook.make.own.",
        "Steve: balance 500.0");
  }

  @Test
  void redeemBook() {
    // After the book lands in slot 0, fill puts STONE in slots 1 to 35, and clicking slot 1 pays
    // nothing.
    String out = run("join Steve 500 moneybook.make.own", "Steve: /moneybook 100", "fill Steve", "use Steve 1", "show Steve");
    assertHas(out, "balance 400.0", "slot 0: ENCHANTED_BOOK", "slot 1: STONE");
    assertFalse(out.contains("paid"), out);
    // Clicking the book pays 100, bringing 400 back to 500, and empties slot 0.
    out = run("use Steve 0", "show Steve");
    assertHas(out, "[Steve] §6[MoneyBook] §f§a100.0 was paid into your account.", "Steve: balance 500.0\n  slot 1: STONE");
  }

  @Test
  void fullInventoryTakesNothing() {
    // Filling first leaves no free storage slot, so the purchase is refused before any money is
    // taken.
    String out = run("join Steve 500 moneybook.make.own", "fill Steve", "Steve: /moneybook 100", "show Steve");
    assertHas(out, "[Steve] §6[MoneyBook] §f§cThe inventory of Steve is full.", "Steve: balance 500.0");
  }

  @Test
  void reloadRereadsConfigOnlyWithPermission() throws Exception {
    // Made before the edit; the last assertion checks that setAllMessages picks up the edited
    // prefix.
    dev.elrefen.eu.moneybook.Config older = new dev.elrefen.eu.moneybook.Config();
    Files.write(CONFIG, new String(Files.readAllBytes(CONFIG), UTF_8).replace("[MoneyBook]", "[Books]").getBytes(UTF_8));
    // Alex lacks moneybook.reload, so his version line still has the old prefix; the console may
    // reload and then prints the new one.
    String out = run("join Alex 0", "Alex: /mb reload", "Alex: /mb version", "moneybook reload", "moneybook version");
    assertHas(out, "[Alex] §6[MoneyBook] §f§cYou need the permission moneybook.reload.", "[Alex] §6[MoneyBook] §fversion",
        "[console] §6[Books] §fReloaded", "[console] §6[Books] §fversion");
    older.setAllMessages();
    assertEquals("§6[Books] §f", older.prefix);
  }

  @Test
  void withoutEconomyDisablesItself() throws Exception {
    // A second Server without an economy replaces the first in Bukkit.server; the plug-in disables
    // itself, and Command.execute reports that.
    start(false);
    assertHas(run("moneybook version"), "§cVault not found.", "[console] Cannot execute command 'moneybook' in plugin MoneyBook - plugin is disabled.");
  }

  @Test
  void tabCompletesCommand() {
    run("join Steve 0", "join Alex 0");
    // The text after "tab Steve " loses its slash and splits into mb and re.
    assertEquals("[reload]", run("tab Steve /mb re").trim());
    assertEquals("[Steve]", run("tab Steve /moneybook 100 St").trim());
    // The trailing space yields an empty last argument, since tab splits with limit -1, so all
    // three subcommands match.
    assertEquals("[help, version, reload]", run("tab Steve /mb ").trim());
  }

  @Test
  void tabApiExpandsPlaceholders() {
    run("join Steve 0");
    TabAPI tab = new TabAPI();
    tab.add("/t {boolean}");
    tab.add("/t  {boolean}");
    tab.add("/w {worlds}");
    tab.add("/b {biomes}");
    tab.add("/s {block}");
    tab.add("/p {int} {players}");
    assertEquals(Arrays.asList("true", "false"), tab.getPossibleCompletions("/t "));
    // {worlds} gives the names from Server.getWorlds, here only world; {biomes} and {block} are
    // narrowed to the typed prefix, ignoring case.
    assertEquals(Arrays.asList("world"), tab.getPossibleCompletions("/w "));
    assertEquals(Arrays.asList("PLAINS"), tab.getPossibleCompletions("/b pl"));
    assertEquals(Arrays.asList("DIAMOND_BLOCK", "DIAMOND_ORE"), tab.getPossibleCompletions("/s dia"));
    // {int} offers nothing, so "/p " gives an empty list, while {players} after a number gives
    // Steve.
    assertEquals(Collections.emptyList(), tab.getPossibleCompletions("/p "));
    assertEquals(Arrays.asList("Steve"), tab.getPossibleCompletions("/p 5 "));
  }
}
