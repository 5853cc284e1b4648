/*
 * Keeps one shared record of the long entity's state: the active entity, the player the last spawn
 * was anchored to, spawn and manifestation times, a sighting count, a menace level capped at 12
 * and a same-target streak capped at 10. get returns the instance stored under DATA_NAME,
 * rebuilding it through load or making a fresh one. m_7176_ writes the same keys back. Each
 * mutator changes one field and then calls m_77762_.
 */
package net.mcreator.longsteve.world;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent state for the Long Entity.
 *
 * This data is saved with the overworld.
 */
public class LongEntityWorldData extends SavedData {
	/**
	 * Lookup key for the stored record; a different name would not find data saved under this one.
	 */
	public static final String DATA_NAME = "longentity_world_data";

	/** The UUID of the currently active entity. */
	private UUID activeEntityUuid;

	/** The UUID of the player the last spawn was anchored to. */
	private UUID lastAnchorPlayerUuid;

	/** The next game time at which a spawn is allowed. */
	private long nextSpawnGameTime = 0L;

	/** When the current/last "manifestation" started. */
	private long lastManifestStartGameTime = 0L;

	/** When the last "manifestation" ended. */
	private long lastManifestEndGameTime = 0L;

	/** Number of recorded sightings. */
	private int sightings = 0;

	/** Menace level (0..12). */
	private int menaceLevel = 0;

	/** How many consecutive times the same target was chosen (0..10). */
	private int sameTargetStreak = 0;

	/** Whether the data has been initialized. */
	private boolean initialized = false;

	/**
	 * The class note says the record lives with the overworld, so the level argument is only a
	 * route to it.
	 */
	public static LongEntityWorldData get(ServerLevel level) {
		return level.m_7654_().m_129783_().m_8895_().m_164861_(LongEntityWorldData::load, LongEntityWorldData::new, DATA_NAME);
	}

	/**
	 * The two UUIDs are read only when their key is present and stay null otherwise. The times and
	 * counters are read without clamping, so the menace and streak ranges hold only for values
	 * written through the methods below.
	 */
	public static LongEntityWorldData load(CompoundTag tag) {
		LongEntityWorldData data = new LongEntityWorldData();
		if (tag.m_128403_("ActiveEntityUuid")) {
			data.activeEntityUuid = tag.m_128342_("ActiveEntityUuid");
		}
		if (tag.m_128403_("LastAnchorPlayerUuid")) {
			data.lastAnchorPlayerUuid = tag.m_128342_("LastAnchorPlayerUuid");
		}
		data.nextSpawnGameTime = tag.m_128454_("NextSpawnGameTime");
		data.lastManifestStartGameTime = tag.m_128454_("LastManifestStartGameTime");
		data.lastManifestEndGameTime = tag.m_128454_("LastManifestEndGameTime");
		data.sightings = tag.m_128451_("Sightings");
		data.menaceLevel = tag.m_128451_("MenaceLevel");
		data.sameTargetStreak = tag.m_128451_("SameTargetStreak");
		data.initialized = tag.m_128471_("Initialized");
		return data;
	}

	/**
	 * Writes the keys that load reads. A null UUID is left out, so load keeps it null after a save
	 * and reload.
	 */
	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		if (activeEntityUuid != null) {
			tag.m_128362_("ActiveEntityUuid", activeEntityUuid);
		}
		if (lastAnchorPlayerUuid != null) {
			tag.m_128362_("LastAnchorPlayerUuid", lastAnchorPlayerUuid);
		}
		tag.m_128356_("NextSpawnGameTime", nextSpawnGameTime);
		tag.m_128356_("LastManifestStartGameTime", lastManifestStartGameTime);
		tag.m_128356_("LastManifestEndGameTime", lastManifestEndGameTime);
		tag.m_128405_("Sightings", sightings);
		tag.m_128405_("MenaceLevel", menaceLevel);
		tag.m_128405_("SameTargetStreak", sameTargetStreak);
		tag.m_128379_("Initialized", initialized);
		return tag;
	}

	public UUID getActiveEntityUuid() {
		return activeEntityUuid;
	}

	public void setActiveEntityUuid(UUID activeEntityUuid) {
		this.activeEntityUuid = activeEntityUuid;
		m_77762_();
	}

	/**
	 * After this, m_7176_ leaves out the ActiveEntityUuid key.
	 */
	public void clearActiveEntityUuid() {
		this.activeEntityUuid = null;
		m_77762_();
	}

	public UUID getLastAnchorPlayerUuid() {
		return lastAnchorPlayerUuid;
	}

	public void setLastAnchorPlayerUuid(UUID lastAnchorPlayerUuid) {
		this.lastAnchorPlayerUuid = lastAnchorPlayerUuid;
		m_77762_();
	}

	public long getNextSpawnGameTime() {
		return nextSpawnGameTime;
	}

	public void setNextSpawnGameTime(long nextSpawnGameTime) {
		this.nextSpawnGameTime = nextSpawnGameTime;
		m_77762_();
	}

	public long getLastManifestStartGameTime() {
		return lastManifestStartGameTime;
	}

	public void setLastManifestStartGameTime(long lastManifestStartGameTime) {
		this.lastManifestStartGameTime = lastManifestStartGameTime;
		m_77762_();
	}

	public long getLastManifestEndGameTime() {
		return lastManifestEndGameTime;
	}

	public void setLastManifestEndGameTime(long lastManifestEndGameTime) {
		this.lastManifestEndGameTime = lastManifestEndGameTime;
		m_77762_();
	}

	public int getSightings() {
		return sightings;
	}

	public void incrementSightings() {
		this.sightings++;
		m_77762_();
	}

	public int getMenaceLevel() {
		return menaceLevel;
	}

	public void increaseMenace() {
		// Capped at 12: a call at 12 leaves it at 12.
		this.menaceLevel = Math.min(12, this.menaceLevel + 1);
		m_77762_();
	}

	public void softenMenace() {
		// Floored at 0: a call at 0 leaves it at 0.
		this.menaceLevel = Math.max(0, this.menaceLevel - 1);
		m_77762_();
	}

	public int getSameTargetStreak() {
		return sameTargetStreak;
	}

	/**
	 * For example, a streak of 9 goes to 10 on true, stays at 10 on another true, and drops to 0
	 * on false.
	 */
	public void bumpTargetStreak(boolean sameAsLast) {
		if (sameAsLast) {
			this.sameTargetStreak = Math.min(10, this.sameTargetStreak + 1);
		} else {
			this.sameTargetStreak = 0;
		}
		m_77762_();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
		m_77762_();
	}
}
