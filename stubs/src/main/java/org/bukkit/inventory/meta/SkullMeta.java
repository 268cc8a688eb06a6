// Stand-in for Bukkit.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {

	// The owner's skin is drawn by the client
	public void setOwner(String owner) {
	}
}
