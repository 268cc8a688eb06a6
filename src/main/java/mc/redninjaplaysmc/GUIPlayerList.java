/*
 * Builds a paged chest-style player list and opens it for players who run the list command. A
 * repeating task rebuilds every page from the online players, with one head per player whose name
 * and lore come from the config and from Vault, then reopens the refreshed page for anyone already
 * viewing one. The shared inventories list is written only by that task and read by the command
 * handler and the delayed reopen step. Startup disables the plugin if no Vault economy provider is
 * registered. The Vault hooks are static fields that setup fills in.
 */
package mc.redninjaplaysmc;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class GUIPlayerList extends JavaPlugin {

	// Global Variables
	public ArrayList<Inventory> inventories = new ArrayList<>();
	public boolean useVault = false;

	// Vault setup stuff...
	public static Economy economy = null;
	/**
	 * Setup ignores whether these lookups succeed, so both can stay null; the refresh code checks
	 * them before use.
	 */
	public static Permission permission = null;
	public static Chat chat = null;

	/**
	 * Returns the static economy hook, which is null until onEnable finds a provider.
	 */
	public static Economy getEconomy() {
		return economy;
	}

	/**
	 * Returns whether an Economy provider is registered with the services manager; onEnable uses
	 * the result to decide whether to keep running.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		if (economy != null)
			return true;
		else
			return false;
	}

	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		permission = rsp != null ? rsp.getProvider() : null;
		if (permission != null)
			return true;
		else
			return false;
	}

	private boolean setupChat() {
		RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
		chat = rsp != null ? rsp.getProvider() : null;
		if (chat != null)
			return true;
		else
			return false;
	}

	/*
	 * Read the ping through the server handle matching the detected version:
	 * 1.8, 1.8.3-1.8.7, 1.8.8, 1.9, 1.9.4, 1.10 and 1.11. Other versions return 0.
	 */
	public int getPing(Player player) {
		// The checks run from most specific to least specific: 1.8.8 comes before the 1.8.3–1.8.7
		// group, which comes before any other "1.8" string, and 1.9.4 comes before "1.9". This
		// ordering matters because contains("1.8") also matches "1.8.8".
		if (getServer().getVersion().contains("1.8.8")) {
			CraftPlayer cp = (CraftPlayer) player;
			EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else if (getServer().getVersion().contains("1.8.3") || getServer().getVersion().contains("1.8.4") || getServer().getVersion().contains("1.8.5") || getServer().getVersion().contains("1.8.6") || getServer().getVersion().contains("1.8.7")) {
			org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer cp = (org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer) player;
			net.minecraft.server.v1_8_R2.EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else if (getServer().getVersion().contains("1.8")) {
			org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer cp = (org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer) player;
			net.minecraft.server.v1_8_R1.EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else if (getServer().getVersion().contains("1.9.4")) {
			org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer cp = (org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer) player;
			net.minecraft.server.v1_9_R2.EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else if (getServer().getVersion().contains("1.9")) {
			org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer cp = (org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer) player;
			net.minecraft.server.v1_9_R1.EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else if (getServer().getVersion().contains("1.10")) {
			org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer cp = (org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer) player;
			net.minecraft.server.v1_10_R1.EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else if (getServer().getVersion().contains("1.11")) {
			org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer cp = (org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer) player;
			net.minecraft.server.v1_11_R1.EntityPlayer ep = cp.getHandle();
			return ep.ping;
		}
		else {
			// With a fallback of 0, the ping line reads "0ms" on servers that none of the branches
			// match.
			return 0;
		}
	}

	@Override
	public void onEnable() {
		// Register InventoryClickEvent
		getServer().getPluginManager().registerEvents(new InventoryClick(this), this);

		// Setup Configuration
		getConfig().addDefault("players.header", "[prefix] &6[player]");
		getConfig().addDefault("players.show_uuid", true);
		getConfig().addDefault("players.show_ping", true);
		getConfig().addDefault("players.show_hunger", true);
		getConfig().addDefault("players.show_health", true);
		getConfig().addDefault("players.vault.show_group", true);
		getConfig().addDefault("players.vault.show_balance", true);
		// copyDefaults merges the defaults above into the loaded config without replacing values
		// already set. saveConfig then writes any missing keys to the file.
		getConfig().options().copyDefaults(true);
		saveConfig();

		// Check Vault
		if (!setupEconomy()) {
			// Returning here skips scheduling the refresh task, so inventories stays empty and the
			// list command opens nothing.
			getServer().getConsoleSender().sendMessage("[GUIPlayerList] Vault not found. Disabling GUIPlayerList.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		else {
			// Both results are discarded, so a missing permission or chat provider still lets the
			// plugin run with useVault set.
			setupPermissions();
			setupChat();
			useVault = true;
			// Hook up to Vault.
			getServer().getConsoleSender().sendMessage("[GUIPlayerList] Hooked up to Vault.");
		}

		// New Runable
		new BukkitRunnable() {
			// runTaskTimer starts this task 20 ticks after enable and repeats it every 40 ticks.
			// Each run rebuilds all pages from scratch.
			@Override
			public void run() {
				// Clear previous inventories
				inventories.clear();

				// Setup the base inventories.
				int count = getServer().getOnlinePlayers().size();
				if (count > 36) {
					// Greater than 36 players
					int p = 1;
					// Adding 36 before the loop gives one page per started block of 36. With 40
					// players, count goes 76 to 40 to 4, so two pages are built. With 73 players
					// it goes 109 to 73 to 37 to 1, giving three pages.
					count = count + 36;
					while (count > 36) {
						// One page per 36 players
						Inventory inv = getServer().createInventory(null, 45, ChatColor.BLUE + "Players - " + Integer.toString(p));
						inventories.add(inv);
						count = count - 36;
						p = p + 1;
					}
				}
				else {
					// Low player count :D
					Inventory inv = getServer().createInventory(null, 45, ChatColor.BLUE + "Players - 1");
					inventories.add(inv);
				}

				// Set the heads in the inventory
				int p = 0;
				// size counts heads on the current page. After 36 heads it moves to the next page,
				// matching the 36-per-page count above.
				int size = 0;
				for (Player player : getServer().getOnlinePlayers()) {
					if (size == 36) {
						size = 0;
						p = p + 1;
					}
					ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1,(short) 3);
					SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
					if (useVault) {
						// The header replaces [prefix] with the Vault chat prefix, or with nothing
						// if there is no chat hook, and [player] with the name. It then turns &
						// colour codes into section signs.
						skullMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("players.header").replace("[prefix]", chat != null ? chat.getPlayerPrefix(player) : "").replace("[player]", player.getName())));
					}
					else {
						skullMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("players.header").replace("[player]", player.getName())));
					}
					ArrayList<String> lore = new ArrayList<>();
					if (getConfig().getBoolean("players.show_uuid")) {
						lore.add(ChatColor.RED + "UUID: " + ChatColor.WHITE + player.getUniqueId().toString());
					}
					if (getConfig().getBoolean("players.show_ping")) {
						// Ping comes from the version-matched server handle in getPing.
						lore.add(ChatColor.RED + "Ping: " + ChatColor.WHITE + Integer.toString(getPing(player)) + "ms");
					}
					if (getConfig().getBoolean("players.show_health")) {
						lore.add(ChatColor.RED + "Health: " + ChatColor.WHITE + Double.toString(player.getHealth()));
					}
					if (getConfig().getBoolean("players.show_hunger")) {
						lore.add(ChatColor.RED + "Hunger: " + ChatColor.WHITE + Double.toString(player.getFoodLevel()));
					}
					if (useVault) {
						// The group line is added only if a permission provider was found. Economy
						// needs no null check here because onEnable returns before scheduling when
						// it is missing.
						if (permission != null && getConfig().getBoolean("players.vault.show_group")) {
							lore.add(ChatColor.RED + "Group: " + ChatColor.WHITE + permission.getPrimaryGroup(player));
						}
						if (getConfig().getBoolean("players.vault.show_balance")) {
							lore.add(ChatColor.RED + "Money: " + ChatColor.WHITE + "$" + economy.getBalance(player));
						}
					}
					skullMeta.setLore(lore);
					skullMeta.setOwner(player.getName());
					skull.setItemMeta(skullMeta);
					// addItem puts each head into the first free slot. With at most 36 heads per
					// page, they fill slots 0–35 and leave the bottom row empty.
					inventories.get(p).addItem(skull);

					size = size + 1;
				}

				// Set other items in the inventory.
				for (Inventory inv: inventories) {
					ItemStack onlinePlayers = new ItemStack(Material.SLIME_BALL, 1);
					ItemMeta oMeta = onlinePlayers.getItemMeta();
					oMeta.setDisplayName(ChatColor.YELLOW + "Online Players: " + getServer().getOnlinePlayers().size());
					onlinePlayers.setItemMeta(oMeta);

					ItemStack arrowB = new ItemStack(Material.ARROW, 1);
					ItemMeta bMeta = arrowB.getItemMeta();
					bMeta.setDisplayName(ChatColor.GREEN + "Previous Page");
					arrowB.setItemMeta(bMeta);

					ItemStack arrowF = new ItemStack(Material.ARROW, 1);
					ItemMeta fMeta = arrowB.getItemMeta();
					fMeta.setDisplayName(ChatColor.GREEN + "Next Page");
					arrowF.setItemMeta(fMeta);

					// The bottom row of the 45-slot page holds Previous Page in slot 36, the
					// online count in slot 40 and Next Page in slot 44.
					inv.setItem(40, onlinePlayers);
					inv.setItem(36, arrowB);
					inv.setItem(44, arrowF);
				}

				// Reopen the refreshed page for players viewing the list.
				getServer().getScheduler().runTaskLater(getServer().getPluginManager().getPlugin("GUIPlayerList"), new Runnable() {
					// This runs 20 ticks after the rebuild. It reopens the matching new page for
					// anyone whose open top inventory title contains the blue "Players - " prefix.
					@Override
					public void run() {
						for (Player player: getServer().getOnlinePlayers()) {
							if (player.getOpenInventory() != null) {
								if (player.getOpenInventory().getTopInventory().getName().contains(ChatColor.BLUE + "Players - ")) {
									// The page number is parsed from the title suffix; for
									// example, "Players - 2" gives 2, which maps to index 1.
									int page = Integer.parseInt(player.getOpenInventory().getTopInventory().getName().replace(ChatColor.BLUE + "Players - ", ""));
									// If players have left and the page no longer exists, the
									// viewer is sent back to page 1.
									if (page - 1 >= inventories.size() || inventories.get(page - 1) == null) {
										player.openInventory(inventories.get(0));
									}
									else {
										player.openInventory(inventories.get(page - 1));
									}
									player.updateInventory();
								}
							}
						}
					}
				}, 20);
			}
		}.runTaskTimer(this, 20, 40);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Both labels open the first page.
		if (commandLabel.equalsIgnoreCase("list") || commandLabel.equalsIgnoreCase("gpllist")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("gpl.list")) {
					try {
						// Before the first refresh, inventories is empty and get(0) throws. The
						// exception is caught and dropped, so the command does nothing.
						player.openInventory(inventories.get(0));
						player.updateInventory();
					}
					catch (Exception e) {}
				}
				else {
					player.sendMessage(ChatColor.RED + "You do not have permission to do this.");
				}
			}
			else {
				sender.sendMessage(ChatColor.RED + "Only players can do this.");
			}
		}
		else if (commandLabel.equalsIgnoreCase("gplreload")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("gpl.reload")) {
					// The refresh task reads getConfig on every run, so reloaded settings apply
					// from the next rebuild.
					reloadConfig();
					player.sendMessage(ChatColor.GREEN + "The plugin has been reloaded.");
				}
				else {
					player.sendMessage(ChatColor.RED + "You do not have permission to do this.");
				}
			}
			else {
				// The console can reload without a permission check.
				reloadConfig();
				sender.sendMessage(ChatColor.GREEN + "The plugin has been reloaded.");
			}
		}
		// Returning true on every path means Bukkit never prints the command's usage message.
		return true;
	}
}
