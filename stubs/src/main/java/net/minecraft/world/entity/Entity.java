// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
	public final EntityType<?> type;
	public final Level level;
	protected final RandomSource f_19796_ = new RandomSource();
	public UUID uuid = UUID.randomUUID();
	public double x;
	public double y;
	public double z;
	public float yRot;
	public float xRot;
	public float f_19859_;
	public float f_19860_;
	public int f_19797_;
	public boolean removed;
	protected float eyeHeight;
	private Vec3 deltaMovement = Vec3.f_82478_;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.eyeHeight = type.height * 0.85F;
	}

	public void m_8119_() {
		f_19797_++;
	}

	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	public Level m_9236_() {
		return level;
	}

	public UUID m_20148_() {
		return uuid;
	}

	public void m_146870_() {
		removed = true;
	}

	public boolean m_6084_() {
		return !removed;
	}

	public double m_20185_() {
		return x;
	}

	public double m_20186_() {
		return y;
	}

	public double m_20189_() {
		return z;
	}

	public double m_20188_() {
		return y + eyeHeight;
	}

	public double m_20280_(Entity other) {
		double dx = other.x - x;
		double dy = other.y - y;
		double dz = other.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yRot = f_19859_ = yRot;
		this.xRot = f_19860_ = xRot;
	}

	public float m_146908_() {
		return yRot;
	}

	public void m_146922_(float yRot) {
		this.yRot = yRot;
	}

	public void m_146926_(float xRot) {
		this.xRot = xRot;
	}

	// Yaw 0 faces +Z and a positive pitch looks down.
	public Vec3 m_20154_() {
		double yaw = Math.toRadians(yRot);
		double pitch = Math.toRadians(xRot);
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	/**
	 * Only stored; nothing here moves the entity by it, unlike Minecraft.
	 */
	public void m_20334_(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	/**
	 * Read from the block below; Minecraft keeps a flag set during movement.
	 */
	public boolean m_20096_() {
		BlockPos below = BlockPos.containing(x, y - 1.0E-3D, z);
		return !level.m_8055_(below).m_60812_(level, below).m_83281_();
	}

	/**
	 * Ignored here; Minecraft keeps it as the height the entity can step up.
	 */
	public void m_274367_(float maxUpStep) {
	}
}
