package com.example.tensuramagiculeengineering.compat.ie.client;

import com.example.tensuramagiculeengineering.compat.ie.MagiculeDrillBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * Draws a formed drill rig whole, from its master: the rig's model turned to the rig's facing,
 * tinted amber once the seam under it is spent. The other parts draw nothing.
 */
public class DrillRenderer implements BlockEntityRenderer<MagiculeDrillBlockEntity> {

    public DrillRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(MagiculeDrillBlockEntity drill, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Only a formed master draws. It draws the whole rig, so the other parts draw nothing.
        if (!drill.isFormed() || !drill.isMaster()) {
            return;
        }
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(IEClientCompat.model(drill.variant()));
        BlockPos trigger = drill.variant().spec.trigger();
        // The model is made facing north from the template's origin corner. It is turned about the
        // master's block centre, then moved so the master lands on the trigger's place in it.
        float turn = switch (drill.getFacing()) {
            // A positive Y turn takes north toward west, so east needs -90 and west +90.
            case EAST -> -90.0F;
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            default -> 0.0F;
        };
        poseStack.pushPose();
        // Read in reverse order: the trigger's block centre moves to the origin, the model turns,
        // and it lands on the master's block centre. For the trigger (1, 0, 2), the model point
        // (1.5, 0, 2.5) ends at (0.5, 0, 0.5).
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(turn));
        poseStack.translate(-trigger.getX() - 0.5F, -trigger.getY(), -trigger.getZ() - 0.5F);
        // The colour multiplies the texture, so (1, 0.7, 0.2) tints it amber. Otherwise it is left
        // as is.
        float green = drill.isDepleted() ? 0.7F : 1.0F;
        float blue = drill.isDepleted() ? 0.2F : 1.0F;
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), bufferSource.getBuffer(Sheets.cutoutBlockSheet()), drill.getBlockState(), model,
                1.0F, green, blue, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(MagiculeDrillBlockEntity drill) {
        // The rig reaches its whole template away from the master.
        BlockPos size = drill.variant().spec.size();
        // The box grows by the largest side each way: 3 gives a box 7 wide, and 7 gives one 15
        // wide. That covers the template wherever the master sits in it.
        return new AABB(drill.getBlockPos()).inflate(Math.max(size.getX(), Math.max(size.getY(), size.getZ())));
    }

    @Override
    public boolean shouldRenderOffScreen(MagiculeDrillBlockEntity drill) {
        // The rig reaches well past the master's block, so it keeps drawing when that block itself
        // is off screen.
        return true;
    }
}
