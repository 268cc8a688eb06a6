// Stand-in for Vault: what the player joined with.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public class Economy {

	public double getBalance(Player player) {
		return player.balance;
	}
}
