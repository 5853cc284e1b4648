// Stand-in for Minecraft's Mob: it has no goals or pathfinding of its own.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	protected int f_21364_;
	public boolean persistenceRequired;
	private final PathNavigation navigation = new PathNavigation();

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		m_8099_();
	}

	public static AttributeSupplier.Builder m_21552_() {
		return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22277_, 16.0D);
	}

	protected void m_8099_() {
	}

	/**
	 * Ignored; Minecraft records the flag and skips the mob's AI.
	 */
	public void m_21557_(boolean noAi) {
	}

	public void m_21530_() {
		persistenceRequired = true;
	}

	public PathNavigation m_21573_() {
		return navigation;
	}

	/**
	 * Returns data unchanged; Minecraft also randomizes follow range and handedness.
	 */
	public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData groupData, CompoundTag tag) {
		return groupData;
	}

	public boolean m_6785_(double distanceToClosestPlayer) {
		return true;
	}
}
