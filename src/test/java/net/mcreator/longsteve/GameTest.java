package net.mcreator.longsteve;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.mcreator.longsteve.entity.LongEntityEntity;
import net.mcreator.longsteve.world.LongEntityWorldData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.Loader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the mod once, as a single-player client, and starts each test on a new flat world.
 */
abstract class GameTest {
	@TempDir
	Path folder;
	MinecraftServer server;
	ServerLevel level;

	@BeforeAll
	static void loadMod() throws Exception {
		Loader.load(Dist.CLIENT);
	}

	@BeforeEach
	void startServer() throws Exception {
		server = new MinecraftServer(folder);
		level = server.m_129783_();
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tick();
	}

	ServerPlayer join(String name, double x, double z, float yaw, Player.GameMode gameMode) {
		return level.join(name, x, Level.GRASS_Y + 1, z, yaw, 0.0F, gameMode);
	}

	LongEntityWorldData data() {
		return LongEntityWorldData.get(level);
	}

	LongEntityEntity longEntity() {
		return level.entities.stream().filter(LongEntityEntity.class::isInstance).map(LongEntityEntity.class::cast).findFirst().orElse(null);
	}

	/**
	 * Runs the clock until the controller manifests the Long Entity, or fails after 6000 ticks.
	 */
	LongEntityEntity manifest() {
		for (int i = 0; i < 6000 && longEntity() == null; i++)
			server.tick();
		if (longEntity() == null)
			throw new AssertionError("no Long Entity after 6000 ticks");
		return longEntity();
	}

	void assertNextSpawnIn(long min, long max) {
		long delay = data().getNextSpawnGameTime() - level.m_46467_();
		assertTrue(delay >= min && delay <= max, "next spawn in " + delay + " ticks");
	}

	/**
	 * Turns the player to face the entity, then by the given degrees more.
	 */
	static void face(ServerPlayer player, Entity entity, float turn) {
		float yaw = yawTowards(player.m_20185_(), player.m_20189_(), entity.m_20185_(), entity.m_20189_());
		player.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw + turn, 0.0F);
	}

	/**
	 * The yaw that faces from one point to another, as the game measures it.
	 */
	static float yawTowards(double fromX, double fromZ, double toX, double toZ) {
		return (float) Math.toDegrees(Math.atan2(toZ - fromZ, toX - fromX)) - 90.0F;
	}
}
