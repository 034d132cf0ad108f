package com.example.tensuramagiculeengineering.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: the research tree, the player's research state, whether the player may edit the tree,
 * and whether the packet was sent by opening the tree.
 */
public record ResearchSyncPayload(CompoundTag tree, CompoundTag state, boolean editor, boolean open)
        implements CustomPacketPayload {
    /**
     * Registered for server to client only, on channel version "1".
     */
    public static final CustomPacketPayload.Type<ResearchSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "research_sync"));

    /**
     * Fields are written and read in this order; the constructor arguments must match it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, ResearchSyncPayload::tree,
            ByteBufCodecs.COMPOUND_TAG, ResearchSyncPayload::state,
            ByteBufCodecs.BOOL, ResearchSyncPayload::editor,
            ByteBufCodecs.BOOL, ResearchSyncPayload::open,
            ResearchSyncPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
