// Stand-in for Minecraft's ModelBlockRenderer: baked block models drawn to a buffer, which draw nothing here.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay) {
    }
}
