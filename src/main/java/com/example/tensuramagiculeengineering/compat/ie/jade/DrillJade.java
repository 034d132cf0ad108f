package com.example.tensuramagiculeengineering.compat.ie.jade;

import com.example.tensuramagiculeengineering.compat.ie.MagiculeDrillBlock;
import com.example.tensuramagiculeengineering.compat.ie.MagiculeDrillBlockEntity;
import com.example.tensuramagiculeengineering.config.InfuserConfig;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade tooltip for the drill rigs, on any part: the rig's flux, how far the next piece is cut, and
 * the seam under the rig, in amber once it is spent.
 *
 * <p>There is no server provider: the lines are read from the master's block entity on the
 * client, which the rig keeps synced.</p>
 */
public final class DrillJade {

    /**
     * Returned by getUid; Jade identifies this provider by it.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "magicule_drill");
    /** The amber a rig shows once the seam under it is spent. */
    private static final int AMBER = 0xFFB000;

    private DrillJade() {
    }

    /** Adds the drill component; called only when Immersive Engineering is present. */
    public static void register(IWailaClientRegistration r) {
        // Registered against the block class, so every part of a rig gets the tooltip, not only
        // the master.
        r.registerBlockComponent(Drill.INSTANCE, MagiculeDrillBlock.class);
    }

    private enum Drill implements IBlockComponentProvider {
        /**
         * One stateless instance serves every tooltip.
         */
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // An unformed part, or one whose master is out of reach, shows nothing.
            if (!(accessor.getBlockEntity() instanceof MagiculeDrillBlockEntity part)) return;
            // All lines read from the master, so every part of one rig shows the same figures.
            MagiculeDrillBlockEntity rig = part.master();
            if (rig == null) return;
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.drill_energy",
                    format(rig.getEnergyStored()), format(rig.getEnergyCapacity())));
            tooltip.add(Component.translatable("jade.tensura_magicule_engineering.drill_progress",
                    rig.getProgress() * 100 / Math.max(1, rig.getTicksPerPiece())));
            if (rig.isDepleted()) {
                tooltip.add(Component.translatable("jade.tensura_magicule_engineering.drill_depleted",
                        String.format(Locale.ROOT, "%.1f", InfuserConfig.drillDepletedSlowdown))
                        .withStyle(s -> s.withColor(AMBER)));
            } else {
                tooltip.add(Component.translatable("jade.tensura_magicule_engineering.drill_reserve", rig.getReserve()));
            }
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }

    private static String format(int value) {
        // Locale.ROOT groups with commas under any default locale: 1234567 prints as "1,234,567".
        return String.format(Locale.ROOT, "%,d", value);
    }
}
