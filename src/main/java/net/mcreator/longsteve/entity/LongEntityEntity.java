/*
 * Defines a motionless mob that, on each server tick, claims a single world-wide active slot,
 * checks whether eligible players are watching it, and picks a presence mood from distance and
 * watch state. It vanishes once it has gone unseen long enough for that mood, and records its
 * respawn time in shared world data. Both sides stop its movement and lock its rotation toward the
 * nearest eligible player; only the server runs the singleton, mood, relocation and close-range
 * steps. The mood set by updateMood decides both the unseen limit in shouldRelocate and the
 * respawn window in chooseRespawnDelay, so updateMood must run before them.
 */
package net.mcreator.longsteve.entity;

import java.util.Comparator;
import java.util.UUID;

import net.mcreator.longsteve.init.LongsteveModEntities;
import net.mcreator.longsteve.world.LongEntityWorldData;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class LongEntityEntity extends PathfinderMob {
	/**
	 * The mood selects the unseen-tick limit before relocation and the respawn delay range;
	 * updateMood recomputes it on every server tick.
	 */
	public enum PresenceMood {
		DISTANT_WATCH,
		PATH_INTERCEPT,
		PRESSURE,
		LINGER
	}

	/**
	 * No relocation happens before the entity's tick count reaches 200, and being watched blocks
	 * it at any age.
	 */
	private static final int MIN_EXIST_TICKS = 200;
	/**
	 * Past this age, 20 unseen ticks are enough to relocate, whatever the mood.
	 */
	private static final int HARD_MAX_EXIST_TICKS = 1700;
	/**
	 * Unseen-tick limits per mood; PRESSURE has the shortest, so the entity leaves soonest after a
	 * nearby player looks away.
	 */
	private static final int UNSEEN_DESPAWN_DISTANT = 80;
	private static final int UNSEEN_DESPAWN_INTERCEPT = 40;
	private static final int UNSEEN_DESPAWN_PRESSURE = 12;
	private static final int UNSEEN_DESPAWN_LINGER = 100;

	/**
	 * Distances in blocks; updateDistanceCounters compares the square-rooted distance, while
	 * updateMood squares these to compare against squared distance.
	 */
	private static final double CLOSE_RANGE = 16.0;
	private static final double MEDIUM_RANGE = 34.0;
	private static final double FAR_RANGE = 90.0;

	/**
	 * unseenTicks resets to zero whenever the entity is watched; visibleTicks only ever grows and
	 * feeds the LINGER check in updateMood.
	 */
	private int unseenTicks = 0;
	private int watchedTicks = 0;
	private int visibleTicks = 0;
	/**
	 * Counts consecutive ticks with no eligible player; above 100, relocation is allowed.
	 */
	private int noTargetTicks = 0;
	private int closeTicks = 0;
	private int farTicks = 0;

	/**
	 * Rotation is applied only after a first target has been seen, so until then the entity keeps
	 * the rotation it spawned with.
	 */
	private boolean hasLockedRotation = false;
	private float lockedYaw = 0.0F;
	private float lockedPitch = 0.0F;

	private PresenceMood mood = PresenceMood.DISTANT_WATCH;

	/**
	 * Set once per instance in the constructor, so each entity has its own timing.
	 */
	private final int personalPatienceTicks;
	private final int pressureThresholdTicks;
	private final int lingerThresholdTicks;

	public LongEntityEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LongsteveModEntities.LONG_ENTITY.get(), world);
	}

	public LongEntityEntity(EntityType<LongEntityEntity> type, Level world) {
		super(type, world);

		m_274367_(0.0F);
		f_21364_ = 0;
		m_21557_(false);
		m_21530_();

		// Per-instance random timing thresholds, in ticks
		this.personalPatienceTicks = 20 * (20 + this.f_19796_.m_188503_(26));
		this.pressureThresholdTicks = 20 * (4 + this.f_19796_.m_188503_(7));
		this.lingerThresholdTicks = 20 * (10 + this.f_19796_.m_188503_(10));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		// Freezing after the superclass tick overwrites any motion that step applied before the
		// rest of this tick runs.
		freezeCompletely();

		// Targeting and rotation run on both sides, so each side computes the same facing locally.
		Player nearestVisualTarget = this.findNearestEligiblePlayer(this.m_9236_());
		if (nearestVisualTarget != null) {
			this.lockLookAt(nearestVisualTarget);
			this.noTargetTicks = 0;
			this.updateDistanceCounters(nearestVisualTarget);
		} else {
			this.noTargetTicks++;
			this.resetDistanceCounters();
			this.applyLockedRotation();
		}

		if (this.m_9236_().f_46443_) {
			return;
		}

		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			// A losing duplicate has already removed itself, so it must not go on to relocate or
			// affect players.
			if (!this.claimSingleton(serverLevel)) {
				return;
			}

			boolean watched = this.isWatchedByEligiblePlayer(serverLevel);
			if (watched) {
				this.watchedTicks++;
				this.visibleTicks++;
				this.unseenTicks = 0;
			} else {
				this.unseenTicks++;
			}

			// Must run before shouldRelocate, which reads the mood to choose its unseen limit.
			this.updateMood(nearestVisualTarget, watched);

			if (this.shouldRelocate(nearestVisualTarget, watched)) {
				long delay = this.chooseRespawnDelay(serverLevel, nearestVisualTarget);
				// Returning straight after vanishing means a relocating entity never applies the
				// close-range effect on the same tick.
				this.vanish(serverLevel, delay);
				return;
			}

			this.handleCloseRangeEffect(serverLevel);
		}
	}

	@Override
	public void m_8107_() {
		super.m_8107_();
		// Runs after the superclass step so any rotation or motion it changed is overwritten
		// again.
		this.applyLockedRotation();
		this.freezeCompletely();
	}

	// Only one instance per world may be active; any other instance removes itself
	private boolean claimSingleton(ServerLevel serverLevel) {
		LongEntityWorldData data = LongEntityWorldData.get(serverLevel);
		UUID activeUuid = data.getActiveEntityUuid();
		if (activeUuid == null) {
			data.setActiveEntityUuid(this.m_20148_());
			return true;
		}
		if (!activeUuid.equals(this.m_20148_())) {
			this.m_146870_();
			return false;
		}
		return true;
	}

	private void freezeCompletely() {
		this.m_21573_().m_26573_();
		this.f_20900_ = 0.0F;
		this.f_20902_ = 0.0F;
		this.m_7910_(0.0F);
		// Vertical motion is kept only while m_20096_ is false, so the entity can still fall while
		// its horizontal velocity is zeroed.
		double yMotion = this.m_20096_() ? 0.0 : this.m_20184_().f_82480_;
		this.m_20334_(0.0, yMotion, 0.0);
	}

	private Player findNearestEligiblePlayer(Level level) {
		// Picks the eligible player with the smallest squared distance; it returns null when none
		// qualifies, which the tick treats as having no target.
		return level.m_6907_().stream()
			.filter(LongEntityEntity::isEligiblePlayer)
			.min(Comparator.comparingDouble(this::m_20280_))
			.orElse(null);
	}

	private void lockLookAt(Player player) {
		double dx = player.m_20185_() - this.m_20185_();
		double dy = player.m_20188_() - this.m_20188_();
		double dz = player.m_20189_() - this.m_20189_();
		double horizontalDist = Math.sqrt(dx * dx + dz * dz);
		// The angle in radians is converted to degrees and shifted by 90 for yaw; pitch is
		// negated, so a player above the entity gives a negative pitch.
		float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / (float) Math.PI)) - 90.0F;
		float pitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180F / (float) Math.PI));
		this.lockedYaw = yaw;
		this.lockedPitch = pitch;
		this.hasLockedRotation = true;
		this.applyLockedRotation();
	}

	/**
	 * Writes the locked yaw into the body and head fields along with their paired fields, so no
	 * rotation field is left at an older angle.
	 */
	private void applyLockedRotation() {
		if (!this.hasLockedRotation) {
			return;
		}
		this.m_146922_(this.lockedYaw);
		this.f_19859_ = this.lockedYaw;
		this.m_146926_(this.lockedPitch);
		this.f_19860_ = this.lockedPitch;
		this.m_5616_(this.lockedYaw);
		this.f_20885_ = this.lockedYaw;
		this.f_20886_ = this.lockedYaw;
		this.f_20883_ = this.lockedYaw;
		this.f_20884_ = this.lockedYaw;
	}

	private void updateDistanceCounters(Player target) {
		// Uses true distance, so the ranges are in blocks; each counter counts consecutive ticks
		// and resets as soon as the player leaves its band.
		double dist = Math.sqrt(this.m_20280_(target));
		if (dist <= CLOSE_RANGE) {
			this.closeTicks++;
		} else {
			this.closeTicks = 0;
		}
		if (dist >= FAR_RANGE) {
			this.farTicks++;
		} else {
			this.farTicks = 0;
		}
	}

	private void resetDistanceCounters() {
		this.closeTicks = 0;
		this.farTicks = 0;
	}

	// Watched means an eligible player has line of sight and is roughly facing this entity
	private boolean isWatchedByEligiblePlayer(ServerLevel level) {
		Vec3 myEyes = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
		for (Player player : level.m_6907_()) {
			if (!isEligiblePlayer(player) || !player.m_142582_(this)) {
				continue;
			}
			Vec3 playerEyes = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());
			Vec3 look = player.m_20154_().m_82541_();
			Vec3 toMe = myEyes.m_82546_(playerEyes).m_82541_();
			// A dot product above 0.1 between the normalised look vector and the direction to this
			// entity means the player faces it within about 84 degrees.
			if (look.m_82526_(toMe) > 0.1D) {
				return true;
			}
		}
		return false;
	}

	private void updateMood(Player target, boolean watched) {
		if (target == null) {
			// With no target, the mood is LINGER, which gives the 100-tick unseen limit and the
			// LINGER respawn window.
			this.mood = PresenceMood.LINGER;
			return;
		}

		double distSqr = this.m_20280_(target);

		// This check comes first, so a watched player within 34 blocks gives PRESSURE even inside
		// the 28-block intercept range. PRESSURE holds once the player looks away while still within
		// 34 blocks, so its unseen limit can apply; otherwise an unwatched player falls through.
		if ((watched || this.mood == PresenceMood.PRESSURE) && distSqr <= MEDIUM_RANGE * MEDIUM_RANGE) {
			this.mood = PresenceMood.PRESSURE;
			return;
		}

		// Reached only by an unwatched player who is not held in PRESSURE, or by a watched player
		// beyond 34 blocks, which cannot happen inside 28.
		if (distSqr <= 28.0 * 28.0) {
			this.mood = PresenceMood.PATH_INTERCEPT;
			return;
		}

		// For example, a watched player at 100 blocks gives DISTANT_WATCH, while an unwatched one
		// at 100 blocks gives LINGER once visibleTicks reaches lingerThresholdTicks, and
		// DISTANT_WATCH before that.
		if (watched && distSqr >= FAR_RANGE * FAR_RANGE) {
			this.mood = PresenceMood.DISTANT_WATCH;
			return;
		}

		if (this.visibleTicks >= this.lingerThresholdTicks) {
			this.mood = PresenceMood.LINGER;
			return;
		}

		this.mood = PresenceMood.DISTANT_WATCH;
	}

	private boolean shouldRelocate(Player target, boolean watched) {
		if (watched) {
			return false;
		}
		if (this.f_19797_ < MIN_EXIST_TICKS) {
			return false;
		}
		// Having no eligible player for more than 100 consecutive ticks relocates the entity
		// regardless of mood.
		if (target == null && this.noTargetTicks > 100) {
			return true;
		}

		switch (this.mood) {
			case PRESSURE:
				if (this.unseenTicks >= UNSEEN_DESPAWN_PRESSURE) return true;
				break;
			case PATH_INTERCEPT:
				if (this.unseenTicks >= UNSEEN_DESPAWN_INTERCEPT) return true;
				break;
			case DISTANT_WATCH:
				if (this.unseenTicks >= UNSEEN_DESPAWN_DISTANT) return true;
				break;
			case LINGER:
				if (this.unseenTicks >= UNSEEN_DESPAWN_LINGER) return true;
				break;
		}

		// Once past its own patience, 40 unseen ticks relocate the entity even in the longer
		// DISTANT_WATCH and LINGER moods.
		if (this.f_19797_ >= this.personalPatienceTicks && this.unseenTicks >= UNSEEN_DESPAWN_INTERCEPT) {
			return true;
		}

		if (this.f_19797_ >= HARD_MAX_EXIST_TICKS && this.unseenTicks >= 20) {
			return true;
		}

		return false;
	}

	// Respawn delay in ticks; higher menace shortens it
	private long chooseRespawnDelay(ServerLevel level, Player target) {
		LongEntityWorldData data = LongEntityWorldData.get(level);
		// For example, PRESSURE with menace 5 gives min = max(8, 13) = 13 and max = max(16, 29) =
		// 29 seconds; the default mood with menace 10 gives 26 and max(32, 50) = 50.
		int menace = Math.min(data.getMenaceLevel(), 10);

		int minSeconds;
		int maxSeconds;
		switch (this.mood) {
			case PRESSURE -> {
				minSeconds = Math.max(8, 18 - menace);
				maxSeconds = Math.max(minSeconds + 3, 34 - menace);
			}
			case PATH_INTERCEPT -> {
				minSeconds = Math.max(10, 22 - menace);
				maxSeconds = Math.max(minSeconds + 4, 40 - menace);
			}
			case LINGER -> {
				minSeconds = Math.max(16, 30 - menace);
				maxSeconds = Math.max(minSeconds + 5, 52 - menace);
			}
			default -> {
				minSeconds = Math.max(18, 36 - menace);
				maxSeconds = Math.max(minSeconds + 6, 70 - menace * 2);
			}
		}

		// A target at 70 blocks or more shifts the window, adding 4 seconds to min and 10 to max.
		if (target != null && this.m_20280_(target) >= 70.0 * 70.0) {
			minSeconds += 4;
			maxSeconds += 10;
		}

		// Adds a random offset to minSeconds and converts to ticks; for example, min 13 with
		// offset 5 gives 20*18 = 360 ticks.
		return 20L * (minSeconds + this.f_19796_.m_188503_(maxSeconds - minSeconds + 1));
	}

	private void vanish(ServerLevel serverLevel, long respawnDelay) {
		LongEntityWorldData data = LongEntityWorldData.get(serverLevel);
		// Only the active instance writes world data, so a removed duplicate cannot clear another
		// instance's slot or reschedule its spawn.
		if (this.m_20148_().equals(data.getActiveEntityUuid())) {
			data.clearActiveEntityUuid();
			data.setNextSpawnGameTime(serverLevel.m_46467_() + respawnDelay);
			data.setLastManifestEndGameTime(serverLevel.m_46467_());
		}
		this.m_146870_();
	}

	// Disconnects the first eligible player within 10 blocks who has line of sight
	private void handleCloseRangeEffect(ServerLevel serverLevel) {
		// Stops at the first matching player, so at most one is affected per tick; 100 is 10
		// blocks squared, because m_20280_ gives squared distance.
		for (Player player : serverLevel.m_6907_()) {
			if (!isEligiblePlayer(player) || !(player instanceof ServerPlayer serverPlayer)) {
				continue;
			}
			if (this.m_20280_(player) <= 100 && player.m_142582_(this)) {
				serverPlayer.f_8906_.m_9942_(Component.m_237113_("kill000145236"));
				return;
			}
		}
	}

	@Override
	public void m_6667_(DamageSource source) {
		// Updates the world data as vanish does, but with a window of 45 seconds plus a random
		// offset; for example, an offset of 20 gives 65 s = 1300 ticks.
		if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
			LongEntityWorldData data = LongEntityWorldData.get(serverLevel);
			if (this.m_20148_().equals(data.getActiveEntityUuid())) {
				data.clearActiveEntityUuid();
				data.setNextSpawnGameTime(serverLevel.m_46467_() + 20L * (45L + this.f_19796_.m_188503_(80)));
				data.setLastManifestEndGameTime(serverLevel.m_46467_());
			}
		}
		super.m_6667_(source);
	}

	// Intentionally empty
	public void m_6043_() {
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	/**
	 * Requires m_6084_ to be true and both m_7500_ and m_5833_ to be false; every targeting, watch
	 * and close-range check uses this filter.
	 */
	public static boolean isEligiblePlayer(Player player) {
		return player.m_6084_() && !player.m_7500_() && !player.m_5833_();
	}

	public static void init() {
		// Allows a spawn only where the block below the position is in the block tag f_184228_.
		SpawnPlacements.m_21754_(LongsteveModEntities.LONG_ENTITY.get(),
			SpawnPlacements.Type.ON_GROUND,
			Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
			(entityType, world, reason, pos, random) -> world.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_184228_));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from Mob.m_21552_ defaults and overrides five attributes with fixed values.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.0);
		builder = builder.m_22268_(Attributes.f_22276_, 10);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 3);
		builder = builder.m_22268_(Attributes.f_22277_, 4096);
		return builder;
	}
}
