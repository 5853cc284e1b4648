// Stand-in for Minecraft's MobRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
	protected final M model;

	public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		this.model = model;
	}

	@Override
	public ResourceLocation render(T entity, VertexConsumer consumer) {
		ResourceLocation texture = m_5478_(entity);
		// A missing texture throws here; Minecraft draws its placeholder texture instead.
		if (MobRenderer.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null)
			throw new IllegalStateException("Missing texture " + texture);
		model.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_, entity.f_20885_ - entity.f_20883_, entity.xRot);
		model.m_7695_(new PoseStack(), consumer, 0xF000F0, 0, 1.0F, 1.0F, 1.0F, 1.0F);
		return texture;
	}
}
