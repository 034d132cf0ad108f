package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.SageTerminalBlockEntity;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Draws the Sage Terminal's floating rune circles once the structure is formed.
 *
 * <p>Each circle is a textured quad lying flat, tilted and turned by game time plus
 * partial tick. Each tier has its own set of circles, and a slow sine breath scales
 * the whole set.
 */
public class SageTerminalRenderer implements BlockEntityRenderer<SageTerminalBlockEntity> {

    /** A magic circle: which rune wheel, how it turns, and where it floats. */
    private record Ring(int rune, float radius, float tilt, long spin, long drift) {}

    /** Plane height above the block. */
    private static final float HEIGHT = 3.0F;

    /** The four rune wheel textures. */
    private static final ResourceLocation[] RUNES = {
            rune("halo"),
            rune("outer"),
            rune("middle"),
            rune("inner")
    };

    /** The stacked circles for each tier, indexed by tier ordinal. */
    private static final Ring[][] TIERS = {
            {new Ring(1, 1.05f, 8f, 420L, 900L),
                    new Ring(2, 0.80f, 62f, -260L, -1400L),
                    new Ring(3, 0.55f, 140f, 180L, 1100L)},
            {new Ring(0, 1.35f, 96f, -540L, 1600L),
                    new Ring(1, 1.10f, 8f, 420L, 900L),
                    new Ring(2, 0.85f, 62f, -260L, -1400L),
                    new Ring(3, 0.58f, 140f, 180L, 1100L)},
            {new Ring(0, 1.62f, 96f, -540L, 1600L),
                    new Ring(0, 1.44f, 42f, 700L, -1900L),
                    new Ring(1, 1.20f, 8f, 420L, 900L),
                    new Ring(1, 1.02f, 126f, -330L, 2100L),
                    new Ring(2, 0.86f, 62f, -260L, -1400L),
                    new Ring(2, 0.72f, 158f, 240L, -800L),
                    new Ring(3, 0.58f, 140f, 180L, 1100L)}
    };

    /** RGBA tint per tier, indexed by tier ordinal. */
    private static final float[][] TINTS = {
            {1.0f, 1.00f, 1.00f, 0.90f},
            {1.0f, 1.00f, 0.92f, 0.94f},
            {1.0f, 1.00f, 1.00f, 1.00f}
    };

    /** Breathing: the interface swells and shrinks slowly. */
    private static final float BREATH = 0.05f;
    /**
     * One full breath lasts this many ticks; the scale runs from 0.95 to 1.05 of each ring's
     * radius over that period.
     */
    private static final long BREATH_TICKS = 110L;

    /**
     * Indexed by Ring.rune, so a ring's rune value must stay within 0..3 and keep the same order
     * as RUNES.
     */
    private static final RenderType[] LAYERS = {
            layer("halo", RUNES[0]),
            layer("outer", RUNES[1]),
            layer("middle", RUNES[2]),
            layer("inner", RUNES[3]),
    };
    public SageTerminalRenderer(BlockEntityRendererProvider.Context context) {
    }

    private static ResourceLocation rune(String name) {
        return ResourceLocation.fromNamespaceAndPath(
                "tensura_magicule_engineering", "textures/misc/sage_rune_" + name + ".png");
    }

    /**
     * One translucent, unculled, colour-only layer per rune texture.
     * POSITION_TEX_COLOR keeps the PNG's alpha and carries the tier tint.
     */
    private static RenderType layer(String name, ResourceLocation texture) {
        // A render type per texture lets each rune wheel batch separately; colour-only writes keep
        // overlapping translucent rings from hiding one another through the depth buffer.
        return RenderType.create(
                "tensura_magicule_engineering:sage_rune_" + name,
                DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS,
                1024, false, true,
                RenderType.CompositeState.builder()
                        .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionTexColorShader))
                        .setTextureState(new RenderStateShard.TextureStateShard(texture, false, false))
                        .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                        .setCullState(RenderStateShard.NO_CULL)
                        .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                        .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                        .createCompositeState(false));
    }

    @Override
    public boolean shouldRenderOffScreen(SageTerminalBlockEntity terminal) {
        // The circles float three blocks up and span well past the block's own bounds, so they
        // must draw even when the block itself is out of view.
        return true;
    }

    public int getViewDistance() {
        // The circles reach well beyond the block, so keep them visible from farther away.
        return 96;
    }

    @Override
    public void render(SageTerminalBlockEntity terminal, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        // Nothing is drawn until the structure is formed, and game time needs a level.
        if (!terminal.isFormed() || terminal.getLevel() == null) return;

        long time = terminal.getLevel().getGameTime();

        // The whole interface breathes; rings spread and tighten.
        float breath = 1.0f + BREATH * Mth.sin(((time % BREATH_TICKS) + partialTick)
                / BREATH_TICKS * Mth.TWO_PI);

        // TIERS and TINTS must each hold one row per tier, in ordinal order, or this lookup
        // throws.
        Ring[] rings = TIERS[terminal.getTier().ordinal()];
        float[] tint = TINTS[terminal.getTier().ordinal()];

        poseStack.pushPose();
        // Centres the stack over the block, HEIGHT blocks above it.
        poseStack.translate(0.5, HEIGHT, 0.5);

        // Each ring pushes its own pose so its rotations never carry over to the next ring.
        for (Ring ring : rings) {
            poseStack.pushPose();
            // Drift turns the tilted plane around the vertical axis.
            poseStack.mulPose(Axis.YP.rotationDegrees(turn(time, partialTick, ring.drift())));
            poseStack.mulPose(Axis.XP.rotationDegrees(ring.tilt()));
            // Spin turns the circle within its own plane.
            poseStack.mulPose(Axis.YP.rotationDegrees(turn(time, partialTick, ring.spin())));
            VertexConsumer vertices = bufferSource.getBuffer(LAYERS[ring.rune()]);
            disc(vertices, poseStack.last().pose(), ring.radius() * breath, tint);
            poseStack.popPose();
        }

        poseStack.popPose();
    }

    /**
     * Cycle length in ticks per full turn; the sign sets the direction. With 420 at time 210 and
     * partialTick 0, elapsed is 0.5 and the angle is 180 degrees; with -420 it is -180. A cycle of
     * zero divides by zero in the modulo.
     */
    private static float turn(long time, float partialTick, long signedCycleTicks) {
        long cycle = Math.abs(signedCycleTicks);
        float elapsed = ((time % cycle) + partialTick) / cycle;
        return signedCycleTicks < 0 ? -360.0f * elapsed : 360.0f * elapsed;
    }

    /** A quad in the local xz-plane, spanning 0..1 in u and v. */
    private static void disc(VertexConsumer vertices, Matrix4f pose, float halfSize, float[] tint) {
        // Walks the corners in order around the square so the quad is not self-crossing; with no
        // culling either winding shows from both sides.
        vertex(vertices, pose, -halfSize, -halfSize, 0f, 0f, tint);
        vertex(vertices, pose, -halfSize,  halfSize, 0f, 1f, tint);
        vertex(vertices, pose,  halfSize,  halfSize, 1f, 1f, tint);
        vertex(vertices, pose,  halfSize, -halfSize, 1f, 0f, tint);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f pose,
                               float x, float z, float u, float v, float[] tint) {
        // Vertex layout must match POSITION_TEX_COLOR: position, then UV, then colour.
        vertices.addVertex(pose, x, 0f, z)
                .setUv(u, v)
                .setColor(tint[0], tint[1], tint[2], tint[3]);
    }
}
