/*
 * Makes the paged player list read-only and lets slots 44 and 36 turn its pages. Any click in an
 * inventory whose title holds the blue "Players - " prefix is cancelled, and the page to open is
 * taken from the plug-in's list of page inventories.
 */
package mc.redninjaplaysmc;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClick implements Listener {

	private GUIPlayerList plugin;

	public InventoryClick(GUIPlayerList plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		String title = event.getInventory().getName();
		if (title.contains(ChatColor.BLUE + "Players - ")) {
			// Nothing can be taken out of the list.
			event.setCancelled(true);
			Player player = (Player) event.getWhoClicked();
			// Titles are 1-based, the list 0-based.
			int page = Integer.parseInt(title.replace(ChatColor.BLUE + "Players - ", ""));
			// Because page is 1-based, index page is the next page. On page 2 of 3, get(2) is the
			// third page; on the last page, page equals the list size and nothing opens.
			if (event.getRawSlot() == 44 && page < plugin.inventories.size()) {
				player.openInventory(plugin.inventories.get(page));
			}
			else if (event.getRawSlot() == 36 && page > 1) {
				player.openInventory(plugin.inventories.get(page - 2));
			}
			player.updateInventory();
		}
	}
}
