/*
 * Drives the plug-in through the scripted server. Each test writes config.yml, joins 37 players,
 * loads the plug-in and feeds it text commands such as "wait 20" or "click P0 44". It then checks
 * the page inventories, the item names and lore, what P0 has open and what each sender was told.
 * Scheduled refreshes run only inside "wait".
 */
package mc.redninjaplaysmc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

public class GUIPlayerListTest {

	private Server server = new Server();
	private GUIPlayerList plugin;
	/**
	 * Must be where reloadConfig reads: server.folder, then the plug-in's name, then config.yml.
	 */
	private File config = new File("target/test/GUIPlayerList/config.yml");

	// 37 players join (P36 alone on page 2), the plug-in loads, the lines run
	private void start(String yml, String... lines) throws Exception {
		// The tests share one class loader
		GUIPlayerList.economy = null;
		server.folder = new File("target/test");
		config(yml);
		for (int i = 0; i < 37; i++) {
			// The fields are name, ping, health, food, group and balance, with the rest of the
			// line as the prefix, so player Pi has a ping of i.
			run("join P" + i + " " + i + " 20 18 admin 12.5 &c[Admin]");
		}
		plugin = (GUIPlayerList) server.load(getClass().getClassLoader());
		run(lines);
	}

	private void run(String... lines) throws Exception {
		for (String line : lines) {
			server.run(line);
		}
	}

	private void config(String yml) throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), yml.getBytes());
	}

	private Inventory open() {
		return server.players.get("P0").getOpenInventory();
	}

	private Inventory page(int page) {
		return plugin.inventories.get(page);
	}

	private String name(int page, int slot) {
		return page(page).items[slot].getItemMeta().displayName;
	}

	@Test
	public void enableWritesDefaultsKeepsValuesAndHooksVault() throws Exception {
		// Vault's economy alone
		server.vault = "Economy";
		start("players:\n  show_uuid: false\n", "wait 20");
		String yml = new String(Files.readAllBytes(config.toPath()));
		// The user's false is kept while missing defaults are added; SnakeYAML writes a map that
		// holds only scalars inline in braces.
		assertTrue(yml, yml.contains("show_uuid: false") && yml.contains("vault: {show_group: true"));
		assertTrue(server.console.told.contains("[GUIPlayerList] Hooked up to Vault."));
		// Money must be the fourth lore line here, against the sixth in a full run, so two earlier
		// lines drop out with show_uuid false and Economy alone.
		assertEquals(" §6P0 §cMoney: §f$12.5", name(0, 0) + " " + page(0).items[0].getItemMeta().lore.get(3));
	}

	@Test
	public void enableWithoutEconomyDisables() throws Exception {
		server.vault = "";
		start("", "wait 100");
		assertTrue(server.console.told.contains("[GUIPlayerList] Vault not found. Disabling GUIPlayerList."));
		assertTrue(plugin.inventories.isEmpty());
	}

	@Test
	public void refreshBuildsPagesOfHeads() throws Exception {
		start("", "wait 20");
		assertEquals("§9Players - 2 §c[Admin] §6P36", page(1).getName() + " " + name(1, 0));
		assertEquals(Arrays.asList("§cUUID: §f" + server.players.get("P36").getUniqueId(), "§cPing: §f36ms", "§cHealth: §f20.0", "§cHunger: §f18.0", "§cGroup: §fadmin", "§cMoney: §f$12.5"), page(1).items[0].getItemMeta().lore);
		assertEquals("§aPrevious Page §eOnline Players: 37 §aNext Page", name(1, 36) + " " + name(1, 40) + " " + name(1, 44));
	}

	// 1.8.4 is not 1.8, nor 1.9.4 1.9
	@Test
	public void pingFollowsServerVersion() throws Exception {
		start("");
		assertEquals(7, ping("1.8.4", "v1_8_R2"));
		assertEquals(7, ping("1.9.4", "v1_9_R2"));
		assertEquals(0, ping("1.12", "v1_8_R3"));
	}

	/**
	 * The craftbukkit package picks which CraftPlayer class join builds; the player, named after
	 * the version, has a ping of 7.
	 */
	private int ping(String mc, String craftbukkit) throws Exception {
		server.mc = mc;
		server.craftbukkit = craftbukkit;
		run("join " + mc + " 7 20 20 admin 0");
		return plugin.getPing(server.players.get(mc));
	}

	@Test
	public void listOpensFirstPage() throws Exception {
		start("", "perm P0 gpl.list", "as P0 list");
		// Before the first refresh at tick 20 no page exists, so nothing opens.
		assertNull(open());
		// P1 lacks gpl.list, and the console gets the players-only message.
		run("wait 20", "as P0 gpllist", "as P1 list", "list");
		assertSame(page(0), open());
		assertEquals(Arrays.asList("§cYou do not have permission to do this."), server.players.get("P1").told);
		assertTrue(server.console.told.contains("§cOnly players can do this."));
	}

	@Test
	public void reloadReadsConfigAgain() throws Exception {
		start("", "wait 20");
		config("players:\n  header: '&a[player]'\n");
		// P0 holds no permission, so its reload must change nothing; the console's reload then
		// applies the new header.
		run("as P0 gplreload", "wait 40");
		assertEquals("§c[Admin] §6P0", name(0, 0));
		run("gplreload", "wait 40");
		assertEquals("§aP0", name(0, 0));
	}

	// Refreshes at ticks 20, 60, 100 reopen 20 ticks later
	@Test
	public void refreshReopensViewedPage() throws Exception {
		start("", "wait 20");
		server.players.get("P0").openInventory(page(1));
		run("wait 60");
		assertSame(page(1), open());
		// Without P36 only one page is left, so P0, who was viewing page 2, is sent back to page
		// 1.
		run("quit P36", "wait 40");
		assertSame(page(0), open());
	}

	@Test
	public void clickTurnsPagesAndTakesNothing() throws Exception {
		start("", "perm P0 gpl.list", "wait 20", "as P0 list", "click P0 36", "click P0 0");
		assertSame(page(0), open());
		assertNotNull(open().items[0]);
		// The second click happens on the last page, where page equals the list size, so P0 stays
		// on page 2.
		run("click P0 44", "click P0 44");
		assertSame(page(1), open());
		run("click P0 36");
		assertSame(page(0), open());
		// Outside the list nothing cancels the click, so the server takes the item.
		Inventory chest = server.createInventory(null, 9, "Chest");
		chest.addItem(open().items[0]);
		server.players.get("P0").openInventory(chest);
		run("click P0 0");
		assertNull(chest.items[0]);
	}
}
