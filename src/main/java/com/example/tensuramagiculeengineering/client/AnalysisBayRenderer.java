package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.AnalysisBayBlock;
import com.example.tensuramagiculeengineering.block.AnalysisBayBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Presents the sample held in an Analysis Bay: lifted above the block and turning, lit from
 * within while the bay is working.
 */
public class AnalysisBayRenderer implements BlockEntityRenderer<AnalysisBayBlockEntity> {

    /** Hover heights, and spin periods in milliseconds. */
    private static final float REST_HEIGHT = 1.15F;
    /**
     * Raised higher while working so the active sample reads as lifted.
     */
    private static final float WORK_HEIGHT = 1.30F;
    private static final float REST_SPIN = 4800F;
    /**
     * Shorter period means faster spin: 1400 ms per turn working against 4800 ms at rest.
     */
    private static final float WORK_SPIN = 1400F;

    public AnalysisBayRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(AnalysisBayBlockEntity bay, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ItemStack sample = bay.getSample();
        if (sample.isEmpty()) {
            return;
        }

        // The LIT state drives the motion and the glow.
        boolean working = bay.getBlockState().hasProperty(AnalysisBayBlock.LIT)
                && bay.getBlockState().getValue(AnalysisBayBlock.LIT);

        // Wall-clock time rather than game ticks, so motion continues while the game is paused and
        // ignores partialTick.
        long now = System.currentTimeMillis();
        float period = working ? WORK_SPIN : REST_SPIN;
        // Example: at now % 1400 = 700 while working, spin = 700 / 1400 * 360 = 180 degrees.
        float spin = (now % (long) period) / period * 360F;

        // A slow hovering bob, with a faster shiver on top while working.
        float bob = Mth.sin((now % 3200L) / 3200F * Mth.TWO_PI) * 0.035F;
        if (working) {
            // Adds a 260 ms shiver of 0.012 blocks on top, so the peak offset is 0.047.
            bob += Mth.sin((now % 260L) / 260F * Mth.TWO_PI) * 0.012F;
        }

        // Paired with popPose below so later renderers get an untouched pose.
        poseStack.pushPose();
        poseStack.translate(0.5F, (working ? WORK_HEIGHT : REST_HEIGHT) + bob, 0.5F);
        // Rotation follows the translate, so the sample spins about its own centre rather than the
        // block corner.
        poseStack.mulPose(Axis.YP.rotationDegrees(spin));

        // GROUND display, scaled down to fit above the bay.
        poseStack.scale(0.55F, 0.55F, 0.55F);

        // Full brightness while working gives the lit-from-within look regardless of surrounding
        // light.
        int light = working ? LightTexture.FULL_BRIGHT : packedLight;
        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        itemRenderer.renderStatic(sample, ItemDisplayContext.GROUND, light, OverlayTexture.NO_OVERLAY,
                poseStack, bufferSource, bay.getLevel(), (int) bay.getBlockPos().asLong());

        poseStack.popPose();
    }
}
