// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public class BlockTags {
	public static final TagKey f_184228_ = new TagKey(new ResourceLocation("animals_spawnable_on"));
}
