// Stand-in for Minecraft's VertexConsumer: it counts the vertices drawn into it.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
	public int vertices;

	public void vertex() {
		vertices++;
	}
}
