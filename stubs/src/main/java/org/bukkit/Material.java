// Stand-in for Bukkit.
package org.bukkit;

public enum Material {
	ARROW, SKULL_ITEM, SLIME_BALL
}
