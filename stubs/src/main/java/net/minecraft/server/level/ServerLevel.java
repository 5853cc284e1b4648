// Stand-in for Minecraft's ServerLevel: it ticks its players and entities between the START and END tick events.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.Loader;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;
	private final List<ServerPlayer> players = new ArrayList<>();
	public ClientLevel client;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
		super(false, dimension);
		this.server = server;
		this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
	}

	public MinecraftServer m_7654_() {
		return server;
	}

	public DimensionDataStorage m_8895_() {
		return dataStorage;
	}

	@Override
	public List<ServerPlayer> m_6907_() {
		return players;
	}

	/**
	 * Players sit apart from entities, so a player's UUID gives null here; Minecraft's lookup
	 * finds players too.
	 */
	public Entity m_8791_(UUID uuid) {
		return entities.stream().filter(entity -> entity.m_20148_().equals(uuid)).findFirst().orElse(null);
	}

	public ServerPlayer join(String name, double x, double y, double z, float yRot, float xRot, Player.GameMode gameMode) {
		ServerPlayer player = new ServerPlayer(this, name, gameMode);
		player.m_7678_(x, y, z, yRot, xRot);
		players.add(player);
		return player;
	}

	@Override
	public void m_7967_(Entity entity) {
		super.m_7967_(entity);
		if (client != null)
			client.receive(entity.m_5654_());
	}

	public void tick() {
		Loader.FORGE_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
		gameTime++;
		players.forEach(Player::m_8119_);
		tickEntities();
		players.removeIf(player -> player.f_8906_.reason != null);
		Loader.FORGE_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
		if (client != null)
			client.tick();
	}
}
