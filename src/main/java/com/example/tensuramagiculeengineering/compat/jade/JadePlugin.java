/*
 * Adds Jade tooltip lines for this mod's machines: a textured magicule bar, plus per-machine
 * details such as conduit network totals, pylon boost, projector spell and radius, and capacitor
 * and reactor structure. register binds server-side data providers to block entity classes, and
 * registerClient binds the same enum singletons as tooltip components to block classes. Each enum
 * writes named entries into a CompoundTag on the server and reads them back under the same names
 * on the client. Every tooltip method returns early when its marker key is absent, so a miss on
 * the server shows as no line at all. The shared bar helper draws through LightBarStyle, and
 * format turns each decimal figure into a rounded, comma-grouped integer.
 */
package com.example.tensuramagiculeengineering.compat.jade;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.block.AnalysisBayBlock;
import com.example.tensuramagiculeengineering.block.AnalysisBayBlockEntity;
import com.example.tensuramagiculeengineering.block.BarrierProjectorBlock;
import com.example.tensuramagiculeengineering.block.BarrierProjectorBlockEntity;
import com.example.tensuramagiculeengineering.block.CullingFieldBlock;
import com.example.tensuramagiculeengineering.block.CullingFieldBlockEntity;
import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlock;
import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlockEntity;
import com.example.tensuramagiculeengineering.block.LeyTapBlock;
import com.example.tensuramagiculeengineering.block.LeyTapBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeBarrierBlock;
import com.example.tensuramagiculeengineering.block.MagiculeBarrierBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeCanisterBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCanisterBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorPortBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorPortBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeConduitBlock;
import com.example.tensuramagiculeengineering.block.MagiculeConduitBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeExtractorBlock;
import com.example.tensuramagiculeengineering.block.MagiculeExtractorBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeInfuserBlock;
import com.example.tensuramagiculeengineering.block.MagiculeInfuserBlockEntity;
import com.example.tensuramagiculeengineering.block.ReactorControllerBlock;
import com.example.tensuramagiculeengineering.block.ReactorControllerBlockEntity;
import com.example.tensuramagiculeengineering.block.RestorationPodBlock;
import com.example.tensuramagiculeengineering.block.RestorationPodBlockEntity;
import com.example.tensuramagiculeengineering.compat.CompatMods;
import com.example.tensuramagiculeengineering.compat.TensuraBarriers;
import com.example.tensuramagiculeengineering.compat.ie.jade.DrillJade;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.BoxStyle;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ProgressStyle;

/**
 * Surfaces magicule state on the looked-at Tensura - Magicule Engineering blocks: machines show
 * a magicule bar, with the extra detail each one has (conduit network total, pylon boost and
 * upkeep, barrier radius and spell, capacitor size and mode, reactor output and heat) appended
 * beneath it.
 *
 * <p>Each figure follows the standard Jade pattern: the block entity writes it into the synced
 * server data in {@link IServerDataProvider#appendServerData}, and a client-side
 * {@link IBlockComponentProvider} reads it back in {@link IBlockComponentProvider#appendTooltip}.
 * Bars are drawn with Jade's own progress element.</p>
 */
@WailaPlugin("tensura_magicule_engineering")
public class JadePlugin implements IWailaPlugin {

    /**
     * Each id is returned by exactly one enum's getUid and names both its data role and its
     * tooltip role; no two enums share an id.
     */
    private static final ResourceLocation CONDUIT = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "conduit_network");
    private static final ResourceLocation BUFFER = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "magicule_buffer");
    private static final ResourceLocation CAPACITOR = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "magicule_capacitor");
    private static final ResourceLocation REACTOR = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "magicule_reactor");
    private static final ResourceLocation PYLON = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "enrichment_pylon");
    private static final ResourceLocation PROJECTOR = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "barrier_projector");

    /** Label of the bar element, shared wherever a machine shows stored magicule. */
    private static final String BAR_KEY = "jade.tensura_magicule_engineering.bar";

    /**
     * Server-data side: for each listed block entity class, the given provider fills the synced
     * tag when such a block is looked at. MagiculeBuffer covers eight classes: infuser, extractor,
     * barrier, restoration pod, analysis bay, canister, culling field and ley tap. The other four
     * providers each cover one class.
     */
    @Override
    public void register(IWailaCommonRegistration r) {
        r.registerBlockDataProvider(ConduitNetwork.INSTANCE, MagiculeConduitBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, MagiculeInfuserBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, MagiculeExtractorBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, MagiculeBarrierBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, RestorationPodBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, AnalysisBayBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, MagiculeCanisterBlockEntity.class);
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, CullingFieldBlockEntity.class);
        r.registerBlockDataProvider(Capacitor.INSTANCE, MagiculeCapacitorPortBlockEntity.class);
        r.registerBlockDataProvider(Reactor.INSTANCE, ReactorControllerBlockEntity.class);
        r.registerBlockDataProvider(Projector.INSTANCE, BarrierProjectorBlockEntity.class);
        // Data providers are keyed by block entity class, so only the pylon's lower half, which
        // holds the block entity, receives its data.
        r.registerBlockDataProvider(Pylon.INSTANCE, EnrichmentPylonBlockEntity.class);
        // The Ley Tap is a buffer of its own, so it shows the standard bar.
        r.registerBlockDataProvider(MagiculeBuffer.INSTANCE, LeyTapBlockEntity.class);
    }

    /**
     * Client-side mirror, keyed by block class rather than block entity class. Each entry pairs
     * with a register entry for that block's entity, so the tooltip side finds the keys it
     * expects; a block listed here without a matching data provider would get an empty tag and
     * draw nothing.
     */
    @Override
    public void registerClient(IWailaClientRegistration r) {
        r.registerBlockComponent(ConduitNetwork.INSTANCE, MagiculeConduitBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, MagiculeInfuserBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, MagiculeExtractorBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, MagiculeBarrierBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, RestorationPodBlock.class);
        r.registerBlockComponent(Capacitor.INSTANCE, MagiculeCapacitorPortBlock.class);
        r.registerBlockComponent(Reactor.INSTANCE, ReactorControllerBlock.class);
        r.registerBlockComponent(Pylon.INSTANCE, EnrichmentPylonBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, LeyTapBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, AnalysisBayBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, MagiculeCanisterBlock.class);
        r.registerBlockComponent(MagiculeBuffer.INSTANCE, CullingFieldBlock.class);
        r.registerBlockComponent(Projector.INSTANCE, BarrierProjectorBlock.class);

        // DrillJade's components are added only when CompatMods.IMMERSIVE_ENGINEERING is true.
        if (CompatMods.IMMERSIVE_ENGINEERING) {
            DrillJade.register(r);
        }
    }

    /**
     * Adds one progress line. The fill is stored over capacity, capped at 1, and a zero or
     * negative capacity gives an empty bar instead of dividing. For example, 250 of 1,000 gives
     * 0.25, and 1,500 of 1,000 fills fully. Both numbers pass through format into BAR_KEY's two
     * arguments, and the label is styled white.
     */
    private static void bar(ITooltip tooltip, double stored, double capacity) {
        float progress = capacity > 0 ? (float) Math.min(1.0D, stored / capacity) : 0.0f;
        Component label = Component.translatable(BAR_KEY, format(stored), format(capacity))
                .withStyle(s -> s.withColor(0xFFFFFF));
        IElementHelper el = IElementHelper.get();
        // A new LightBarStyle is made on each call because its color and textColor methods change
        // the instance they are called on.
        tooltip.add(el.progress(progress, label, new LightBarStyle(), BoxStyle.getNestedBox(), true));
    }

    /**
     * A progress bar whose filled run is tiled with the animated conduit energy texture,
     * stepping through its frames over time; the rest is a flat empty colour.
     */
    private static final class LightBarStyle extends ProgressStyle {

        /**
         * Texture laid out as a vertical strip of FRAMES square frames, each FRAME pixels on a
         * side.
         */
        private static final ResourceLocation LIGHT = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "textures/block/magicule_conduit_energy.png");

        /**
         * Edge length in pixels of one animation frame, and also the width of each tile drawn
         * along the filled run.
         */
        private static final int FRAME = 16;

        /**
         * SHEET_HEIGHT must equal FRAME times FRAMES, 16 × 32 = 512, or the frame offsets computed
         * in render will run past the texture or skip frames.
         */
        private static final int FRAMES = 32;

        private static final int SHEET_HEIGHT = 512;

        /**
         * Each frame shows for 100 ms, so the full 32-frame cycle takes 3.2 seconds.
         */
        private static final long FRAME_MILLIS = 100L;

        /** The empty run's colour. */
        private int empty = 0xFF0C1116;

        /**
         * Opaque white by default; textColor replaces it.
         */
        private int textColour = 0xFFFFFFFF;

        /**
         * Only the empty colour is kept. The filled colour is ignored because the filled run is
         * drawn from the texture.
         */
        @Override
        public ProgressStyle color(int filledColor, int emptyColor) {
            empty = emptyColor;
            return this;
        }

        @Override
        public ProgressStyle textColor(int color) {
            textColour = color;
            return this;
        }

        @Override
        public void render(GuiGraphics guiGraphics, float x, float y, float width, float height, float progress, Component text) {
            // Coordinates are rounded to whole pixels so the empty fill and the tiled texture meet
            // without a gap or overlap.
            int left = Math.round(x);
            int top = Math.round(y);
            int wholeWidth = Math.round(width);
            int wholeHeight = Math.round(height);
            // Clamping keeps an out-of-range progress inside the bar. For example, a width of 100
            // at progress 0.333 gives 33 filled pixels.
            int filledWidth = Math.round(wholeWidth * Mth.clamp(progress, 0.0F, 1.0F));

            // The empty run is drawn only when some width remains, from the end of the fill to the
            // right edge.
            if (filledWidth < wholeWidth) {
                guiGraphics.fill(left + filledWidth, top, left + wholeWidth, top + wholeHeight, empty);
            }
            // Wall-clock time divided by 100 ms, modulo 32, picks the frame index, and multiplying
            // by 16 gives its top row. At 12,345 ms that is 123 mod 32 = 27, so v = 432. Because
            // the clock is global, every bar on screen animates in step.
            int frameV = (int) (System.currentTimeMillis() / FRAME_MILLIS % FRAMES) * FRAME;
            // Tiles advance in 16-pixel steps and the last one is narrower. A 40-pixel fill draws
            // slices of 16, 16 and 8.
            for (int drawn = 0; drawn < filledWidth; drawn += FRAME) {
                int slice = Math.min(FRAME, filledWidth - drawn);
                // Samples a slice-wide, 16-high region of the current frame and stretches it
                // vertically to the bar's height. Width is not scaled, so a partial tile is
                // cropped rather than squeezed.
                guiGraphics.blit(LIGHT, left + drawn, top, slice, wholeHeight,
                        0.0F, frameV, slice, FRAME, FRAME, SHEET_HEIGHT);
            }

            // Centres the label. Integer division drops any odd half pixel, the +1 shifts the text
            // down one pixel, and the final true draws it with a drop shadow.
            Font font = Minecraft.getInstance().font;
            int textX = left + (wholeWidth - font.width(text)) / 2;
            int textY = top + (wholeHeight - font.lineHeight) / 2 + 1;
            guiGraphics.drawString(font, text, textX, textY, textColour, true);
        }
    }

    /**
     * The block entity at the looked-at position or, when looking at the upper half of a
     * two-block-tall block without one, the block entity of the half below. Null otherwise.
     */
    private static BlockEntity lowerHalf(BlockAccessor accessor) {
        BlockEntity be = accessor.getBlockEntity();
        if (be != null) {
            return be;
        }
        // Reached only when there is no block entity at the looked-at position itself.
        BlockState state = accessor.getBlockState();
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
            // Returns whatever is below, which may be null or an unrelated type; callers check the
            // type before using it.
            return accessor.getLevel().getBlockEntity(accessor.getPosition().below());
        }
        return null;
    }

    /**
     * Works for any block entity with a magicule buffer, except conduits, which show their
     * network total instead.
     *
     * <p>The bar shows whichever half Jade happens to be looking at: on the bottom it reads
     * the block entity, on the top it resolves the half below.</p>
     */
    private enum MagiculeBuffer implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Going through lowerHalf lets the upper half of a two-tall machine report the lower
            // half's buffer.
            BlockEntity be = lowerHalf(accessor);
            // Conduits are left out here because their bar comes from ConduitNetwork's network
            // totals. The keys are written only when a matching store is found, so their absence
            // is what the tooltip side checks for.
            if (be instanceof MagiculeStore store && !(be instanceof MagiculeConduitBlockEntity)) {
                data.putDouble("BufferStored", store.getMagicule());
                data.putDouble("BufferCapacity", store.getCapacity());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // The client skips drawing whenever the server wrote nothing, as on the upper-half miss.
            if (!data.contains("BufferCapacity")) {
                return;
            }
            // Both keys were written together, so once BufferCapacity is present BufferStored is
            // too.
            bar(tooltip, data.getDouble("BufferStored"), data.getDouble("BufferCapacity"));
        }

        @Override
        public ResourceLocation getUid() {
            return BUFFER;
        }
    }

    private enum ConduitNetwork implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Uses the looked-at block entity directly, without the lowerHalf fallback.
            if (accessor.getBlockEntity() instanceof MagiculeConduitBlockEntity conduit) {
                // surveyNetwork runs each time this provider is asked for server data, so its cost
                // is paid on every refresh while a conduit is looked at.
                MagiculeConduitBlockEntity.NetworkStats stats = conduit.surveyNetwork();
                data.putDouble("Stored", stats.stored());
                data.putDouble("Capacity", stats.capacity());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // Capacity is the marker key; without it the server found no conduit and no line is
            // drawn.
            if (!data.contains("Capacity")) {
                return;
            }
            bar(tooltip, data.getDouble("Stored"), data.getDouble("Capacity"));
        }

        @Override
        public ResourceLocation getUid() {
            return CONDUIT;
        }
    }

    /** The pylon's own buffer, its boost and upkeep, and the local magicule density. */
    private enum Pylon implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Buffer keys match MagiculeBuffer's names so the same bar code reads them. Boost,
            // upkeep and local density are extra doubles written alongside.
            if (lowerHalf(accessor) instanceof EnrichmentPylonBlockEntity pylon) {
                data.putDouble("BufferStored", pylon.getMagicule());
                data.putDouble("BufferCapacity", pylon.getCapacity());
                data.putDouble("PylonBoost", pylon.getBoost());
                data.putDouble("PylonUpkeep", pylon.getUpkeep());
                data.putDouble("PylonField", pylon.getLocalDensity());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // The buffer keys act as the marker, so boost and density lines appear only together
            // with the bar.
            if (!data.contains("BufferCapacity")) {
                return;
            }
            bar(tooltip, data.getDouble("BufferStored"), data.getDouble("BufferCapacity"));
            // format rounds each value to a whole number, so a boost of 2.6 shows as 3.
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.pylon_boost",
                    format(data.getDouble("PylonBoost")), format(data.getDouble("PylonUpkeep"))));
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.pylon_field",
                    format(data.getDouble("PylonField"))));
        }

        @Override
        public ResourceLocation getUid() {
            return PYLON;
        }
    }

    /** The projector's buffer, its spell (or idle), and its current radius while running. */
    private enum Projector implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Unlike Pylon, this looks only at the block entity at the looked-at position.
            if (accessor.getBlockEntity() instanceof BarrierProjectorBlockEntity projector) {
                data.putDouble("BufferStored", projector.getMagicule());
                data.putDouble("BufferCapacity", projector.getCapacity());
                data.putDouble("ProjectorRadius", projector.getRadius());
                data.putBoolean("ProjectorRunning", projector.isRunning());
                // The spell key is written only when a spell is set. Its absence on the client is
                // what selects the idle line.
                if (projector.getSpell() != null) {
                    data.putString("ProjectorSpell", projector.getSpell().toString());
                }
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            if (!data.contains("BufferCapacity")) {
                return;
            }
            bar(tooltip, data.getDouble("BufferStored"), data.getDouble("BufferCapacity"));
            // tryParse returns null for a malformed string, so a missing key and an unparseable
            // one both lead to the idle line.
            ResourceLocation spell = data.contains("ProjectorSpell")
                    ? ResourceLocation.tryParse(data.getString("ProjectorSpell")) : null;
            tooltip.add(spell == null
                    ? Component.translatable("jade.tensura_magicule_engineering.projector_idle")
                    : Component.translatable("jade.tensura_magicule_engineering.projector_spell",
                            TensuraBarriers.nameOf(spell)));
            // getBoolean reads false when the key is absent, so the radius line appears only while
            // the projector reports itself running.
            if (data.getBoolean("ProjectorRunning")) {
                tooltip.add(Component.translatable("jade.tensura_magicule_engineering.projector_radius",
                        format(data.getDouble("ProjectorRadius"))));
            }
        }

        @Override
        public ResourceLocation getUid() {
            return PROJECTOR;
        }
    }

    /** The capacitor: formed?, magicule stored, size and cell count, the port's own mode. */
    private enum Capacitor implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Formed is written whenever a port is found, whether or not the structure is
            // complete, and serves as the marker. The size and storage keys follow only when it is
            // formed.
            if (accessor.getBlockEntity() instanceof MagiculeCapacitorPortBlockEntity port) {
                data.putBoolean("Formed", port.isFormed());
                if (port.isFormed()) {
                    data.putDouble("CapStored", port.getMagicule());
                    data.putDouble("CapCapacity", port.getCapacity());
                    data.putInt("Cells", port.getCells());
                    data.putInt("SizeX", port.getWidth());
                    data.putInt("SizeY", port.getHeight());
                    data.putInt("SizeZ", port.getDepth());
                    // The mode travels as a translation key and is translated on the client, so it
                    // shows in the viewing player's language.
                    data.putString("Mode", port.getMode().translationKey());
                }
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // No Formed key means the server found no capacitor port here.
            if (!data.contains("Formed")) {
                return;
            }
            // An unformed port shows only the unformed message, with no bar.
            if (!data.getBoolean("Formed")) {
                tooltip.add(Component.translatable("message.tensura_magicule_engineering.capacitor.unformed"));
                return;
            }
            bar(tooltip, data.getDouble("CapStored"), data.getDouble("CapCapacity"));
            // Arguments are passed in the order x, y, z, cells to fill the translation's
            // placeholders.
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.capacitor",
                    data.getInt("SizeX"), data.getInt("SizeY"), data.getInt("SizeZ"), data.getInt("Cells")));
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.capacitor_mode",
                    Component.translatable(data.getString("Mode"))));
        }

        @Override
        public ResourceLocation getUid() {
            return CAPACITOR;
        }
    }

    /**
     * The reactor: formed?, stored, size, output rate, heat and meltdown countdown - or the
     * first blocker and its position when unformed.
     */
    private enum Reactor implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            if (accessor.getBlockEntity() instanceof ReactorControllerBlockEntity controller) {
                // Keys carry the Rx prefix so they stay distinct from the buffer and capacitor
                // names used by the other providers.
                data.putBoolean("RxFormed", controller.isFormed());
                if (!controller.isFormed()) {
                    // The blocker travels as a translation key and is translated on the client.
                    data.putString("RxProblem", controller.getProblem().translationKey());
                    // The position is optional. When getProblemAt is null, no coordinate keys are
                    // written and the tooltip skips the location line.
                    BlockPos at = controller.getProblemAt();
                    if (at != null) {
                        data.putInt("RxAtX", at.getX());
                        data.putInt("RxAtY", at.getY());
                        data.putInt("RxAtZ", at.getZ());
                    }
                    // Returning here means an unformed reactor's tag holds only problem data,
                    // never stale storage or heat figures.
                    return;
                }
                data.putDouble("RxStored", controller.getMagicule());
                data.putDouble("RxCapacity", controller.getCapacity());
                data.putInt("RxCoils", controller.getCoils());
                data.putInt("RxSizeX", controller.getWidth());
                data.putInt("RxSizeY", controller.getHeight());
                data.putInt("RxSizeZ", controller.getDepth());
                data.putDouble("RxRate", controller.getCurrentRate());
                data.putDouble("RxHeat", controller.getHeat());
                data.putInt("RxMeltdown", controller.getSecondsToMeltdown());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            if (!data.contains("RxFormed")) {
                return;
            }
            if (!data.getBoolean("RxFormed")) {
                tooltip.add(Component.translatable("message.tensura_magicule_engineering.reactor.unformed"));
                // Each problem line checks its own key, because the server writes the coordinates
                // only when a position exists.
                if (data.contains("RxProblem")) {
                    tooltip.add(Component.translatable(data.getString("RxProblem")));
                }
                if (data.contains("RxAtX")) {
                    tooltip.add(Component.translatable("jade.tensura_magicule_engineering.reactor_at",
                            data.getInt("RxAtX"), data.getInt("RxAtY"), data.getInt("RxAtZ")));
                }
                return;
            }
            bar(tooltip, data.getDouble("RxStored"), data.getDouble("RxCapacity"));
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.reactor",
                    data.getInt("RxSizeX"), data.getInt("RxSizeY"), data.getInt("RxSizeZ"),
                    data.getInt("RxCoils")));
            // The rate goes through format. Heat is multiplied by 100 and rounded, so 0.734 shows
            // as 73.
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.reactor_output",
                    format(data.getDouble("RxRate")),
                    Math.round(data.getDouble("RxHeat") * 100.0D)));
            // Only a value of zero or more adds the countdown line; a negative value suppresses
            // it.
            int seconds = data.getInt("RxMeltdown");
            if (seconds >= 0) {
                tooltip.add(Component.translatable("jade.tensura_magicule_engineering.reactor_meltdown", seconds));
            }
        }

        @Override
        public ResourceLocation getUid() {
            return REACTOR;
        }
    }

    /**
     * Rounds to a long and groups digits with commas under Locale.ROOT, whatever the player's
     * locale. For example, 1234567.5 becomes "1,234,568".
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%,d", Math.round(value));
    }
}
