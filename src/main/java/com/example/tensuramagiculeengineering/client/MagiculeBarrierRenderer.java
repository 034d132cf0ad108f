package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.barrier.BarrierTier;
import com.example.tensuramagiculeengineering.block.MagiculeBarrierBlockEntity;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class MagiculeBarrierRenderer implements BlockEntityRenderer<MagiculeBarrierBlockEntity> {
    private static final ResourceLocation CRACK_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "tensura_magicule_engineering", "textures/misc/barrier_cracks.png");

    /** Translucent, untextured coloured quads with no culling and no depth writes. */
    private static final RenderType FIELD = RenderType.create(
            "tensura_magicule_engineering:barrier_field",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 8192,
            false, true,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    /** Cracks: a translucent, no-depth-write texture decal, so overlapping
     *  quads blend rather than z-fight. */
    private static final RenderType CRACKS = RenderType.create(
            "tensura_magicule_engineering:barrier_cracks",
            DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 16384,
            false, true,
            RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionTexColorShader))
                    .setTextureState(new RenderStateShard.TextureStateShard(CRACK_TEXTURE, false, false))
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    /** Sphere fidelity: the segment count scales with radius between these
     *  bounds. */
    private static final int MIN_SEGMENTS = 24;
    private static final int MAX_SEGMENTS = 64;

    // Field pulse.
    static final long PULSE_TICKS = 70L;
    private static final float PULSE_WIDTH = 0.3F;
    private static final float BASE_ALPHA = 0.10F;
    private static final float PULSE_ALPHA = 0.34F;

    // Cracks: slots that each show one short-lived shard per cycle.
    private static final int CRACK_SLOTS = 220;
    /** Length of one slot's cycle; each cycle picks a new shard. */
    private static final long CRACK_TICKS = 60L;
    private static final float CRACK_ALPHA = 0.85F;
    private static final int ATLAS_COLUMNS = 4;

    /** Golden-ratio spacing of the slots' start times, so shards do not
     *  appear in step with each other. */
    private static final float GOLDEN = 0.6180339887F;

    /** Magicule crystal — floats just above the block. */
    private static final double CRYSTAL_HEIGHT = 1.53D;
    private static final float CRYSTAL_SCALE = 0.4F;

    // Crystal spin: one full revolution every SPIN_TICKS.
    static final long SPIN_TICKS = 140L;
    private static final long BOB_TICKS = 90L;
    private static final double BOB_RANGE = 0.06D;

    // Vertical beam: a brighter thin core inside a wider, fainter glow.
    private static final float BEAM_CORE = 0.06F;
    private static final float BEAM_GLOW = 0.2F;
    private static final float BEAM_CORE_ALPHA = 0.75F;
    private static final float BEAM_GLOW_ALPHA = 0.18F;
    static final long SURGE_TICKS = 40L;

    // Crown: the dome's bright cap and the rings travelling down from it.
    static final int RIPPLE_COUNT = 3;
    private static final float RIPPLE_REACH = 0.62F;
    private static final float RIPPLE_WIDTH = 0.055F;
    private static final float RIPPLE_ALPHA = 0.55F;
    private static final float CROWN_REACH = 0.11F;
    private static final float CROWN_ALPHA = 0.45F;
    private static final int CROWN_RINGS = 72;
    private static final float CROWN_SPAN = 0.7F;
    private static final float SURGE_BAND = 0.35F;

    private final ItemRenderer itemRenderer;

    public MagiculeBarrierRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(MagiculeBarrierBlockEntity barrier, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        double radius = barrier.getRadius();
        // No level means no game time to animate by. A radius of 0 or less has no dome to draw.
        if (radius <= 0 || barrier.getLevel() == null) {
            return;
        }

        long gameTime = barrier.getLevel().getGameTime();
        Vec3 colour = tint(barrier.getTier());
        float opacity = (float) InfuserConfig.barrierOpacity;
        // Shared wavefront phase: the dome pulse and the cracks both use it.
        float wavefront = (gameTime % PULSE_TICKS + partialTick) / (float) PULSE_TICKS;
        // Crown ripples run on their own 120-tick cycle.
        long rippleCycle = 120L;
        // 120 ticks is not a multiple of PULSE_TICKS, so the ripples drift against the dome pulse.
        float rippleClock = (gameTime % rippleCycle + partialTick) / (float) rippleCycle;
        // Beam surge: a bright band travelling up the beam.
        float surge = (gameTime % SURGE_TICKS + partialTick) / (float) SURGE_TICKS;

        poseStack.pushPose();
        // Moves the origin to the block's centre. Every shape is built around this point, and
        // drawCrystal applies its own offset after the pose is popped.
        poseStack.translate(0.5D, 0.5D, 0.5D);
        Matrix4f matrix = poseStack.last().pose();
        // At opacity 0 every dome, crown, crack and beam alpha would be zero, so the buffers are
        // not touched at all.
        if (opacity > 0) {
            drawDome(bufferSource, matrix, (float) radius, colour, wavefront, opacity);
            drawCrown(bufferSource, matrix, (float) radius, colour, rippleClock,
                    gameTime, partialTick, opacity);
            drawCracks(bufferSource, matrix, (float) radius, colour, wavefront,
                    gameTime, partialTick, barrier.getBlockPos().asLong(), opacity);
            // The beam rises from just above the block to the dome's apex.
            drawBeam(bufferSource, matrix, (float) radius, 1.03F, colour, gameTime,
                    partialTick, surge, opacity);
        }
        poseStack.popPose();

        // The crystal is drawn outside the opacity check, so it shows even at
        // opacity 0.
        drawCrystal(barrier.getCrystal(), poseStack, bufferSource, barrier, gameTime, partialTick);
    }

    /** The dome as latitude rings: a faint base brightness, raised where the
     *  pulse passes. */
    static void drawDome(MultiBufferSource bufferSource, Matrix4f matrix, float radius,
                         Vec3 colour, float wavefront, float opacity) {
        VertexConsumer consumer = bufferSource.getBuffer(FIELD);

        // For example, radius 10 gives 15, which is raised to 24; radius 40 gives 60; radius 50 or
        // more is capped at 64.
        int segments = Mth.clamp(Mth.ceil(radius * 1.5F), MIN_SEGMENTS, MAX_SEGMENTS);
        // Latitude rings use half the longitude count, with at least 2.
        int rings = Math.max(2, segments / 2);
        for (int ring = 0; ring < rings; ring++) {
            float v0 = ring / (float) rings;
            float v1 = (ring + 1) / (float) rings;
            float a0 = (BASE_ALPHA + PULSE_ALPHA * pulse(v0, wavefront)) * opacity;
            float a1 = (BASE_ALPHA + PULSE_ALPHA * pulse(v1, wavefront)) * opacity;
            for (int segment = 0; segment < segments; segment++) {
                float u0 = segment / (float) segments;
                float u1 = (segment + 1) / (float) segments;
                domeVertex(consumer, matrix, radius, u0, v0, colour, a0);
                domeVertex(consumer, matrix, radius, u1, v0, colour, a0);
                domeVertex(consumer, matrix, radius, u1, v1, colour, a1);
                domeVertex(consumer, matrix, radius, u0, v1, colour, a1);
            }
        }
    }

    private static void domeVertex(VertexConsumer consumer, Matrix4f matrix,
                                   float radius, float u, float v, Vec3 colour, float alpha) {
        // v runs 0 to 1 over theta 0 to π, so v = 0 is the apex (y = radius) and v = 1 is the
        // bottom pole. This means the dome is a full sphere.
        float theta = v * Mth.PI;
        float phi = u * Mth.TWO_PI;
        float sinTheta = Mth.sin(theta);
        consumer.addVertex(matrix,
                        radius * sinTheta * Mth.cos(phi),
                        radius * Mth.cos(theta),
                        radius * sinTheta * Mth.sin(phi))
                .setColor((float) colour.x, (float) colour.y, (float) colour.z, alpha);
    }

    /** Pulse intensity at a normalized height {@code down}: a sin² band of
     *  width PULSE_WIDTH following the wavefront, zero elsewhere. */
    private static float pulse(float down, float wavefront) {
        float behind = down - wavefront;
        // This wraps the distance behind the wavefront so the band continues past the wrap point.
        // For example, down 0.1 with wavefront 0.9 gives behind 0.2, which is still inside the
        // band.
        if (behind < 0F) {
            behind += 1F;
        }
        if (behind > PULSE_WIDTH) {
            return 0F; // outside the band
        }
        // The crest falls at behind = PULSE_WIDTH / 2 = 0.15.
        float s = Mth.sin(Mth.PI * behind / PULSE_WIDTH); // 0 → crest → 0
        return s * s; // soft shoulders
    }

    /** The dome's cap: a breathing glow at the apex plus rings running down
     *  from it, drawn on a shell just outside the dome (radius + 0.03) over
     *  the top CROWN_SPAN of the sphere. The glow breathes on a 50-tick
     *  cycle. */
    static void drawCrown(MultiBufferSource bufferSource, Matrix4f matrix, float radius,
                          Vec3 colour, float rippleClock, long gameTime, float partialTick, float opacity) {
        VertexConsumer consumer = bufferSource.getBuffer(FIELD);

        int segments = Mth.clamp(Mth.ceil(radius * 1.5F), MIN_SEGMENTS, MAX_SEGMENTS);
        // 0.03 outside the dome, so the crown does not sit on the dome's quads.
        float shell = radius + 0.03F;
        float breathPhase = (gameTime % 50L + partialTick) / 50.0F;
        // Brightness stays between 0.7 and 1.0.
        float breath = 0.85F + 0.15F * Mth.sin(breathPhase * Mth.TWO_PI);

        for (int ring = 0; ring < CROWN_RINGS; ring++) {
            // Only v from 0 to CROWN_SPAN is covered, which is theta up to 0.7π, so the crown ends
            // below the equator.
            float v0 = CROWN_SPAN * ring / CROWN_RINGS;
            float v1 = CROWN_SPAN * (ring + 1) / CROWN_RINGS;
            float a0 = crownAlpha(v0, rippleClock, breath) * opacity;
            float a1 = crownAlpha(v1, rippleClock, breath) * opacity;
            // A ring is skipped only when both of its edges are fully transparent. Most of the 72
            // rings beyond the ripple reach produce no quads.
            if (a0 <= 0F && a1 <= 0F) {
                continue;
            }
            for (int segment = 0; segment < segments; segment++) {
                float u0 = segment / (float) segments;
                float u1 = (segment + 1) / (float) segments;
                domeVertex(consumer, matrix, shell, u0, v0, colour, a0);
                domeVertex(consumer, matrix, shell, u1, v0, colour, a0);
                domeVertex(consumer, matrix, shell, u1, v1, colour, a1);
                domeVertex(consumer, matrix, shell, u0, v1, colour, a1);
            }
        }
    }

    private static float crownAlpha(float down, float rippleClock, float breath) {
        return crown(down) * CROWN_ALPHA * breath + ripples(down, rippleClock) * RIPPLE_ALPHA;
    }

    /** The static cap's profile: brightest at the apex (down = 0), falling off
     *  quadratically to zero at CROWN_REACH. */
    private static float crown(float down) {
        if (down >= CROWN_REACH) {
            return 0F;
        }
        float s = 1F - down / CROWN_REACH;
        return s * s;
    }

    /** RIPPLE_COUNT evenly spaced rings, each travelling from the apex down to
     *  RIPPLE_REACH over one ripple cycle and fading as it goes. */
    private static float ripples(float down, float clock) {
        float total = 0F;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Ring i trails ring 0 by i / RIPPLE_COUNT of a cycle. The floor subtraction wraps the
            // phase into [0, 1). For example, clock 0.1 with i = 1 gives phase -0.233, which wraps
            // to 0.767.
            float phase = clock - (float) i / RIPPLE_COUNT;
            phase -= Mth.floor(phase);
            float front = phase * RIPPLE_REACH;
            float distance = Math.abs(down - front);
            if (distance >= RIPPLE_WIDTH) {
                continue;
            }
            float shape = Mth.cos(Mth.HALF_PI * distance / RIPPLE_WIDTH);
            // The (1 - phase) factor fades each ring as it travels further from the apex.
            total += shape * shape * (1F - phase);
        }
        // Overlapping rings are capped so their sum never exceeds 1.
        return Math.min(1F, total);
    }

    /** Crack shards: each slot shows one textured quad per cycle, with its
     *  start time offset by golden-ratio multiples. Position, rotation and
     *  atlas cell come from a hash of the block position, slot and cycle, so
     *  no state is stored. Shards sit at radius + 0.05, just outside the
     *  dome. */
    static void drawCracks(MultiBufferSource bufferSource, Matrix4f matrix, float radius,
                           Vec3 colour, float wavefront, long gameTime, float partialTick,
                           long posSeed, float opacity) {
        VertexConsumer consumer = bufferSource.getBuffer(CRACKS);

        // floorDiv rounds toward negative infinity, so the cycle index and the fraction within it
        // stay consistent even if gameTime is negative.
        long cycleBase = Math.floorDiv(gameTime, CRACK_TICKS);
        // Fraction of the current 60-tick cycle, in [0, 1). For example, gameTime 130 at
        // partialTick 0.5 gives cycleBase 2 and within (10 + 0.5) / 60 = 0.175.
        float within = (gameTime - cycleBase * CRACK_TICKS + partialTick) / (float) CRACK_TICKS;
        // Crack size grows with the radius, clamped to 1..6.
        float size = Mth.clamp(radius * 0.09F, 1.0F, 6.0F);
        for (int slot = 0; slot < CRACK_SLOTS; slot++) {
            // Each slot's phase is offset by slot * GOLDEN, so its cycle boundary falls at a
            // different moment from its neighbours'.
            float phase = within + slot * GOLDEN;
            // The cycle advances when this slot's own phase wraps past an integer, not when
            // cycleBase changes. A shard therefore keeps its seed for its whole visible life.
            long cycle = cycleBase + Mth.floor(phase);
            // The life fraction runs over [0, 1). sin² makes the shard appear from zero and fade
            // back to zero at the wrap, so the switch to a new seed is never visible.
            float life = phase - Mth.floor(phase);
            float fade = Mth.sin(Mth.PI * life); // rise and fade out
            fade *= fade;
            // This skips shards whose life is near 0 or 1, where they would be all but invisible.
            if (fade < 0.02F) {
                continue;
            }
            // The seed depends on block position, slot and cycle. Barriers at different positions
            // show different patterns, and each slot gets a new shard every cycle.
            long seed = posSeed * 31L + slot * 8191L + cycle * 262147L;
            // Uniformly distributed direction on the sphere.
            float cosTheta = 1F - 2F * random(seed, 1);
            // Math.max guards against a tiny negative value from float rounding before the square
            // root.
            float sinTheta = Mth.sqrt(Math.max(0F, 1 - cosTheta * cosTheta));
            float phi = random(seed, 2) * Mth.TWO_PI;
            Vec3 normal = new Vec3(
                    sinTheta * Mth.cos(phi),
                    cosTheta,
                    sinTheta * Mth.sin(phi));

            // Brighter while the dome pulse passes over the shard's latitude.
            float down = (float) (Math.acos(Mth.clamp(cosTheta, -1F, 1F)) / Math.PI);
            // Shards never drop below 45% of their faded alpha, even outside the pulse band.
            float alpha = CRACK_ALPHA * fade * (0.45F + 0.55F * pulse(down, wavefront)) * opacity;

            // World-static orientation on the shell's tangent plane + a random
            // spin — shards lie against the sphere, they do not billboard.
            Vec3 helper = Math.abs(normal.y) < 0.99D ? new Vec3(0.0D, 1.0D, 0.0D) : new Vec3(1.0D, 0.0D, 0.0D);
            Vec3 right = normal.cross(helper).normalize();
            // The normal and right are perpendicular unit vectors, so up is a unit vector as well
            // and needs no normalising.
            Vec3 up = normal.cross(right);
            float spin = random(seed, 3) * Mth.TWO_PI;
            // axisA and axisB are the tangent axes rotated by spin and scaled to the half-extent.
            // Each shard quad is therefore 2 * size on a side.
            Vec3 axisA = right.scale(Mth.cos(spin)).add(up.scale(Mth.sin(spin))).scale(size);
            Vec3 axisB = right.scale(-Mth.sin(spin)).add(up.scale(Mth.cos(spin))).scale(size);

            // 0.05 puts shards just outside both the dome (radius) and the crown shell (radius +
            // 0.03).
            Vec3 centre = normal.scale(radius + 0.05D);
            // Picks one of ATLAS_COLUMNS² = 16 cells, numbered 0 to 15 row by row, so cell 6 is
            // column 2, row 1.
            int cell = (int) (random(seed, 4) * (ATLAS_COLUMNS * ATLAS_COLUMNS));
            float step = 1.0F / ATLAS_COLUMNS;
            float u0 = (cell % ATLAS_COLUMNS) * step;
            float v0 = (cell / ATLAS_COLUMNS) * step;

            crackVertex(consumer, matrix, centre.subtract(axisA).subtract(axisB), u0, v0, colour, alpha);
            crackVertex(consumer, matrix, centre.subtract(axisA).add(axisB), u0, v0 + step, colour, alpha);
            crackVertex(consumer, matrix, centre.add(axisA).add(axisB), u0 + step, v0 + step, colour, alpha);
            crackVertex(consumer, matrix, centre.add(axisA).subtract(axisB), u0 + step, v0, colour, alpha);
        }
    }

    private static void crackVertex(VertexConsumer consumer, Matrix4f matrix, Vec3 at,
                                    float u, float v, Vec3 colour, float alpha) {
        consumer.addVertex(matrix, (float) at.x, (float) at.y, (float) at.z)
                .setUv(u, v)
                .setColor((float) colour.x, (float) colour.y, (float) colour.z, alpha);
    }

    /** Two counter-spinning square prisms from {@code bottom} up to the dome's
     *  apex: a thin bright core and a wider faint glow, both brightened by the
     *  surge band travelling upward. */
    static void drawBeam(MultiBufferSource bufferSource, Matrix4f matrix, float radius,
                         float bottom, Vec3 colour, long gameTime, float partialTick,
                         float surge, float opacity) {
        VertexConsumer consumer = bufferSource.getBuffer(FIELD);
        // The apex is at y = radius above the block centre, which is where drawDome's apex lies
        // after the translate.
        float top = radius;
        // A dome too small to reach above the beam's bottom gets no beam.
        if (top <= bottom) {
            return;
        }
        // Radians over SPIN_TICKS, the same period the crystal uses in degrees. The glow prism
        // turns the other way at 0.6 times this speed.
        float spin = (gameTime % SPIN_TICKS + partialTick) / (float) SPIN_TICKS * Mth.TWO_PI;
        // At least 12 slices, so the surge band stays smooth on short beams.
        int slices = Mth.clamp(Mth.ceil((top - bottom) * 1.5F), 12, MAX_SEGMENTS);
        beamShaft(consumer, matrix, bottom, top, slices, BEAM_CORE, spin, colour, BEAM_CORE_ALPHA * opacity, surge);
        beamShaft(consumer, matrix, bottom, top, slices, BEAM_GLOW, -spin * 0.6F, colour, BEAM_GLOW_ALPHA * opacity, surge);
    }

    /** One vertical prism of the beam: a square cross-section rotated by
     *  {@code spin}, split into slices whose brightness follows the surge. */
    private static void beamShaft(VertexConsumer consumer, Matrix4f matrix, float bottom, float top,
                                  int slices, float half, float spin, Vec3 colour, float alpha, float surge) {
        // These are the corners of a square with half-side `half`, rotated by spin about the Y
        // axis.
        float cos = Mth.cos(spin) * half;
        float sin = Mth.sin(spin) * half;
        float[][] corners = {
                {cos - sin, sin + cos},
                {-cos - sin, -sin + cos},
                {-cos + sin, -sin - cos},
                {cos + sin, sin - cos}};
        for (int slice = 0; slice < slices; slice++) {
            float h0 = slice / (float) slices;
            float h1 = (slice + 1) / (float) slices;
            float y0 = Mth.lerp(h0, bottom, top);
            float y1 = Mth.lerp(h1, bottom, top);
            float a0 = alpha * beamBrightness(h0, surge);
            float a1 = alpha * beamBrightness(h1, surge);
            for (int i = 0; i < 4; i++) {
                float[] a = corners[i];
                float[] b = corners[(i + 1) % 4];
                beamVertex(consumer, matrix, a[0], y0, a[1], colour, a0);
                beamVertex(consumer, matrix, b[0], y0, b[1], colour, a0);
                beamVertex(consumer, matrix, b[0], y1, b[1], colour, a1);
                beamVertex(consumer, matrix, a[0], y1, a[1], colour, a1);
            }
        }
    }

    /** Beam brightness at height fraction {@code height}: half brightness as a
     *  floor, plus a sin² band of width SURGE_BAND that moves up with the
     *  surge phase. */
    private static float beamBrightness(float height, float surge) {
        // The 0.175 is half of SURGE_BAND. With it, the sin² crest falls exactly at height ==
        // surge rather than trailing behind it.
        float behind = surge - height + 0.175F;
        // Wraps into [0, 1), so the band leaving the top of the beam re-enters at the bottom.
        behind -= Mth.floor(behind);
        float band = 0F;
        if (behind < SURGE_BAND) {
            float s = Mth.sin(Mth.PI * behind / SURGE_BAND);
            band = s * s;
        }
        // The result always lies between 0.5 and 1.
        return 0.5F + 0.5F * band;
    }

    private static void beamVertex(VertexConsumer consumer, Matrix4f matrix,
                                   float x, float y, float z, Vec3 colour, float alpha) {
        consumer.addVertex(matrix, x, y, z)
                .setColor((float) colour.x, (float) colour.y, (float) colour.z, alpha);
    }

    private void drawCrystal(ItemStack crystal, PoseStack poseStack,
                             MultiBufferSource bufferSource,
                             MagiculeBarrierBlockEntity barrier,
                             long gameTime, float partialTick) {
        drawCrystal(itemRenderer, crystal, poseStack, bufferSource, barrier.getLevel(),
                barrier.getBlockPos(), CRYSTAL_HEIGHT, gameTime, partialTick);
    }

    /**
     * Renders the crystal item spinning and bobbing at {@code centerHeight}
     * above the block.
     */
    static void drawCrystal(ItemRenderer itemRenderer, ItemStack crystal, PoseStack poseStack,
                            MultiBufferSource bufferSource,
                            Level level, BlockPos pos, double centerHeight,
                            long gameTime, float partialTick) {
        // An empty stack draws nothing, and so does a missing level.
        if (crystal.isEmpty() || level == null) {
            return;
        }

        float spin = (gameTime % SPIN_TICKS + partialTick) / (float) SPIN_TICKS * 360.0F;
        float bobPhase = (gameTime % BOB_TICKS + partialTick) / (float) BOB_TICKS * Mth.TWO_PI;
        // Offsets the height by up to ±0.06 blocks over a 90-tick period.
        double bob = BOB_RANGE * Mth.sin(bobPhase);

        poseStack.pushPose();
        poseStack.translate(0.5D, centerHeight + bob, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(spin));
        poseStack.scale(CRYSTAL_SCALE, CRYSTAL_SCALE, CRYSTAL_SCALE);
        // Rendered at full brightness.
        itemRenderer.renderStatic(crystal, ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, poseStack, bufferSource, level, (int) pos.asLong());
        poseStack.popPose();
    }

    /** Deterministic hash → [0, 1): salt derives independent components. */
    private static float random(long seed, int salt) {
        // Multiply-and-xorshift mix of seed and salt. The same seed and salt always give the same
        // value, so a shard keeps its place, spin and cell from frame to frame without any stored
        // state.
        long h = seed * 6364136223846793005L + salt * 1442695040888963407L;
        h ^= h >>> 33;
        h *= -49064778989728563L;
        h ^= h >>> 33;
        // Takes the top 53 bits and scales them by 2^-53, which gives a double in [0, 1) before
        // the cast to float.
        return (float) ((h >>> 11) * 0x1.0p-53);
    }

    /** Tier glow colour. */
    static Vec3 tint(BarrierTier tier) {
        // Every tier other than HIGH and MEDIUM gets the default colour.
        return switch (tier) {
            case HIGH -> new Vec3(0.98D, 0.42D, 0.42D);
            case MEDIUM -> new Vec3(0.60D, 0.39D, 0.91D);
            default -> new Vec3(0.19D, 0.78D, 0.94D);
        };
    }

    @Override
    public boolean shouldRenderOffScreen(MagiculeBarrierBlockEntity barrier) {
        // The dome reaches far beyond the block's own bounds, so the usual off-screen culling of
        // the block itself must not hide it.
        return true;
    }

    public int getViewDistance() {
        return 320;
    }

    @Override
    public boolean shouldRender(MagiculeBarrierBlockEntity barrier, Vec3 cameraPos) {
        double radius = barrier.getRadius();
        if (radius <= 0) {
            return false;
        }
        // Visible while the camera is within the radius plus the view distance of the block
        // centre.
        return Vec3.atCenterOf(barrier.getBlockPos()).closerThan(cameraPos, radius + getViewDistance());
    }
}
