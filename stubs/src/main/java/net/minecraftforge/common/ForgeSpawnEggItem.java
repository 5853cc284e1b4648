// Stand-in for Forge's ForgeSpawnEggItem.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;

public class ForgeSpawnEggItem extends Item {
	private final Supplier<? extends EntityType<? extends Mob>> type;

	public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties properties) {
		super(properties);
		this.type = type;
	}

	// Used on a block: the egg's type spawns on top of it.
	public Mob useOn(ServerLevel level, BlockPos clicked) {
		// The spot ignores the clicked face, while Minecraft's spawn egg picks it from that face.
		BlockPos pos = clicked.m_7494_();
		Mob mob = type.get().m_20615_(level);
		mob.m_7678_(pos.x() + 0.5D, pos.y(), pos.z() + 0.5D, 0.0F, 0.0F);
		mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
		level.m_7967_(mob);
		return mob;
	}
}
