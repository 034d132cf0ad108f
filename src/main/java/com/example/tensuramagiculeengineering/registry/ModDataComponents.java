package com.example.tensuramagiculeengineering.registry;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The item data the mod keeps on stacks. Every type is saved with the stack and also sent to
 * clients, because tooltips and item bars read them there.
 */
public final class ModDataComponents {
    /** Filled when register(bus) attaches it and the loader fires registration. */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "tensura_magicule_engineering");

    /** A Sage Terminal's tier, as the SageTier ordinal, carried by its item when broken. */
    public static final Supplier<DataComponentType<Integer>> SAGE_TIER =
            register("sage_tier", Codec.INT, ByteBufCodecs.VAR_INT);

    /** The magicule a canister item holds. */
    public static final Supplier<DataComponentType<Double>> MAGICULE_STORED =
            register("magicule_stored", Codec.DOUBLE, ByteBufCodecs.DOUBLE);

    /** A canister item's mode, as the CanisterMode ordinal. */
    public static final Supplier<DataComponentType<Integer>> CANISTER_MODE =
            register("canister_mode", Codec.INT, ByteBufCodecs.VAR_INT);

    /** The saved entity a loaded Soul Corridor carries. */
    public static final Supplier<DataComponentType<CompoundTag>> CAPTURED_ENTITY =
            register("captured_entity", CompoundTag.CODEC, ByteBufCodecs.COMPOUND_TAG);

    /** The captured entity's name, for the tooltip. */
    public static final Supplier<DataComponentType<String>> CAPTURED_NAME =
            register("captured_name", Codec.STRING, ByteBufCodecs.STRING_UTF8);

    /** The captured entity's EP, for the tooltip. */
    public static final Supplier<DataComponentType<Double>> CAPTURED_EP =
            register("captured_ep", Codec.DOUBLE, ByteBufCodecs.DOUBLE);

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModDataComponents() {
    }

    /**
     * Every type gets both codecs: the codec for saving with the stack, the stream codec for
     * sending to clients. The returned supplier only resolves after registration has fired.
     */
    private static <T> Supplier<DataComponentType<T>> register(String name, Codec<T> codec,
            StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        return COMPONENTS.register(name,
                () -> DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build());
    }

    /** Attaches the register to the mod event bus. */
    public static void register(IEventBus eventBus) {
        // Must be called on the mod bus before registration fires, or none of the types exist and
        // every supplier above fails when read.
        COMPONENTS.register(eventBus);
    }
}
