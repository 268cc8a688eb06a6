// Stand-in for the Minecraft server.
package net.minecraft.server.v1_8_R2;

public class EntityPlayer extends org.bukkit.entity.Player {
}
