package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.api.MagiculeStore;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

/** The mod's capabilities; which blocks provide them is registered in ModBusEvents. */
public final class ModCapabilities {

    /**
     * A block's magicule store, asked for by the side it is reached from (null for no side).
     */
    public static final BlockCapability<MagiculeStore, @Nullable Direction> MAGICULE =
            BlockCapability.createSided(
                    ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "magicule"),
                    MagiculeStore.class);

    /**
     * Holds only the capability constant, so it is never instantiated.
     */
    private ModCapabilities() {
    }
}
