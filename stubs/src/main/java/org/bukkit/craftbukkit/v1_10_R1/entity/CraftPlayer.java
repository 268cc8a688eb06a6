// Stand-in for CraftBukkit.
package org.bukkit.craftbukkit.v1_10_R1.entity;

public class CraftPlayer extends net.minecraft.server.v1_10_R1.EntityPlayer {
}
