// Stand-in for Bukkit.
package org.bukkit.inventory.meta;

import java.util.*;

public class ItemMeta {

	public String displayName;
	/**
	 * Bukkit reports absent lore as null.
	 */
	public List<String> lore = new ArrayList<>();

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLore(List<String> lore) {
		this.lore = new ArrayList<>(lore);
	}
}
