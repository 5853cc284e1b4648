// Stand-in for Forge's PlayMessages.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
	// What the client needs to make its own copy of a server entity.
	public static class SpawnEntity implements Packet<ClientGamePacketListener> {
		public final EntityType<?> type;
		public final UUID uuid;
		public final double x;
		public final double y;
		public final double z;
		public final float yRot;
		public final float xRot;

		SpawnEntity(Entity entity) {
			this.type = entity.type;
			this.uuid = entity.m_20148_();
			this.x = entity.x;
			this.y = entity.y;
			this.z = entity.z;
			this.yRot = entity.yRot;
			this.xRot = entity.xRot;
		}
	}
}
