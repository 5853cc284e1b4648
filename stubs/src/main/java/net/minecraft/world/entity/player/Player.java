// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private static final EntityType<Player> TYPE = new EntityType<>(null, null, 1.8F);

	static {
		// Only max health; Minecraft players also get attack damage, movement speed and more.
		TYPE.attributes = new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22265_();
	}

	public final GameMode gameMode;
	public boolean sleeping;

	protected Player(Level level, String name, GameMode gameMode) {
		super(TYPE, level);
		this.gameMode = gameMode;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.eyeHeight = 1.62F;
	}

	public boolean m_7500_() {
		return gameMode == GameMode.CREATIVE;
	}

	public boolean m_5833_() {
		return gameMode == GameMode.SPECTATOR;
	}

	public boolean m_5803_() {
		return sleeping;
	}

	public enum GameMode {
		SURVIVAL,
		CREATIVE,
		SPECTATOR
	}
}
