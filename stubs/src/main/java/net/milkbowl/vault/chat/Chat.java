// Stand-in for Vault: what the player joined with.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public class Chat {

	public String getPlayerPrefix(Player player) {
		return player.prefix;
	}
}
