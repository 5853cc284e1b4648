/*
 * Renders LongEntityEntity through the mob renderer, using a Modelsteve baked from its layer
 * location and a 0.5 shadow radius. It returns one fixed texture resource for every instance,
 * whatever the entity's state.
 */
package net.mcreator.longsteve.client.renderer;

import net.mcreator.longsteve.client.model.Modelsteve;
import net.mcreator.longsteve.entity.LongEntityEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class LongEntityRenderer extends MobRenderer<LongEntityEntity, Modelsteve<LongEntityEntity>> {
	public LongEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelsteve<>(context.m_174023_(Modelsteve.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation m_5478_(LongEntityEntity entity) {
		return new ResourceLocation("longsteve:textures/entities/1000045109.png");
	}
}
