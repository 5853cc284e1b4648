package net.mcreator.longsteve;

import net.mcreator.longsteve.init.LongsteveModEntities;
import net.mcreator.longsteve.init.LongsteveModItems;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("longsteve")
public class LongsteveMod {
	public LongsteveMod() {
		// Nothing is registered until both deferred registers are on the mod bus.
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		LongsteveModItems.REGISTRY.register(bus);
		LongsteveModEntities.REGISTRY.register(bus);
	}
}
