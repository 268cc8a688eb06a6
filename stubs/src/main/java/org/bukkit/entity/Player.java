// Stand-in for Bukkit.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

	public int ping;
	public double health;
	public int food;
	public String group;
	public double balance;
	public String prefix;
	public Set<String> permissions = new HashSet<>();
	private Inventory open;

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public double getHealth() {
		return health;
	}

	public int getFoodLevel() {
		return food;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
	}

	// Null while nothing is open
	public Inventory getOpenInventory() {
		return open;
	}

	/**
	 * Empty here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	// CraftBukkit's handle: the player itself
	public <T> T getHandle() {
		return (T) this;
	}
}
