package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.BarrierProjectorBlockEntity;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Draws a running projector's dome, its crown, cracks and beam, plus the
 *  floating crystal on top. */
public class BarrierProjectorRenderer implements BlockEntityRenderer<BarrierProjectorBlockEntity> {

    /**
     * Height above the block at which the floating crystal is drawn, passed straight to the
     * crystal renderer.
     */
    private static final double CRYSTAL_HEIGHT = 1.18;

    private final ItemRenderer itemRenderer;

    public BarrierProjectorRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    /** The dome reaches far past the projector's own block, so it must not be
     *  culled together with it. */
    @Override
    public boolean shouldRenderOffScreen(BarrierProjectorBlockEntity projector) {
        return true;
    }

    @Override
    public int getViewDistance() {
        // Base cull distance in blocks; shouldRender adds the barrier radius on top of it.
        return 320;
    }

    /** Culls by distance from the block centre, widened by the barrier's radius. */
    @Override
    public boolean shouldRender(BarrierProjectorBlockEntity projector, Vec3 cameraPos) {
        Vec3 centre = Vec3.atCenterOf(projector.getBlockPos());
        // A projector with radius 100 stays visible out to 420 blocks from its centre, so the dome
        // does not vanish while its far edge is still near the camera.
        double reach = projector.getRadius() + getViewDistance();
        return centre.closerThan(cameraPos, reach);
    }

    @Override
    public void render(BarrierProjectorBlockEntity projector, float partialTick, PoseStack pose,
                       MultiBufferSource bufferSource, int light, int overlay) {
        // Game time comes from the level, so nothing is drawn without one.
        if (projector.getLevel() == null) return;
        long time = projector.getLevel().getGameTime();

        // The crystal is drawn before the running check, so it still floats on an idle projector.
        MagiculeBarrierRenderer.drawCrystal(itemRenderer, projector.getCrystalStack(), pose,
                bufferSource, projector.getLevel(), projector.getBlockPos(),
                CRYSTAL_HEIGHT, time, partialTick);

        float radius = (float) projector.getRadius();
        float opacity = (float) InfuserConfig.barrierOpacity;
        // Nothing of the dome is drawn while stopped, with no radius, or when the configured
        // opacity is zero or below.
        if (!projector.isRunning() || radius <= 0.0f || opacity <= 0.0f) return;
        Vec3 tint = MagiculeBarrierRenderer.tint(projector.getTier());

        // Each phase runs from 0 to just under 1 over its own period: the barrier's pulse for the
        // sweep, 120 ticks for the crown, the barrier's surge for the beam strike. Adding
        // partialTick keeps motion smooth between ticks.
        float sweep = ((time % MagiculeBarrierRenderer.PULSE_TICKS) + partialTick)
                / MagiculeBarrierRenderer.PULSE_TICKS;
        long crownCycle = 120L;
        float crown = ((time % crownCycle) + partialTick) / crownCycle;
        float strike = ((time % MagiculeBarrierRenderer.SURGE_TICKS) + partialTick)
                / MagiculeBarrierRenderer.SURGE_TICKS;

        pose.pushPose();
        // Centres the barrier geometry on the middle of the projector block.
        pose.translate(0.5, 0.5, 0.5);
        Matrix4f matrix = pose.last().pose();

        MagiculeBarrierRenderer.drawDome(bufferSource, matrix, radius, tint, sweep, opacity);
        MagiculeBarrierRenderer.drawCrown(bufferSource, matrix, radius, tint, crown,
                time, partialTick, opacity);
        MagiculeBarrierRenderer.drawCracks(bufferSource, matrix, radius, tint, sweep, time,
                partialTick, projector.getBlockPos().asLong(), opacity);
        MagiculeBarrierRenderer.drawBeam(bufferSource, matrix, radius,
                0.68F, tint, time, partialTick, strike, opacity);

        // Must pair with the pushPose above, or the translation leaks into later renderers.
        pose.popPose();
    }
}
