// Stand-in for Bukkit.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.*;

public class ItemStack {

	public Material type;
	private ItemMeta meta = new ItemMeta();

	/**
	 * Amount and damage are dropped, unlike Bukkit.
	 */
	public ItemStack(Material type, int amount) {
		this.type = type;
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
	}

	// A copy, as a server gives
	public ItemMeta getItemMeta() {
		ItemMeta copy = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
		copy.displayName = meta.displayName;
		copy.lore = meta.lore;
		return copy;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}
}
