/*
 * Runs each of the mod's jobs end to end on GameTest's fresh flat world. The tests drive the
 * server clock and read results from the world data, the level's entities and a client copy. Most
 * tests call manifest after a survival player joins, so they rely on the controller spawning for
 * that player within 6000 ticks. Schedules are checked through assertNextSpawnIn, which subtracts
 * the level's game time from the stored next spawn time.
 */
package net.mcreator.longsteve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.mcreator.longsteve.client.model.Modelsteve;
import net.mcreator.longsteve.entity.LongEntityEntity;
import net.mcreator.longsteve.init.LongsteveModEntities;
import net.mcreator.longsteve.init.LongsteveModItems;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * One test for each job the mod offers, run from the mod's start.
 */
class JobsTest extends GameTest {
	private static final BlockPos GRASS = new BlockPos(0, Level.GRASS_Y, 0);

	/**
	 * Loading alone must have registered all of this. Replacing the grass at GRASS with stone
	 * turns the spawn check at the derived position from true to false, so the rule depends on
	 * that ground block.
	 */
	@Test
	void loadRegistersTheEntityEggAttributesSpawnRuleAndClientParts() {
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.get(new ResourceLocation("longsteve:long_entity"));
		assertEquals(LongsteveModEntities.LONG_ENTITY.get(), type);
		assertInstanceOf(ForgeSpawnEggItem.class, ForgeRegistries.ITEMS.get(new ResourceLocation("longsteve:long_entity_spawn_egg")));
		assertEquals(10.0D, type.attributes.value(Attributes.f_22276_));
		assertEquals(4096.0D, type.attributes.value(Attributes.f_22277_));
		assertTrue(SpawnPlacements.check(LongsteveModEntities.LONG_ENTITY.get(), level, MobSpawnType.EVENT, GRASS.m_7494_()));
		level.setBlock(GRASS, Blocks.STONE);
		assertFalse(SpawnPlacements.check(LongsteveModEntities.LONG_ENTITY.get(), level, MobSpawnType.EVENT, GRASS.m_7494_()));
		assertTrue(EntityRenderersEvent.LAYERS.containsKey(Modelsteve.LAYER_LOCATION));
		assertTrue(EntityRenderersEvent.RENDERERS.containsKey(type));
	}

	@Test
	void manifestSpawnsOneInSightOfTheAnchorAndRecordsIt() {
		// After 20 ticks with a player present, the data must be initialized and the first spawn
		// set 2400 to 4800 ticks ahead, which is 2 to 4 minutes at 20 ticks a second.
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		tick(20);
		assertTrue(data().isInitialized());
		assertNextSpawnIn(2400, 4800);

		LongEntityEntity entity = manifest();
		assertTrue(Math.sqrt(entity.m_20280_(player)) >= 20.0D);
		assertTrue(player.m_142582_(entity));
		// One manifestation records this entity and this player, one sighting and menace 1. It
		// also schedules the next spawn 760 to 1520 ticks on, which is 38 to 76 seconds.
		assertEquals(entity.m_20148_(), data().getActiveEntityUuid());
		assertEquals(player.m_20148_(), data().getLastAnchorPlayerUuid());
		assertEquals(1, data().getSightings());
		assertEquals(1, data().getMenaceLevel());
		assertNextSpawnIn(760, 1520);
	}

	@Test
	void stareStaysFrozenAndFacesTheNearestPlayer() {
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		// The entity is pushed through m_20334_ and the player is moved 5 along x. One tick later,
		// two fields of m_20184_ must read 0, and all three yaw readings must match yawTowards
		// from entity to player within 0.001.
		entity.m_20334_(0.5D, 0.0D, 0.5D);
		player.m_7678_(player.m_20185_() + 5.0D, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
		tick(1);

		assertEquals(0.0D, entity.m_20184_().f_82479_);
		assertEquals(0.0D, entity.m_20184_().f_82481_);
		float yaw = yawTowards(entity.m_20185_(), entity.m_20189_(), player.m_20185_(), player.m_20189_());
		assertEquals(yaw, entity.m_146908_(), 1.0E-3F);
		assertEquals(yaw, entity.f_20885_, 1.0E-3F);
		assertEquals(yaw, entity.f_20883_, 1.0E-3F);
	}

	@Test
	void relocateVanishesWhenUnseenAndSchedulesTheNextSpawn() {
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		face(player, entity, 180.0F);
		// Only the schedule set on vanishing can pass the check below.
		data().setNextSpawnGameTime(Long.MAX_VALUE);
		// With the player's back turned by face at 180, the loop ends on removal or after 2000
		// ticks. The entity must go, but only once f_19797_ reaches 200, and it must clear the
		// active UUID.
		for (int i = 0; i < 2000 && !entity.removed; i++)
			server.tick();

		assertTrue(entity.removed);
		assertTrue(entity.f_19797_ >= 200, "vanished after " + entity.f_19797_ + " ticks");
		assertNull(data().getActiveEntityUuid());
		// Menace 1, PATH_INTERCEPT to DISTANT_WATCH, 70 or more blocks adding up to 10 s.
		assertNextSpawnIn(420, 1560);
	}

	@Test
	void oneAtATimeRemovesASecondInstance() {
		join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity first = manifest();
		// A second instance from the spawn egg, made while the first is recorded, must be removed
		// within one tick, leaving the first alive and still recorded.
		LongEntityEntity second = (LongEntityEntity) ((ForgeSpawnEggItem) LongsteveModItems.LONG_ENTITY_SPAWN_EGG.get()).useOn(level, GRASS);
		tick(1);

		assertTrue(second.removed);
		assertTrue(first.m_6084_());
		assertEquals(first.m_20148_(), data().getActiveEntityUuid());
	}

	@Test
	void closeEncounterDisconnectsAPlayerWhoWalksUp() {
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		// The player steps 0.25 a tick straight at the entity until a disconnect reason appears or
		// m_20280_ falls to 1. The reason must then be set while m_20280_ is still 100 or less,
		// and the player must be gone from the level's list.
		while (player.f_8906_.reason == null && entity.m_20280_(player) > 1.0D) {
			double dx = entity.m_20185_() - player.m_20185_();
			double dz = entity.m_20189_() - player.m_20189_();
			double length = Math.sqrt(dx * dx + dz * dz);
			player.m_7678_(player.m_20185_() + dx / length * 0.25D, player.m_20186_(), player.m_20189_() + dz / length * 0.25D,
					yawTowards(0.0D, 0.0D, dx, dz), 0.0F);
			tick(1);
		}

		assertNotNull(player.f_8906_.reason);
		assertEquals("kill000145236", player.f_8906_.reason.toString());
		assertTrue(entity.m_20280_(player) <= 100.0D);
		assertFalse(level.m_6907_().contains(player));
	}

	@Test
	void deathClearsTheSlotAndWaitsLonger() {
		join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		data().setNextSpawnGameTime(Long.MAX_VALUE);
		// Damage of 10, the value the load test reads for the first attribute, must remove the
		// entity at once. The next spawn then falls 900 to 2480 ticks ahead, later than the 760 to
		// 1520 after a plain manifestation.
		entity.hurt(10.0F);

		assertTrue(entity.removed);
		assertNull(data().getActiveEntityUuid());
		assertNextSpawnIn(900, 2480);
	}

	@Test
	void worldMemoryKeepsTheDataAndTheEntityAcrossARestart() throws Exception {
		join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		long nextSpawn = data().getNextSpawnGameTime();
		// A new server on the same folder must read back the active UUID, sightings, menace and
		// the exact next spawn time. After 40 ticks it must hold the same entity, alive and still
		// recorded.
		server.save();

		server = new MinecraftServer(folder);
		level = server.m_129783_();
		assertEquals(entity.m_20148_(), data().getActiveEntityUuid());
		assertEquals(1, data().getSightings());
		assertEquals(1, data().getMenaceLevel());
		assertEquals(nextSpawn, data().getNextSpawnGameTime());
		tick(40);
		assertEquals(entity.m_20148_(), longEntity().m_20148_());
		assertTrue(longEntity().m_6084_());
		assertEquals(entity.m_20148_(), data().getActiveEntityUuid());
	}

	@Test
	void spawnEggSpawnsOnTheBlockUsed() {
		((ForgeSpawnEggItem) LongsteveModItems.LONG_ENTITY_SPAWN_EGG.get()).useOn(level, GRASS);

		LongEntityEntity entity = longEntity();
		assertNotNull(entity);
		assertEquals(0.5D, entity.m_20185_());
		assertEquals(GRASS.m_123342_() + 1, entity.m_20186_());
		assertEquals(0.5D, entity.m_20189_());
	}

	@Test
	void clientMakesItsCopyLocksItsRotationAndRendersIt() {
		// The client level is made before anything spawns, so its constructor copies nothing and
		// the copy checked below must arrive later.
		ClientLevel client = new ClientLevel(level);
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		tick(1);

		// The copy is another object with the same UUID, its level's f_46443_ is set and its yaw
		// is turned to the player. Rendering writes 6 * 24 = 144 vertices, 24 for each one-box
		// part of Modelsteve.
		LongEntityEntity copy = (LongEntityEntity) client.entities.get(0);
		assertNotSame(entity, copy);
		assertEquals(entity.m_20148_(), copy.m_20148_());
		assertTrue(copy.m_9236_().f_46443_);
		assertEquals(yawTowards(copy.m_20185_(), copy.m_20189_(), player.m_20185_(), player.m_20189_()), copy.m_146908_(), 1.0E-3F);
		VertexConsumer vertices = new VertexConsumer();
		assertEquals(new ResourceLocation("longsteve:textures/entities/1000045109.png"), client.render(copy, vertices));
		assertEquals(6 * 24, vertices.vertices);
	}
}
