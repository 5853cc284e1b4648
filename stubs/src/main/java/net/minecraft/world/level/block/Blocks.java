// Stand-in for Minecraft's Blocks: the few blocks the flat world is made of.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
	public static final BlockState AIR = new BlockState(false, false);
	public static final BlockState STONE = new BlockState(true, false);
	public static final BlockState GRASS_BLOCK = new BlockState(true, false, BlockTags.f_184228_);
	public static final BlockState WATER = new BlockState(false, true);
}
