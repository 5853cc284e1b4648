// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
	private final EntityFactory<T> factory;
	public final BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;
	public final float height;
	public AttributeSupplier attributes;

	public EntityType(EntityFactory<T> factory, BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory, float height) {
		this.factory = factory;
		this.customClientFactory = customClientFactory;
		this.height = height;
	}

	public T m_20615_(Level level) {
		return factory.create(this, level);
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;
		private float height;

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		/**
		 * Category is ignored; Minecraft uses it for natural spawn caps.
		 */
		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory) {
			this.customClientFactory = customClientFactory;
			return this;
		}

		/**
		 * Width is dropped; Minecraft uses it for the bounding box.
		 */
		public Builder<T> m_20699_(float width, float height) {
			this.height = height;
			return this;
		}

		public EntityType<T> m_20712_(String id) {
			return new EntityType<>(factory, customClientFactory, height);
		}
	}
}
