// Stand-in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
	public abstract ResourceLocation m_5478_(T entity);

	// Draws the entity into the consumer and answers the texture it was drawn with.
	public abstract ResourceLocation render(T entity, VertexConsumer consumer);
}
