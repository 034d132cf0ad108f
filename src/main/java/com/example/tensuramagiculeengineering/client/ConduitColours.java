package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.MagisteelConduitBlock;

import net.minecraft.world.level.block.state.BlockState;

/** Tints of the conduits: each grade has its own colour, and both items share one. */
public final class ConduitColours {

    private static final int MAGICULE = 0xFF4FD6FF;
    private static final int MAGISTEEL = 0xFFA25CFF;

    private ConduitColours() {
    }

    /** The colour of a conduit block, by the grade its state belongs to. */
    public static int tint(BlockState state) {
        // Any block that is not a Magisteel conduit takes the plain magicule colour.
        return state.getBlock() instanceof MagisteelConduitBlock ? MAGISTEEL : MAGICULE;
    }

    /** The colour of both conduit items; opaque, since item tints carry alpha on 1.21. */
    public static int itemTint() {
        // Both conduit items use the plain grade's colour, even the Magisteel one.
        return MAGICULE;
    }
}
