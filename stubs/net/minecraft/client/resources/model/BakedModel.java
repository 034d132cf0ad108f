// Stand-in for Minecraft's BakedModel: a model ready to draw (its quads are not kept here).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
