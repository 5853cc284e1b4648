/*
 * Registers the mod's single entity type and hooks its setup and attributes to the mod event bus.
 * LONG_ENTITY is a deferred entry that resolves only once LongsteveMod has put REGISTRY on that
 * bus, so registerAttributes can call get() but code running before registration cannot. init
 * passes LongEntityEntity.init to the common-setup work queue instead of running it inside the
 * event handler.
 */
package net.mcreator.longsteve.init;

import net.mcreator.longsteve.entity.LongEntityEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LongsteveModEntities {
	/**
	 * Entity types land under the "longsteve" namespace, so the entity's id is
	 * longsteve:long_entity.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "longsteve");
	public static final RegistryObject<EntityType<LongEntityEntity>> LONG_ENTITY = REGISTRY.register("long_entity",
			() -> EntityType.Builder.<LongEntityEntity>m_20704_(LongEntityEntity::new, MobCategory.MONSTER).setCustomClientFactory(LongEntityEntity::new).m_20699_(0.6f, 1.8f).m_20712_("long_entity"));

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		event.enqueueWork(LongEntityEntity::init);
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// JobsTest reads the values 10 and 4096 back from the attributes put here.
		event.put(LONG_ENTITY.get(), LongEntityEntity.createAttributes().m_22265_());
	}
}
