// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
	public final AttributeSupplier attributes;
	public float health;
	public float f_20883_;
	public float f_20884_;
	public float f_20885_;
	public float f_20886_;
	public float f_20900_;
	public float f_20902_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		if (type.attributes == null)
			throw new IllegalStateException("No attributes registered for " + ForgeRegistries.ENTITY_TYPES.key(type));
		this.attributes = type.attributes;
		this.health = (float) attributes.value(Attributes.f_22276_);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		m_8107_();
	}

	public void m_8107_() {
	}

	@Override
	public boolean m_6084_() {
		return super.m_6084_() && health > 0.0F;
	}

	public void hurt(float amount) {
		health -= amount;
		if (health <= 0.0F)
			m_6667_(new DamageSource());
	}

	/**
	 * Removes at once; Minecraft keeps a dead living entity for its death animation first.
	 */
	public void m_6667_(DamageSource source) {
		m_146870_();
	}

	public void m_5616_(float yHeadRot) {
		f_20885_ = yHeadRot;
	}

	/**
	 * Ignored; Minecraft stores it as the movement speed.
	 */
	public void m_7910_(float speed) {
	}

	public boolean m_142582_(Entity other) {
		Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
		Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
		return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
	}

	public MobType m_6336_() {
		return MobType.f_21640_;
	}
}
