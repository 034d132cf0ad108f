package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/**
 * Draws the pylon's field: a translucent box over the chunk column the pylon stands in, from the
 * minimum to the maximum build height, and nothing when the field is not shown.
 *
 * <p>The four sides are translucent fills with no top or bottom. Outlines are the four vertical
 * corner posts and a horizontal ring at the pylon's own height.
 *
 * <p>All vertices are relative to the pylon's block position.
 */
public class EnrichmentPylonRenderer implements BlockEntityRenderer<EnrichmentPylonBlockEntity> {
    private static final RenderType EDGES = RenderType.lines();
    private static final RenderType FACES = RenderType.debugQuads();
    private static final float FACE_ALPHA = 0.10F;
    private static final float EDGE_ALPHA = 0.85F;
    /**
     * Channels in 0..1; these are the same cyan as the 0xFF31C6F0 bars drawn in the screens.
     */
    private static final float R = 0.19215687F;
    private static final float G = 0.7764706F;
    private static final float B = 0.9411765F;

    public EnrichmentPylonRenderer(BlockEntityRendererProvider.Context context) {}

    /** The box is much larger than the block, so it must render while the pylon is off-screen. */
    @Override
    public boolean shouldRenderOffScreen(EnrichmentPylonBlockEntity blockEntity) {
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks; the field stays visible this far away although the box spans the
        // whole build height.
        return 128;
    }

    @Override
    public void render(EnrichmentPylonBlockEntity pylon, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The field being hidden is the usual case, so this check comes before any level lookup.
        if (!pylon.isShowingField()) {
            return;
        }
        Level level = pylon.getLevel();
        if (level == null) {
            return;
        }
        BlockPos pos = pylon.getBlockPos();

        // The chunk containing the pylon, relative to the pylon's block.
        float minX = ((pos.getX() >> 4) << 4) - pos.getX();
        float minZ = ((pos.getZ() >> 4) << 4) - pos.getZ();
        float maxX = minX + 16F;
        float maxZ = minZ + 16F;
        // The full build height of the level.
        float minY = level.getMinBuildHeight() - pos.getY();
        // Max build height is exclusive, so maxY is the top face of the highest buildable block.
        float maxY = level.getMaxBuildHeight() - pos.getY();

        // Nothing is transformed in between, so this push only scopes the pose taken from it.
        poseStack.pushPose();
        Matrix4f matrix = poseStack.last().pose();

        drawFaces(bufferSource.getBuffer(FACES), matrix, minX, minY, minZ, maxX, maxY, maxZ);
        drawEdges(bufferSource.getBuffer(EDGES), poseStack, minX, minY, minZ, maxX, maxY, maxZ);

        poseStack.popPose();
    }

    /** Two walls and two sides, never the top and never the bottom. */
    private static void drawFaces(VertexConsumer consumer, Matrix4f matrix,
                                  float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        // Each quad's four corners run in one winding order; the walls fix z and the sides fix x.
        wall(consumer, matrix, minX, minY, minZ, maxX, maxY, minZ);
        wall(consumer, matrix, minX, minY, maxZ, maxX, maxY, maxZ);
        sideX(consumer, matrix, minX, minY, minZ, maxY, maxZ);
        sideX(consumer, matrix, maxX, minY, minZ, maxY, maxZ);
    }

    private static void wall(VertexConsumer consumer, Matrix4f matrix,
                             float minX, float minY, float z, float maxX, float maxY, float z2) {
        consumer.addVertex(matrix, minX, minY, z).setColor(R, G, B, FACE_ALPHA);
        consumer.addVertex(matrix, maxX, minY, z2).setColor(R, G, B, FACE_ALPHA);
        consumer.addVertex(matrix, maxX, maxY, z2).setColor(R, G, B, FACE_ALPHA);
        consumer.addVertex(matrix, minX, maxY, z).setColor(R, G, B, FACE_ALPHA);
    }

    private static void sideX(VertexConsumer consumer, Matrix4f matrix,
                              float x, float minY, float minZ, float maxY, float maxZ) {
        consumer.addVertex(matrix, x, minY, minZ).setColor(R, G, B, FACE_ALPHA);
        consumer.addVertex(matrix, x, minY, maxZ).setColor(R, G, B, FACE_ALPHA);
        consumer.addVertex(matrix, x, maxY, maxZ).setColor(R, G, B, FACE_ALPHA);
        consumer.addVertex(matrix, x, maxY, minZ).setColor(R, G, B, FACE_ALPHA);
    }

    /** The four corner posts and one horizontal ring at the pylon's height. */
    private static void drawEdges(VertexConsumer consumer, PoseStack poseStack,
                                  float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        float[][] corners = {{minX, minZ}, {maxX, minZ}, {maxX, maxZ}, {minX, maxZ}};

        for (float[] corner : corners) {
            line(consumer, poseStack, new float[]{corner[0], minY, corner[1]}, new float[]{corner[0], maxY, corner[1]});
        }
        for (int i = 0; i < 4; i++) {
            float[] a = corners[i];
            float[] b = corners[(i + 1) % 4];
            // Y 0 relative to the pylon is the bottom of its block, so the ring sits at the
            // pylon's base.
            line(consumer, poseStack, new float[]{a[0], 0, a[1]}, new float[]{b[0], 0, b[1]});
        }
    }

    /** One line segment, with a normal along it as the line render type requires. */
    private static void line(VertexConsumer consumer, PoseStack poseStack, float[] from, float[] to) {
        Matrix4f matrix = poseStack.last().pose();
        PoseStack.Pose normal = poseStack.last();
        float dx = to[0] - from[0];
        float dy = to[1] - from[1];
        float dz = to[2] - from[2];
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A zero-length segment would divide by zero while normalising, so it is skipped.
        if (length <= 0F) {
            return;
        }
        dx /= length;
        dy /= length;
        dz /= length;

        // The lines render type takes its width direction from the normal, which is why the normal
        // must be the unit direction of the segment.
        consumer.addVertex(matrix, from[0], from[1], from[2]).setColor(R, G, B, EDGE_ALPHA).setNormal(normal, dx, dy, dz);
        consumer.addVertex(matrix, to[0], to[1], to[2]).setColor(R, G, B, EDGE_ALPHA).setNormal(normal, dx, dy, dz);
    }
}
