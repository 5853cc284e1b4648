// Stand-in for Minecraft's ClientLevel: the single-player client's copy of a server level.
package net.minecraft.client.multiplayer;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.network.PlayMessages;

public class ClientLevel extends Level {
	private final ServerLevel server;

	public ClientLevel(ServerLevel server) {
		super(true, server.m_46472_());
		this.server = server;
		server.client = this;
		server.entities.forEach(entity -> receive(entity.m_5654_()));
	}

	public void receive(Packet<ClientGamePacketListener> packet) {
		PlayMessages.SpawnEntity spawn = (PlayMessages.SpawnEntity) packet;
		Entity entity = spawn.type.customClientFactory.apply(spawn, this);
		entity.uuid = spawn.uuid;
		entity.m_7678_(spawn.x, spawn.y, spawn.z, spawn.yRot, spawn.xRot);
		entities.add(entity);
	}

	// In single player the client sees the players the server has.
	@Override
	public List<? extends Player> m_6907_() {
		// Minecraft's ClientLevel answers its own client-side player list here, not the server's.
		return server.m_6907_();
	}

	public void tick() {
		// Minecraft's client drops entities when remove packets arrive; this stub polls the server
		// instead.
		entities.removeIf(entity -> server.m_8791_(entity.m_20148_()) == null);
		tickEntities();
	}

	@SuppressWarnings("unchecked")
	public ResourceLocation render(Entity entity, VertexConsumer consumer) {
		EntityRendererProvider<Entity> provider = (EntityRendererProvider<Entity>) EntityRenderersEvent.RENDERERS.get(entity.type);
		EntityRenderer<Entity> renderer = provider.m_174009_(new EntityRendererProvider.Context());
		return renderer.render(entity, consumer);
	}
}
