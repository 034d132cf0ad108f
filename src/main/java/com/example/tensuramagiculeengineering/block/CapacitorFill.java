package com.example.tensuramagiculeengineering.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * How full a Magicule Capacitor looks: the step its cells and ports show, and the cell colour for
 * each step, from a dim slate when empty to the mod's cyan when full.
 */
public final class CapacitorFill {

    /** The fullest step; 0 is empty. */
    public static final int MAX = 8;

    private static final int EMPTY = 0x24343C;
    private static final int FULL = 0x31C6F0;

    private CapacitorFill() {
    }

    /** The step for stored over capacity. At least 1 whenever anything is in. */
    public static int level(double stored, double capacity) {
        // A zero capacity would divide badly, so it shows empty instead.
        if (capacity <= 0 || stored <= 0) return 0;
        // Example: 50 of 1000 gives 0.4, rounded down to 0, then raised to 1; 1500 of 1000 gives
        // 12, cut to 8.
        return Math.max(1, Math.min(MAX, (int) (stored / capacity * MAX)));
    }

    /** The cell's colour (0xRRGGBB) for its FILL; a state without FILL shows empty. */
    public static int tint(BlockState state) {
        int level = state.hasProperty(MagiculeCapacitorCellBlock.FILL) ? state.getValue(MagiculeCapacitorCellBlock.FILL) : 0;
        // FILL 0 to 8 maps t from 0 to 1, so step 4 sits halfway between the two colours.
        float t = level / (float) MAX;
        int colour = 0;
        // Each channel is blended on its own, from the empty colour to the full one.
        for (int shift = 0; shift <= 16; shift += 8) {
            int from = (EMPTY >> shift) & 0xFF;
            int to = (FULL >> shift) & 0xFF;
            // Each blend stays between two byte values, so no channel spills into the next.
            colour |= Math.round(from + (to - from) * t) << shift;
        }
        return colour;
    }
}
