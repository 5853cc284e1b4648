/*
 * Decides when and where a single LongEntityEntity appears near a player in one dimension and
 * keeps one spawn schedule in LongEntityWorldData. Every server tick of that dimension refreshes a
 * per-player motion tracker. Every 20 ticks the spawn pass runs: if no tracked entity is loaded
 * and the scheduled time has passed, it scores eligible players to pick an anchor. It then samples
 * 180 candidate spots around that player's smoothed heading, filters and scores them, spawns the
 * entity at the best one, and schedules the next attempt from the menace level and the same-target
 * streak.
 */
package net.mcreator.longsteve.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.longsteve.entity.LongEntityEntity;
import net.mcreator.longsteve.init.LongsteveModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Registered on the Forge event bus, so onLevelTick is called for every level on each tick, for
 * both phases.
 */
@Mod.EventBusSubscriber(modid = "longsteve", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LongEntityWorldController {
	/**
	 * The spawn pass runs only on game times divisible by this, i.e. once per 20 ticks.
	 */
	private static final int SPAWN_CHECK_INTERVAL = 20;

	/**
	 * Bounds in seconds for the first scheduled spawn; onLevelTick multiplies by 20 to get ticks.
	 */
	private static final int INITIAL_DELAY_MIN_SECONDS = 120;
	private static final int INITIAL_DELAY_MAX_SECONDS = 240;

	/**
	 * Static and shared by every level on the server, keyed by player UUID; updateTrackers adds
	 * entries for eligible players and drops the rest.
	 */
	private static final Map<UUID, PlayerTracker> PLAYER_TRACKERS = new HashMap<>();

	/**
	 * Each style picks a different region for candidate spots in buildCandidateBase and different
	 * preferred distance and angles in scoreCandidate.
	 */
	private enum ManifestStyle {
		DISTANT_FRONT,
		DISTANT_LEFT_EDGE,
		DISTANT_RIGHT_EDGE,
		PATH_INTERCEPT_LEFT,
		PATH_INTERCEPT_RIGHT,
		HORIZON_STARE,
		CLEARING_AHEAD,
		TREELINE_EDGE
	}

	/**
	 * Tracker updates happen every tick so that PlayerTracker position deltas are per tick; the
	 * spawn logic below is throttled to the check interval.
	 */
	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.level instanceof ServerLevel level))
			return;

		// Only levels whose key equals Level.f_46428_ get trackers or spawns.
		if (!level.m_46472_().equals(Level.f_46428_))
			return;

		updateTrackers(level);

		// Example: game times 40 and 60 pass this check, 41 through 59 do not.
		if (level.m_46467_() % SPAWN_CHECK_INTERVAL != 0L)
			return;

		LongEntityWorldData data = LongEntityWorldData.get(level);

		// On the first pass only the first spawn is scheduled, 20 × (120 + random 0..120) ticks
		// ahead, i.e. 2400 to 4800 ticks, and nothing spawns.
		if (!data.isInitialized()) {
			data.setInitialized(true);
			data.setNextSpawnGameTime(level.m_46467_() + 20L * (INITIAL_DELAY_MIN_SECONDS
					+ level.f_46441_.m_188503_(INITIAL_DELAY_MAX_SECONDS - INITIAL_DELAY_MIN_SECONDS + 1)));
			return;
		}

		UUID activeUuid = data.getActiveEntityUuid();
		// At most one entity is kept: while the stored UUID resolves to a loaded LongEntityEntity
		// in any level, scheduling pauses.
		if (hasLoadedActiveEntity(level, activeUuid)) {
			return;
		}

		// A stored UUID that no longer resolves is cleared so the next spawn can be recorded in
		// its place.
		if (activeUuid != null) {
			data.clearActiveEntityUuid();
		}

		// The schedule is checked only after the stale UUID is cleared, so an overdue time spawns
		// on this pass once an anchor and spot exist.
		if (level.m_46467_() < data.getNextSpawnGameTime())
			return;

		ServerPlayer anchorPlayer = pickAnchorPlayer(level, data);
		if (anchorPlayer == null)
			return;

		// Menace is capped at 12 for every offset and delay formula below.
		int menace = Math.min(data.getMenaceLevel(), 12);
		BlockPos spawnPos = findBestManifestPosition(level, anchorPlayer, menace);

		if (spawnPos == null) {
			// When no valid spot is found the retry is set 15 to 30 seconds out (20 × (15 + 0..15)
			// ticks) instead of the full delay.
			data.setNextSpawnGameTime(level.m_46467_() + 20L * (15L + level.f_46441_.m_188503_(16)));
			return;
		}

		LongEntityEntity entity = LongsteveModEntities.LONG_ENTITY.get().m_20615_(level);
		// A null entity returns without rescheduling, so the attempt repeats on the next 20-tick
		// pass.
		if (entity == null)
			return;

		entity.m_7678_(
				spawnPos.m_123341_() + 0.5,
				spawnPos.m_123342_(),
				spawnPos.m_123343_() + 0.5,
				anchorPlayer.m_146908_(),
				0.0F
		);

		// The spawn is finalized with MobSpawnType.EVENT and null extra data before the entity is
		// added to the level.
		entity.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
		level.m_7967_(entity);

		data.setActiveEntityUuid(entity.m_20148_());
		data.setLastManifestStartGameTime(level.m_46467_());
		data.incrementSightings();
		data.increaseMenace();

		// Compared against the anchor stored before this spawn, which is overwritten two lines
		// below.
		boolean sameTargetAgain =
				data.getLastAnchorPlayerUuid() != null && data.getLastAnchorPlayerUuid().equals(anchorPlayer.m_20148_());

		data.bumpTargetStreak(sameTargetAgain);
		data.setLastAnchorPlayerUuid(anchorPlayer.m_20148_());

		// Example: menace 0 gives 38..76 seconds; menace 12 gives min max(16,26)=26 and max
		// max(31,52)=52.
		int minDelay = Math.max(16, 38 - menace);
		int maxDelay = Math.max(minDelay + 5, 76 - menace * 2);

		// Repeating a target shortens the wait: at menace 12, 26..52 becomes max(10,22)=22 and
		// max(26,44)=44, i.e. 22..44 seconds.
		if (sameTargetAgain) {
			minDelay = Math.max(10, minDelay - 4);
			maxDelay = Math.max(minDelay + 4, maxDelay - 8);
		}

		// The random term adds 0..(max−min) seconds, so the delay lands anywhere in [min, max]
		// seconds, converted to ticks.
		data.setNextSpawnGameTime(level.m_46467_() + 20L * (minDelay + level.f_46441_.m_188503_(maxDelay - minDelay + 1)));
	}

	/**
	 * Pushes one sample per eligible player into that player's tracker and records which UUIDs are
	 * still present in this level.
	 */
	private static void updateTrackers(ServerLevel level) {
		Set<UUID> live = new HashSet<>();
		for (ServerPlayer player : level.m_6907_()) {
			if (!LongEntityEntity.isEligiblePlayer(player))
				continue;

			live.add(player.m_20148_());
			PlayerTracker tracker = PLAYER_TRACKERS.computeIfAbsent(player.m_20148_(), id -> new PlayerTracker());
			tracker.push(level.m_46467_(), player);
		}
		// Trackers for players who left this level or became ineligible are dropped, so a
		// returning player starts over with zero samples.
		PLAYER_TRACKERS.entrySet().removeIf(entry -> !live.contains(entry.getKey()));
	}

	/**
	 * Searches every level the server holds, not only the one being ticked, for the UUID and
	 * requires a LongEntityEntity whose m_6084_ check passes.
	 */
	private static boolean hasLoadedActiveEntity(ServerLevel level, @Nullable UUID uuid) {
		if (uuid == null) return false;

		for (ServerLevel serverLevel : level.m_7654_().m_129785_()) {
			Entity entity = serverLevel.m_8791_(uuid);
			if (entity instanceof LongEntityEntity && entity.m_6084_())
				return true;
		}

		return false;
	}

	/**
	 * Returns the eligible player with the highest weighted score, or null if none qualify; ties
	 * keep the first player found.
	 */
	@Nullable
	private static ServerPlayer pickAnchorPlayer(ServerLevel level, LongEntityWorldData data) {
		ServerPlayer best = null;
		double bestScore = Double.NEGATIVE_INFINITY;

		for (ServerPlayer player : level.m_6907_()) {
			if (!LongEntityEntity.isEligiblePlayer(player))
				continue;
			if (player.m_5803_())
				continue;

			// Players whose f_19797_ counter is below 500 are never anchors.
			if (player.f_19797_ < 500)
				continue;

			PlayerTracker tracker = PLAYER_TRACKERS.get(player.m_20148_());

			// A player without a tracker gets 0.4 for movement and path instead of a measured
			// value.
			double movementScore = tracker != null ? tracker.getMovementConfidence() : 0.4D;
			double pathScore = tracker != null ? tracker.getPathConfidence() : 0.4D;
			double isolationScore = getIsolationScore(level, player);
			double horizonScore = getTerrainSightlineScore(level, player);

			// Example: alone (isolation 1), movement 0.4, path 0.4, horizon 0.6 gives 2.0 + 0.4 +
			// 0.52 + 0.72 = 3.64.
			double score =
					isolationScore * 2.0D +
					movementScore * 1.0D +
					pathScore * 1.3D +
					horizonScore * 1.2D;

			UUID lastAnchor = data.getLastAnchorPlayerUuid();
			// The previous anchor gets +0.7 plus 0.15 per streak step, which favours the same
			// player again.
			if (lastAnchor != null && lastAnchor.equals(player.m_20148_())) {
				score += 0.7D + data.getSameTargetStreak() * 0.15D;
			}

			if (score > bestScore) {
				bestScore = score;
				best = player;
			}
		}

		return best;
	}

	/**
	 * Maps the distance to the nearest other eligible player onto 0..1: 40 blocks gives 0.5, and
	 * 80 or more gives 1.
	 */
	private static double getIsolationScore(ServerLevel level, Player player) {
		double nearest = Double.MAX_VALUE;

		for (Player other : level.m_6907_()) {
			if (other == player)
				continue;
			if (!LongEntityEntity.isEligiblePlayer(other))
				continue;

			double dist = Math.sqrt(player.m_20280_(other));
			if (dist < nearest)
				nearest = dist;
		}

		// No other eligible player counts as fully isolated.
		if (nearest == Double.MAX_VALUE)
			return 1.0D;

		return Mth.m_14008_(nearest / 80.0D, 0.0D, 1.0D);
	}

	/**
	 * Fraction of five ground points along the flattened look direction, 12 to 60 blocks out, that
	 * the player can see.
	 */
	private static double getTerrainSightlineScore(ServerLevel level, Player player) {
		Vec3 look = flatten(player.m_20154_());
		Vec3 pos = new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());

		int clearSegments = 0;
		int samples = 5;

		// Each point is snapped to the heightmap and raised one block before the line-of-sight
		// test; points with no ground count as blocked.
		for (int i = 1; i <= samples; i++) {
			Vec3 check = pos.m_82549_(look.m_82490_(i * 12.0D));
			BlockPos feet = groundAt(level, check);
			if (feet != null && hasClearLineOfSight(level, player, Vec3.m_82512_(feet).m_82520_(0.0D, 1.0D, 0.0D))) {
				clearSegments++;
			}
		}

		return (double) clearSegments / samples;
	}

	/**
	 * Tries 180 random candidates, rolling a new style for each, and returns the feet position
	 * with the best score, or null if every candidate was rejected.
	 */
	@Nullable
	private static BlockPos findBestManifestPosition(ServerLevel level, Player player, int menace) {
		PlayerTracker tracker = PLAYER_TRACKERS.get(player.m_20148_());

		Vec3 playerPos = new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());
		// Without a tracker, raw look and velocity are used, and intent is look plus 0.6 ×
		// movement.
		Vec3 lookFlat = tracker != null ? tracker.getSmoothedLookFlat(player) : flatten(player.m_20154_());
		Vec3 moveFlat = tracker != null ? tracker.getSmoothedMoveFlat(player)
				: flatten(new Vec3(player.m_20184_().f_82479_, 0.0D, player.m_20184_().f_82481_));

		Vec3 intentFlat = tracker != null ? tracker.getIntentFlat(player)
				: normalizeOrFallback(lookFlat.m_82549_(moveFlat.m_82490_(0.60D)), lookFlat);

		// Horizontal perpendicular to intent; positive side offsets in buildCandidateBase move
		// along it, negative ones the opposite way.
		Vec3 leftFlat = new Vec3(-intentFlat.f_82481_, 0.0D, intentFlat.f_82479_);

		// Projected points ahead on the heading. Example: menace 5 puts futureNear 19 blocks ahead
		// and futureFar 36.
		Vec3 futureNear = playerPos.m_82549_(intentFlat.m_82490_(14.0D + menace));
		Vec3 futureFar = playerPos.m_82549_(intentFlat.m_82490_(26.0D + menace * 2.0D));

		BlockPos bestPos = null;
		double bestScore = Double.NEGATIVE_INFINITY;

		// Rejections follow a fixed order: no ground, bad footing, within 12 blocks of any
		// eligible player, blocked line of sight, then under 20 blocks away.
		for (int i = 0; i < 180; i++) {
			ManifestStyle style = pickStyle(level, menace);
			Vec3 candidateBase = buildCandidateBase(level, playerPos, intentFlat, leftFlat, futureNear, futureFar, style, menace);

			BlockPos feetPos = groundAt(level, candidateBase);
			if (feetPos == null)
				continue;
			if (!isValidSpawnPos(level, feetPos))
				continue;
			if (isTooCloseToAnyEligiblePlayer(level, feetPos, 12.0D))
				continue;

			Vec3 spawnCenter = Vec3.m_82512_(feetPos);
			Vec3 spawnViewPoint = spawnCenter.m_82520_(0.0D, 1.0D, 0.0D);

			if (!hasClearLineOfSight(level, player, spawnViewPoint))
				continue;

			double distance = spawnCenter.m_82554_(playerPos);
			if (distance < 20.0D)
				continue;

			Vec3 toSpawnFlat = normalizeOrFallback(flatten(spawnCenter.m_82546_(playerPos)), intentFlat);
			double lookDot = lookFlat.m_82526_(toSpawnFlat);
			double intentDot = intentFlat.m_82526_(toSpawnFlat);
			double futureNearDistance = spawnCenter.m_82554_(futureNear);
			double futureFarDistance = spawnCenter.m_82554_(futureFar);

			int brightness = level.m_45524_(feetPos, 0);
			int localOpenAir = countLocalOpenAir(level, feetPos);
			int distantFrame = countFramingBlocks(level, feetPos);
			boolean skyVisible = level.m_45527_(feetPos);
			double nearestPlayerDistance = nearestEligiblePlayerDistance(level, spawnCenter);

			// Rejects spots almost straight along the look direction (within about 14 degrees)
			// that are closer than 38 blocks.
			if (lookDot > 0.97D && distance < 38.0D)
				continue;

			double score = scoreCandidate(style, distance, lookDot, intentDot, futureNearDistance, futureFarDistance,
					brightness, localOpenAir, distantFrame, skyVisible, nearestPlayerDistance, menace);

			if (score > bestScore) {
				bestScore = score;
				bestPos = feetPos;
			}
		}

		return bestPos;
	}

	/**
	 * Rolls 0..99: front 18%, each edge and each intercept 14%, clearing 12%, horizon 8%, treeline
	 * 6%; at menace 6 or more the last 6% also go to horizon, so treeline is never picked.
	 */
	private static ManifestStyle pickStyle(ServerLevel level, int menace) {
		int roll = level.f_46441_.m_188503_(100);

		if (roll < 18)
			return ManifestStyle.DISTANT_FRONT;
		if (roll < 32)
			return ManifestStyle.DISTANT_LEFT_EDGE;
		if (roll < 46)
			return ManifestStyle.DISTANT_RIGHT_EDGE;
		if (roll < 60)
			return ManifestStyle.PATH_INTERCEPT_LEFT;
		if (roll < 74)
			return ManifestStyle.PATH_INTERCEPT_RIGHT;
		if (roll < 86)
			return ManifestStyle.CLEARING_AHEAD;
		if (roll < 94 || menace >= 6)
			return ManifestStyle.HORIZON_STARE;
		return ManifestStyle.TREELINE_EDGE;
	}

	/**
	 * Returns an unsnapped point: a random distance along intent and a random side offset from the
	 * player or a projected point, plus up to ±3 blocks of x and z jitter.
	 */
	private static Vec3 buildCandidateBase(
			ServerLevel level,
			Vec3 playerPos,
			Vec3 intentFlat,
			Vec3 leftFlat,
			Vec3 futureNear,
			Vec3 futureFar,
			ManifestStyle style,
			int menace) {

		// Jitter is added in world x and z, independent of the heading.
		double extraJitterX = Mth.m_216263_(level.f_46441_, -3.0D, 3.0D);
		double extraJitterZ = Mth.m_216263_(level.f_46441_, -3.0D, 3.0D);

		switch (style) {
			case DISTANT_FRONT -> {
				double forward = Mth.m_216263_(level.f_46441_, 34.0D, 70.0D + menace * 2.0D);
				double side = Mth.m_216263_(level.f_46441_, -10.0D, 10.0D);
				return playerPos.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			case DISTANT_LEFT_EDGE -> {
				double forward = Mth.m_216263_(level.f_46441_, 28.0D, 64.0D);
				double side = Mth.m_216263_(level.f_46441_, 15.0D, 36.0D);
				return playerPos.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			case DISTANT_RIGHT_EDGE -> {
				double forward = Mth.m_216263_(level.f_46441_, 28.0D, 64.0D);
				double side = Mth.m_216263_(level.f_46441_, -36.0D, -15.0D);
				return playerPos.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			case PATH_INTERCEPT_LEFT -> {
				double forward = Mth.m_216263_(level.f_46441_, -3.0D, 9.0D);
				double side = Mth.m_216263_(level.f_46441_, 10.0D, 24.0D);
				return futureNear.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			case PATH_INTERCEPT_RIGHT -> {
				double forward = Mth.m_216263_(level.f_46441_, -3.0D, 9.0D);
				double side = Mth.m_216263_(level.f_46441_, -24.0D, -10.0D);
				return futureNear.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			case HORIZON_STARE -> {
				double forward = Mth.m_216263_(level.f_46441_, 70.0D, 120.0D + menace * 2.0D);
				double side = Mth.m_216263_(level.f_46441_, -18.0D, 18.0D);
				return playerPos.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			case CLEARING_AHEAD -> {
				double forward = Mth.m_216263_(level.f_46441_, 26.0D, 54.0D);
				double side = Mth.m_216263_(level.f_46441_, -14.0D, 14.0D);
				return playerPos.m_82549_(intentFlat.m_82490_(forward))
						.m_82549_(leftFlat.m_82490_(side))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			// Centres on futureFar, halves the side roll to ±13 blocks and pulls back 12 blocks
			// along intent.
			case TREELINE_EDGE -> {
				double forward = Mth.m_216263_(level.f_46441_, 36.0D, 78.0D);
				double side = Mth.m_216263_(level.f_46441_, -26.0D, 26.0D);
				return futureFar.m_82549_(leftFlat.m_82490_(side * 0.5D))
						.m_82549_(intentFlat.m_82490_(-12.0D))
						.m_82520_(extraJitterX, 0.0D, extraJitterZ);
			}
			default -> {
				return playerPos.m_82549_(intentFlat.m_82490_(40.0D));
			}
		}
	}

	/**
	 * Each term is scaled to 0..1 and weighted. Example: a DISTANT_FRONT spot 40 blocks away
	 * scores 1 − 8/34 ≈ 0.76 for distance, falling to zero once 34 or more blocks off the
	 * preferred 48.
	 */
	private static double scoreCandidate(
			ManifestStyle style,
			double distance,
			double lookDot,
			double intentDot,
			double futureNearDistance,
			double futureFarDistance,
			int brightness,
			int localOpenAir,
			int distantFrame,
			boolean skyVisible,
			double nearestPlayerDistance,
			int menace) {

		double preferredDistance;
		double preferredLookDot;
		double preferredIntentDot;

		switch (style) {
			case DISTANT_FRONT -> {
				preferredDistance = 48.0D;
				preferredLookDot = 0.60D;
				preferredIntentDot = 0.80D;
			}
			case DISTANT_LEFT_EDGE, DISTANT_RIGHT_EDGE -> {
				preferredDistance = 44.0D;
				preferredLookDot = 0.35D;
				preferredIntentDot = 0.55D;
			}
			case PATH_INTERCEPT_LEFT, PATH_INTERCEPT_RIGHT -> {
				preferredDistance = 30.0D;
				preferredLookDot = 0.25D;
				preferredIntentDot = 0.78D;
			}
			case HORIZON_STARE -> {
				preferredDistance = 86.0D;
				preferredLookDot = 0.70D;
				preferredIntentDot = 0.92D;
			}
			case CLEARING_AHEAD -> {
				preferredDistance = 38.0D;
				preferredLookDot = 0.52D;
				preferredIntentDot = 0.72D;
			}
			default -> {
				preferredDistance = 58.0D;
				preferredLookDot = 0.40D;
				preferredIntentDot = 0.74D;
			}
		}

		// Distance falls off over 34 blocks and both angles over 0.70 of dot product, so each term
		// is 1 at its preferred value.
		double distanceScore = 1.0D - Math.min(1.0D, Math.abs(distance - preferredDistance) / 34.0D);
		double lookScore = 1.0D - Math.min(1.0D, Math.abs(lookDot - preferredLookDot) / 0.70D);
		double intentScore = 1.0D - Math.min(1.0D, Math.abs(intentDot - preferredIntentDot) / 0.70D);
		double nearFutureScore = 1.0D - Math.min(1.0D, futureNearDistance / 26.0D);
		double farFutureScore = 1.0D - Math.min(1.0D, futureFarDistance / 42.0D);
		// Lower brightness values score higher in three steps: 7 or less, 8 to 10, above 10.
		double brightnessScore = brightness <= 7 ? 0.95D : (brightness <= 10 ? 0.75D : 0.45D);
		double opennessScore = Mth.m_14008_(localOpenAir / 12.0D, 0.0D, 1.0D);
		// Peaks when 3 of the 8 framing positions are solid; 0 solid gives 0.4 and 8 solid gives
		// 0.
		double framingScore = 1.0D - Math.min(1.0D, Math.abs(distantFrame - 3.0D) / 5.0D);
		double skyScore = skyVisible ? 0.65D : 0.45D;
		// Zero at 12 blocks from the nearest eligible player, rising to 1 at 52 or more.
		double isolationScore = Mth.m_14008_((nearestPlayerDistance - 12.0D) / 40.0D, 0.0D, 1.0D);

		double score =
				distanceScore * 1.80D +
				lookScore * 1.20D +
				intentScore * 1.80D +
				nearFutureScore * 1.20D +
				farFutureScore * 0.80D +
				brightnessScore * 0.80D +
				opennessScore * 1.20D +
				framingScore * 0.90D +
				skyScore * 0.40D +
				isolationScore * 1.00D;

		// Only HORIZON_STARE gains a menace bonus, up to 12 × 0.14 = 1.68 at the cap.
		if (style == ManifestStyle.HORIZON_STARE)
			score += menace * 0.14D;

		return score;
	}

	/**
	 * Snaps x and z down to block coordinates and takes the MOTION_BLOCKING_NO_LEAVES heightmap
	 * height as the feet position.
	 */
	@Nullable
	private static BlockPos groundAt(ServerLevel level, Vec3 position) {
		int x = Mth.m_14107_(position.f_82479_);
		int z = Mth.m_14107_(position.f_82481_);
		// Null when the height is at or below the level's lower limit from m_141937_, as in a
		// column with no blocking blocks.
		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		if (y <= level.m_141937_())
			return null;
		return new BlockPos(x, y, z);
	}

	/**
	 * Counts, out of 12 positions around the feet (four horizontal neighbours at feet and head
	 * level, above the feet, two above, and two blocks out in two directions), those with an empty
	 * collision shape.
	 */
	private static int countLocalOpenAir(ServerLevel level, BlockPos feetPos) {
		int count = 0;

		BlockPos[] checks = new BlockPos[]{
				feetPos.m_122012_(),
				feetPos.m_122019_(),
				feetPos.m_122029_(),
				feetPos.m_122024_(),
				feetPos.m_7494_(),
				feetPos.m_7494_().m_122012_(),
				feetPos.m_7494_().m_122019_(),
				feetPos.m_7494_().m_122029_(),
				feetPos.m_7494_().m_122024_(),
				feetPos.m_6630_(2),
				feetPos.m_122013_(2),
				feetPos.m_122020_(2)
		};

		for (BlockPos pos : checks) {
			if (level.m_8055_(pos).m_60812_(level, pos).m_83281_())
				count++;
		}

		return count;
	}

	/**
	 * Counts, out of 8 positions three blocks out in four horizontal directions at feet and head
	 * level, those with a non-empty collision shape.
	 */
	private static int countFramingBlocks(ServerLevel level, BlockPos feetPos) {
		int count = 0;

		BlockPos[] checks = new BlockPos[]{
				feetPos.m_122013_(3),
				feetPos.m_122020_(3),
				feetPos.m_122030_(3),
				feetPos.m_122025_(3),
				feetPos.m_7494_().m_122013_(3),
				feetPos.m_7494_().m_122020_(3),
				feetPos.m_7494_().m_122030_(3),
				feetPos.m_7494_().m_122025_(3)
		};

		for (BlockPos pos : checks) {
			if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_())
				count++;
		}

		return count;
	}

	/**
	 * Measures to the player's position, not eye height.
	 */
	private static double nearestEligiblePlayerDistance(ServerLevel level, Vec3 pos) {
		double nearest = Double.MAX_VALUE;

		for (Player player : level.m_6907_()) {
			if (!LongEntityEntity.isEligiblePlayer(player))
				continue;

			double dist = pos.m_82554_(new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()));
			if (dist < nearest)
				nearest = dist;
		}

		// With no eligible players this returns 9999, which the isolation term clamps to 1.
		return nearest == Double.MAX_VALUE ? 9999.0D : nearest;
	}

	/**
	 * Compares squared distances against radius squared from the block's horizontal centre, so no
	 * square root is needed.
	 */
	private static boolean isTooCloseToAnyEligiblePlayer(ServerLevel level, BlockPos pos, double radius) {
		double maxDistSqr = radius * radius;

		double px = pos.m_123341_() + 0.5D;
		double py = pos.m_123342_();
		double pz = pos.m_123343_() + 0.5D;

		for (Player player : level.m_6907_()) {
			if (!LongEntityEntity.isEligiblePlayer(player))
				continue;

			double dx = player.m_20185_() - px;
			double dy = player.m_20186_() - py;
			double dz = player.m_20189_() - pz;

			if (dx * dx + dy * dy + dz * dz <= maxDistSqr)
				return true;
		}

		return false;
	}

	/**
	 * Requires a sturdy upward face below, empty collision shapes at feet and head, and no fluid
	 * in either block.
	 */
	private static boolean isValidSpawnPos(ServerLevel level, BlockPos feetPos) {
		BlockPos below = feetPos.m_7495_();
		if (!level.m_8055_(below).m_60783_(level, below, Direction.UP))
			return false;

		if (!level.m_8055_(feetPos).m_60812_(level, feetPos).m_83281_())
			return false;

		if (!level.m_8055_(feetPos.m_7494_()).m_60812_(level, feetPos.m_7494_()).m_83281_())
			return false;

		if (!level.m_6425_(feetPos).m_76178_())
			return false;

		if (!level.m_6425_(feetPos.m_7494_()).m_76178_())
			return false;

		return true;
	}

	/**
	 * Casts from the player's position (y from m_20188_) to the target using collider shapes and
	 * ignoring fluids.
	 */
	private static boolean hasClearLineOfSight(ServerLevel level, Player player, Vec3 to) {
		HitResult hit = level.m_45547_(new ClipContext(
				new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()),
				to,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE,
				player
		));

		// Any outcome other than a block hit, including a miss, counts as clear.
		return hit.m_6662_() != HitResult.Type.BLOCK;
	}

	/**
	 * Drops the vertical part and normalizes, falling back to +z when the horizontal part is near
	 * zero.
	 */
	private static Vec3 flatten(Vec3 vec) {
		return normalizeOrFallback(new Vec3(vec.f_82479_, 0.0D, vec.f_82481_), new Vec3(0.0D, 0.0D, 1.0D));
	}

	/**
	 * Always returns a unit vector in the horizontal plane; y is ignored in both the input and the
	 * fallback.
	 */
	private static Vec3 normalizeOrFallback(Vec3 vec, Vec3 fallback) {
		double len = Math.sqrt(vec.f_82479_ * vec.f_82479_ + vec.f_82481_ * vec.f_82481_);
		// Below 1e-4 the fallback is normalized instead; if that is also near zero, +z is
		// returned.
		if (len < 1.0E-4D) {
			double fallbackLen = Math.sqrt(fallback.f_82479_ * fallback.f_82479_ + fallback.f_82481_ * fallback.f_82481_);
			if (fallbackLen < 1.0E-4D)
				return new Vec3(0.0D, 0.0D, 1.0D);
			return new Vec3(fallback.f_82479_ / fallbackLen, 0.0D, fallback.f_82481_ / fallbackLen);
		}
		return new Vec3(vec.f_82479_ / len, 0.0D, vec.f_82481_ / len);
	}

	/**
	 * Keeps exponentially smoothed horizontal look and movement directions and the last two
	 * positions for one player.
	 */
	private static class PlayerTracker {
		private Vec3 lastPos = Vec3.f_82478_;
		private Vec3 prevPos = Vec3.f_82478_;
		private Vec3 smoothedLookFlat = new Vec3(0.0D, 0.0D, 1.0D);
		private Vec3 smoothedMoveFlat = new Vec3(0.0D, 0.0D, 1.0D);
		private long lastTick = -1L;
		private int samples = 0;

		/**
		 * Called once per tick by updateTrackers; a repeat call with the same game time is
		 * ignored.
		 */
		void push(long gameTime, Player player) {
			if (lastTick == gameTime)
				return;

			Vec3 currentPos = new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());
			Vec3 lookFlat = flatten(player.m_20154_());
			Vec3 rawMoveFlat;

			// The first sample has no earlier position, so the current velocity gives the movement
			// direction.
			if (samples > 0) {
				rawMoveFlat = flatten(currentPos.m_82546_(lastPos));
			} else {
				rawMoveFlat = flatten(new Vec3(player.m_20184_().f_82479_, 0.0D, player.m_20184_().f_82481_));
			}

			prevPos = lastPos;
			lastPos = currentPos;

			// Look keeps 70% of the old direction and movement keeps 60%; both are renormalized
			// and fall back to the current look when they cancel out.
			smoothedLookFlat = normalizeOrFallback(
					smoothedLookFlat.m_82490_(0.70D).m_82549_(lookFlat.m_82490_(0.30D)),
					lookFlat
			);

			smoothedMoveFlat = normalizeOrFallback(
					smoothedMoveFlat.m_82490_(0.60D).m_82549_(rawMoveFlat.m_82490_(0.40D)),
					lookFlat
			);

			lastTick = gameTime;
			samples++;
		}

		/**
		 * Before any sample the live look direction is used instead of the initial +z.
		 */
		Vec3 getSmoothedLookFlat(Player player) {
			if (samples <= 0)
				return flatten(player.m_20154_());
			return smoothedLookFlat;
		}

		/**
		 * Needs two samples because the first smoothed movement was blended with the initial +z.
		 */
		Vec3 getSmoothedMoveFlat(Player player) {
			if (samples <= 1)
				return flatten(new Vec3(player.m_20184_().f_82479_, 0.0D, player.m_20184_().f_82481_));
			return smoothedMoveFlat;
		}

		/**
		 * Weights look 0.72 and movement 0.68. Example: look +z and movement −z give (0, 0, 0.04),
		 * which normalizes to +z, following the look.
		 */
		Vec3 getIntentFlat(Player player) {
			Vec3 look = getSmoothedLookFlat(player);
			Vec3 move = getSmoothedMoveFlat(player);

			Vec3 mixed = look.m_82490_(0.72D).m_82549_(move.m_82490_(0.68D));
			return normalizeOrFallback(mixed, look);
		}

		/**
		 * Scales the last per-tick move, vertical part included, so 0.11 blocks gives 0.5 and 0.22
		 * or more gives 1; with one sample or none it is 0.35.
		 */
		double getMovementConfidence() {
			if (samples <= 1)
				return 0.35D;

			double delta = lastPos.m_82554_(prevPos);
			return Mth.m_14008_(delta / 0.22D, 0.0D, 1.0D);
		}

		/**
		 * Maps the look and movement dot product from −1..1 onto 0..1: aligned gives 1, opposite
		 * gives 0.
		 */
		double getPathConfidence() {
			double dot = smoothedLookFlat.m_82526_(smoothedMoveFlat);
			return Mth.m_14008_((dot + 1.0D) * 0.5D, 0.0D, 1.0D);
		}
	}
}
