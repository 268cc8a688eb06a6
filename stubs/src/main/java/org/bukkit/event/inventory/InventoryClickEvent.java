// Stand-in for Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {

	public Player player;
	public int slot;
	public boolean cancelled;

	public Player getWhoClicked() {
		return player;
	}

	public Inventory getInventory() {
		// Null when nothing is open, unlike Bukkit.
		return player.getOpenInventory();
	}

	public int getRawSlot() {
		return slot;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
