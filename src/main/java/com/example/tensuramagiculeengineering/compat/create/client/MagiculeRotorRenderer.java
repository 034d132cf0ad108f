package com.example.tensuramagiculeengineering.compat.create.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;

/**
 * Spins a standalone rotor model inside the Dynamo or Turbine at its shaft's speed. The rotor is
 * modelled pointing up and turned to face the way the block does.
 */
public class MagiculeRotorRenderer<T extends KineticBlockEntity> implements BlockEntityRenderer<T> {

    private final ModelResourceLocation rotor;

    public MagiculeRotorRenderer(BlockEntityRendererProvider.Context context, ModelResourceLocation rotor) {
        this.rotor = rotor;
    }

    @Override
    public void render(T machine, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        // Without a level there is no game time to spin by, so nothing is drawn.
        if (machine.getLevel() == null) return;
        Direction facing = machine.getBlockState().getValue(DirectionalKineticBlock.FACING);
        // One RPM is 360 degrees per 1200 ticks, so 0.3 degrees a tick; a stalled network reads
        // zero and the rotor holds still.
        float time = machine.getLevel().getGameTime() + partialTick;
        // At 16 RPM, 20 ticks give 20 * 16 * 0.3 = 96 degrees. The modulo keeps the angle within
        // 360 either way, and a negative speed spins the rotor the other way.
        float angle = (time * machine.getSpeed() * 0.3F) % 360F;

        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);
        // Applied to the model in reverse order: its centre goes to the origin, it spins about its
        // own up axis, and it is turned to the facing so the spin follows the shaft.
        poseStack.mulPose(facing.getRotation());
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), bufferSource.getBuffer(Sheets.cutoutBlockSheet()), machine.getBlockState(),
                Minecraft.getInstance().getModelManager().getModel(rotor),
                1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
