/*
 * Declares the mod's deferred item registry for the "longsteve" namespace, with one spawn egg item
 * that creates the long entity.
 */
package net.mcreator.longsteve.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LongsteveModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "longsteve");
	/**
	 * The entity type is passed as its registry object rather than a resolved value, and both egg
	 * colour arguments are -1.
	 */
	public static final RegistryObject<Item> LONG_ENTITY_SPAWN_EGG = REGISTRY.register("long_entity_spawn_egg", () -> new ForgeSpawnEggItem(LongsteveModEntities.LONG_ENTITY, -1, -1, new Item.Properties()));
}
