// Stand-in for Minecraft's Level: flat terrain (stone, grass on top, air above) with blocks that can be set.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
	public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
	public static final int GRASS_Y = 63;
	private static final int MIN_Y = -64;
	public final boolean f_46443_;
	public final RandomSource f_46441_ = new RandomSource();
	public final List<Entity> entities = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private int topY = GRASS_Y;
	protected long gameTime;

	protected Level(boolean clientSide, ResourceKey<Level> dimension) {
		this.f_46443_ = clientSide;
		this.dimension = dimension;
	}

	public abstract List<? extends Player> m_6907_();

	public ResourceKey<Level> m_46472_() {
		return dimension;
	}

	public long m_46467_() {
		return gameTime;
	}

	public void setBlock(BlockPos pos, BlockState state) {
		blocks.put(pos, state);
		topY = Math.max(topY, pos.y());
	}

	public BlockState m_8055_(BlockPos pos) {
		BlockState set = blocks.get(pos);
		if (set != null)
			return set;
		return pos.y() > GRASS_Y || pos.y() < MIN_Y ? Blocks.AIR : pos.y() == GRASS_Y ? Blocks.GRASS_BLOCK : Blocks.STONE;
	}

	public FluidState m_6425_(BlockPos pos) {
		return m_8055_(pos).fluid;
	}

	// The first cell above the highest block that blocks motion or holds a fluid.
	public int m_6924_(Heightmap.Types type, int x, int z) {
		for (int y = topY; y >= MIN_Y; y--) {
			BlockPos pos = new BlockPos(x, y, z);
			if (!m_8055_(pos).m_60812_(this, pos).m_83281_() || !m_6425_(pos).m_76178_())
				return y + 1;
		}
		return MIN_Y;
	}

	/**
	 * One floor for every level, the nether too, whose lowest height in Minecraft is 0.
	 */
	public int m_141937_() {
		return MIN_Y;
	}

	public boolean m_45527_(BlockPos pos) {
		return pos.y() >= m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.x(), pos.z());
	}

	// Sky light only: 15 under open sky, less the darkening, else 0.
	public int m_45524_(BlockPos pos, int darkening) {
		return m_45527_(pos) ? 15 - darkening : 0;
	}

	// Walks the cells the segment crosses, in order, and stops at the first with a collision shape.
	public HitResult m_45547_(ClipContext context) {
		Vec3 from = context.from;
		Vec3 delta = context.to.m_82546_(from);
		int[] cell = {Mth.m_14107_(from.f_82479_), Mth.m_14107_(from.f_82480_), Mth.m_14107_(from.f_82481_)};
		double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
		double[] d = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
		double[] next = new double[3];
		for (int axis = 0; axis < 3; axis++)
			next[axis] = d[axis] == 0.0D ? Double.POSITIVE_INFINITY
					: (d[axis] > 0.0D ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis]) / Math.abs(d[axis]);
		while (true) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			if (!m_8055_(pos).m_60812_(this, pos).m_83281_())
				return new HitResult(HitResult.Type.BLOCK);
			int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			if (next[axis] > 1.0D)
				return new HitResult(HitResult.Type.MISS);
			cell[axis] += d[axis] > 0.0D ? 1 : -1;
			next[axis] += 1.0D / Math.abs(d[axis]);
		}
	}

	public DifficultyInstance m_6436_(BlockPos pos) {
		return new DifficultyInstance();
	}

	/**
	 * No join event is posted here, unlike Forge.
	 */
	public void m_7967_(Entity entity) {
		// A repeated UUID is added here; Minecraft refuses an entity whose UUID is already
		// present.
		entities.add(entity);
	}

	protected void tickEntities() {
		for (int i = 0; i < entities.size(); i++) {
			if (!entities.get(i).removed)
				entities.get(i).m_8119_();
		}
		entities.removeIf(entity -> entity.removed);
	}
}
