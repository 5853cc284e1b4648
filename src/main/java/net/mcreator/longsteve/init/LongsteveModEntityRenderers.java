/*
 * Registers the client-side renderer for the long entity type on the mod event bus, so that entity
 * can be drawn.
 */
package net.mcreator.longsteve.init;

import net.mcreator.longsteve.client.renderer.LongEntityRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LongsteveModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The constructor reference lets the event build the renderer itself, and the entity type
		// comes from its registry object, which must already hold a registered value.
		event.registerEntityRenderer(LongsteveModEntities.LONG_ENTITY.get(), LongEntityRenderer::new);
	}
}
