/*
 * Tests LongEntityWorldData on its own, with no server running. It checks a save and load through
 * a CompoundTag, the load of a tag written with no UUIDs set, and the bounds on menace and the
 * target streak.
 */
package net.mcreator.longsteve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.mcreator.longsteve.world.LongEntityWorldData;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class LongEntityWorldDataTest {
	@Test
	void savedTagReadsBackEveryValue() {
		LongEntityWorldData data = new LongEntityWorldData();
		data.setActiveEntityUuid(UUID.randomUUID());
		data.setLastAnchorPlayerUuid(UUID.randomUUID());
		data.setNextSpawnGameTime(1234L);
		data.setLastManifestStartGameTime(56L);
		data.setLastManifestEndGameTime(78L);
		data.incrementSightings();
		data.increaseMenace();
		data.bumpTargetStreak(true);
		data.setInitialized(true);

		// m_7176_ fills the new tag and load builds a separate object from it, so each getter on
		// read must return what was set on data. One call each of incrementSightings,
		// increaseMenace and bumpTargetStreak(true) gives 1.
		LongEntityWorldData read = LongEntityWorldData.load(data.m_7176_(new CompoundTag()));
		assertEquals(data.getActiveEntityUuid(), read.getActiveEntityUuid());
		assertEquals(data.getLastAnchorPlayerUuid(), read.getLastAnchorPlayerUuid());
		assertEquals(1234L, read.getNextSpawnGameTime());
		assertEquals(56L, read.getLastManifestStartGameTime());
		assertEquals(78L, read.getLastManifestEndGameTime());
		assertEquals(1, read.getSightings());
		assertEquals(1, read.getMenaceLevel());
		assertEquals(1, read.getSameTargetStreak());
		assertTrue(read.isInitialized());
	}

	@Test
	void aTagWithoutUuidKeysLeavesBothNull() {
		// Data with no UUIDs set writes a tag from which both UUIDs load as null rather than as
		// some default value.
		LongEntityWorldData read = LongEntityWorldData.load(new LongEntityWorldData().m_7176_(new CompoundTag()));
		assertNull(read.getActiveEntityUuid());
		assertNull(read.getLastAnchorPlayerUuid());
	}

	@Test
	void menaceStaysWithin0To12AndTheStreakCapsAt10AndResets() {
		LongEntityWorldData data = new LongEntityWorldData();
		// softenMenace at 0 stays at 0, and 13 increases stop at 12. Eleven streak bumps stop at
		// 10, and one false bump resets the streak to 0.
		data.softenMenace();
		assertEquals(0, data.getMenaceLevel());
		for (int i = 0; i < 13; i++)
			data.increaseMenace();
		assertEquals(12, data.getMenaceLevel());

		for (int i = 0; i < 11; i++)
			data.bumpTargetStreak(true);
		assertEquals(10, data.getSameTargetStreak());
		data.bumpTargetStreak(false);
		assertEquals(0, data.getSameTargetStreak());
	}
}
