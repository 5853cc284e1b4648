/*
 * Checks the limits the spawn controller keeps, each on a fresh flat world. These cover who and
 * where it never spawns for, the player's minimum time in the world, the retry when no spot is
 * found, when a manifested entity may leave, stale records and who a close encounter spares. Two
 * tests force a spawn by setting the next spawn time to 0 once the data has been initialized.
 */
package net.mcreator.longsteve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.mcreator.longsteve.entity.LongEntityEntity;
import net.mcreator.longsteve.init.LongsteveModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeSpawnEggItem;

import org.junit.jupiter.api.Test;

/**
 * The rules and error paths that the jobs rest on.
 */
class RulesTest extends GameTest {
	@Test
	void noSpawnInTheNetherNorForCreativeSpectatorOrSleepingPlayers() {
		server.nether.join("Alex", 0.5D, Level.GRASS_Y + 1, 0.5D, 0.0F, 0.0F, Player.GameMode.SURVIVAL);
		join("Builder", 0.5D, 0.5D, 0.0F, Player.GameMode.CREATIVE);
		join("Ghost", 100.5D, 0.5D, 0.0F, Player.GameMode.SPECTATOR);
		join("Sleeper", 200.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL).sleeping = true;
		tick(6000);

		assertNull(longEntity());
		assertTrue(server.nether.entities.isEmpty());
	}

	@Test
	void noSpawnForAPlayerUnder500TicksInTheWorld() {
		// The forced spawn is due from tick 20, yet it must not come by tick 420 and must have
		// come by tick 540. So the player's time in the world holds it back, not the schedule.
		join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		tick(20);
		data().setNextSpawnGameTime(0L);
		tick(400);
		assertNull(longEntity());
		tick(120);
		assertNotNull(longEntity());
	}

	@Test
	void noSpotRetries300To600TicksLater() {
		join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		// Stone fills the 3 by 3 columns from 1 to 3 above grass, except the two blocks the player
		// stands in. The 520 ticks first pass the age limit, so the forced attempt fails for lack
		// of room and reschedules 300 to 600 ticks on.
		for (int x = -1; x <= 1; x++)
			for (int z = -1; z <= 1; z++)
				for (int y = 1; y <= 3; y++)
					if (x != 0 || z != 0 || y == 3)
						level.setBlock(new BlockPos(x, Level.GRASS_Y + y, z), Blocks.STONE);
		tick(520);
		data().setNextSpawnGameTime(0L);
		tick(20);

		assertNull(longEntity());
		assertNextSpawnIn(300, 600);
	}

	@Test
	void neverRelocatesWhileWatched() {
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		// Watched face on for 2000 ticks, the entity must stay alive and recorded.
		face(player, entity, 0.0F);
		tick(2000);

		assertTrue(entity.m_6084_());
		assertEquals(entity.m_20148_(), data().getActiveEntityUuid());
	}

	@Test
	void aPlayerWhoWatchedFromClosePutsItUnderPressureWhenLookingAway() {
		ServerPlayer player = join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		LongEntityEntity entity = manifest();
		// After 200 ticks watched from 20 away, turning away must remove the entity within 12
		// ticks, far sooner than the 200 ticks the unseen case in JobsTest needs.
		player.m_7678_(entity.m_20185_() + 20.0D, player.m_20186_(), entity.m_20189_(), 0.0F, 0.0F);
		face(player, entity, 0.0F);
		tick(200);
		face(player, entity, 180.0F);
		tick(12);

		assertTrue(entity.removed);
		// Menace 1, PRESSURE: 17 to 33 seconds.
		assertNextSpawnIn(340, 660);
	}

	@Test
	void aRecordedUuidWithNoLoadedEntityIsDropped() {
		join("Steve", 0.5D, 0.5D, 0.0F, Player.GameMode.SURVIVAL);
		tick(20);
		// A random UUID that matches no loaded entity must be cleared back to null within 20
		// ticks.
		data().setActiveEntityUuid(UUID.randomUUID());
		tick(20);

		assertNull(data().getActiveEntityUuid());
	}

	@Test
	void creativePlayersCloseByAreNotDisconnected() {
		// Steve, 60 away, keeps a survival player in the world, while creative Builder stands 3
		// blocks from the egg's entity. Builder must get no disconnect reason and stay listed.
		join("Steve", 0.5D, 60.5D, 0.0F, Player.GameMode.SURVIVAL);
		ServerPlayer builder = join("Builder", 3.5D, 0.5D, 90.0F, Player.GameMode.CREATIVE);
		((ForgeSpawnEggItem) LongsteveModItems.LONG_ENTITY_SPAWN_EGG.get()).useOn(level, new BlockPos(0, Level.GRASS_Y, 0));
		tick(20);

		assertNull(builder.f_8906_.reason);
		assertTrue(level.m_6907_().contains(builder));
	}
}
