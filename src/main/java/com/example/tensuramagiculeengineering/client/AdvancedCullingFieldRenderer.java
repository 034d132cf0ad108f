package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.AdvancedCullingFieldBlock;
import com.example.tensuramagiculeengineering.block.CullingFieldBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/**
 * Draws the Culling Rig for a culling field that is the Advanced tier.
 *
 * <p>The rig is a standalone model, pulled from the model manager and pushed through the ordinary
 * block model renderer against the block entity's own state.
 */
public class AdvancedCullingFieldRenderer implements BlockEntityRenderer<CullingFieldBlockEntity> {

    /**
     * A standalone model is not tied to any block state, so it must be registered for baking to be
     * found here.
     */
    public static final ModelResourceLocation RIG = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering",
                    "block/multiblock/culling_rig"));

    public AdvancedCullingFieldRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(CullingFieldBlockEntity field, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Only the Advanced block carries the rig.
        if (!(field.getBlockState().getBlock() instanceof AdvancedCullingFieldBlock)) {
            // The renderer is bound to the shared CullingFieldBlockEntity type, so plain fields
            // reach here and draw nothing.
            return;
        }

        var level = field.getLevel();
        if (level == null) {
            return;
        }

        BakedModel rig = Minecraft.getInstance().getModelManager().getModel(RIG);
        // Cutout block sheet matches the block atlas the rig's textures come from, with
        // alpha-tested holes.
        VertexConsumer buffer = bufferSource.getBuffer(Sheets.cutoutBlockSheet());

        // Uses the field's own block state as the render context, with white tint and no overlay.
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), buffer, field.getBlockState(), rig,
                1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.NO_OVERLAY);
    }

    @Override
    public AABB getRenderBoundingBox(CullingFieldBlockEntity field) {
        // The rig reaches beyond the base block, so the box is widened to keep it from being culled.
        return new AABB(field.getBlockPos()).inflate(2.0);
    }

    @Override
    public boolean shouldRenderOffScreen(CullingFieldBlockEntity field) {
        // Keeps the rig drawn when the base block is off screen but the rig reaches into view.
        return true;
    }
}
