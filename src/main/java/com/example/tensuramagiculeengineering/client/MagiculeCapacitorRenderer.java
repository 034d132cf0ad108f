package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.CapacitorFill;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorPortBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.joml.Matrix4f;

/**
 * Draws a formed port's gauge: a vertical strip up the middle of each side face, dark to its full
 * height and lit up to the capacitor's fill step, in the colour of the port's mode. An unformed
 * port draws nothing.
 *
 * <p>All vertices are relative to the port's block position.
 */
public class MagiculeCapacitorRenderer implements BlockEntityRenderer<MagiculeCapacitorPortBlockEntity> {
    /**
     * Position and colour only: the strips are flat, untextured colour.
     */
    private static final RenderType QUADS = RenderType.debugQuads();
    /** The strip spans the middle eighth of each face, between these heights. */
    private static final float LOW = 0.4375F;
    private static final float HIGH = 0.5625F;
    private static final float BOTTOM = 0.125F;
    private static final float TOP = 0.875F;
    // The lit part sits further out than the track so the two never fight for the same depth.
    private static final float TRACK_OUT = 0.002F;
    private static final float FILL_OUT = 0.004F;

    public MagiculeCapacitorRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(MagiculeCapacitorPortBlockEntity port, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (!port.isFormed()) {
            return;
        }
        VertexConsumer consumer = bufferSource.getBuffer(QUADS);
        Matrix4f matrix = poseStack.last().pose();
        // The dark track is drawn at full height first, so the unlit part of the gauge still
        // shows.
        strip(consumer, matrix, TRACK_OUT, TOP, new float[]{0.08F, 0.08F, 0.08F, 0.9F});
        int fill = port.getFill();
        // An empty capacitor draws only the track.
        if (fill > 0) {
            // A full capacitor reaches TOP, and one at half of CapacitorFill.MAX reaches 0.5.
            float top = BOTTOM + (TOP - BOTTOM) * fill / CapacitorFill.MAX;
            strip(consumer, matrix, FILL_OUT, top, colour(port.getMode()));
        }
    }

    /** Cyan for input, amber for output, grey when off: the colours of the screens. */
    private static float[] colour(MagiculeCapacitorPortBlockEntity.Mode mode) {
        return switch (mode) {
            // This is the bar colour of the capacitor screen, 0xFF31C6F0, at 0.9 alpha.
            case INPUT -> new float[]{0.19215687F, 0.7764706F, 0.9411765F, 0.9F};
            // This is GuiStyle's warning amber, 0xFFFFC83C, at 0.9 alpha.
            case OUTPUT -> new float[]{1.0F, 0.78431374F, 0.23529412F, 0.9F};
            case OFF -> new float[]{0.5F, 0.5F, 0.5F, 0.9F};
        };
    }

    /** The strip on the four side faces, from BOTTOM to top, pushed out from the block by out. */
    private static void strip(VertexConsumer consumer, Matrix4f matrix, float out, float top, float[] rgba) {
        // The near faces sit slightly below 0 and the far faces slightly above 1, so each strip
        // lies just outside the block's own faces.
        float near = -out;
        float far = 1F + out;
        // North and south fix z, west and east fix x.
        quad(consumer, matrix, LOW, near, HIGH, near, top, rgba);
        quad(consumer, matrix, LOW, far, HIGH, far, top, rgba);
        quad(consumer, matrix, near, LOW, near, HIGH, top, rgba);
        quad(consumer, matrix, far, LOW, far, HIGH, top, rgba);
    }

    private static void quad(VertexConsumer consumer, Matrix4f matrix, float x1, float z1, float x2, float z2,
                             float top, float[] rgba) {
        // The corners go bottom-left, bottom-right, top-right, top-left, so the four corners are
        // given in order around the quad.
        consumer.addVertex(matrix, x1, BOTTOM, z1).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        consumer.addVertex(matrix, x2, BOTTOM, z2).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        consumer.addVertex(matrix, x2, top, z2).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        consumer.addVertex(matrix, x1, top, z1).setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
    }
}
