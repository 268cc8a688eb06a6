// Stand-in for CraftBukkit.
package org.bukkit.craftbukkit.v1_9_R2.entity;

public class CraftPlayer extends net.minecraft.server.v1_9_R2.EntityPlayer {
}
