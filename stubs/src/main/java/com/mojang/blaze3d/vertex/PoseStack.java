// Stand-in for Minecraft's PoseStack: the model hands it on to its parts.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
