// Stand-in for Minecraft's BlockState: a full cube or nothing, with or without water.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final VoxelShape shape;
	public final FluidState fluid;
	private final List<TagKey> tags;

	public BlockState(boolean solid, boolean water, TagKey... tags) {
		this.shape = solid ? VoxelShape.BLOCK : VoxelShape.EMPTY;
		this.fluid = water ? FluidState.WATER : FluidState.EMPTY;
		this.tags = List.of(tags);
	}

	public VoxelShape m_60812_(Level level, BlockPos pos) {
		return shape;
	}

	/**
	 * Ignores the level, position and face: only a full block counts as sturdy, where Minecraft
	 * checks the shape of the given face.
	 */
	public boolean m_60783_(Level level, BlockPos pos, Direction face) {
		return shape == VoxelShape.BLOCK;
	}

	public boolean m_204336_(TagKey tag) {
		return tags.contains(tag);
	}
}
