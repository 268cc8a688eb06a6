// Stand-in for Bukkit.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	public ItemStack[] items;
	private String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	// Its own view
	public Inventory getTopInventory() {
		return this;
	}

	// Into the first free slot
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			// When full, this throws; Bukkit returns what did not fit.
			items[Arrays.asList(items).indexOf(null)] = item;
		}
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}
}
