package com.example.tensuramagiculeengineering.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client to server. Every research tree action arrives as one of these, identified by a kind string stored
 * under "Action" and carrying a free-form tag.
 */
public record ResearchActionPayload(CompoundTag action) implements CustomPacketPayload {
    // Editor kinds, accepted only from players with edit permission.
    public static final String CREATE = "create";
    /**
     * Values are compared with equals against the kind the client sends, so client and server must
     * use the same strings.
     */
    public static final String MOVE = "move";
    public static final String EDIT = "edit";
    public static final String LINK = "link";
    public static final String DELETE = "delete";

    /** Spends the terminal's stored magicule to research a node. */
    public static final String UNLOCK = "unlock";
    /** Charges the terminal from the player's magicule. */
    public static final String CHARGE = "charge";
    /** Pays the tier cost from the terminal, advancing it one tier. */
    public static final String UPGRADE = "upgrade";

    /**
     * The channel id here must match on both sides for the payload to route.
     */
    public static final CustomPacketPayload.Type<ResearchActionPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "research_action"));

    /**
     * Only the tag goes over the wire; the kind lives inside it, under "Action".
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, ResearchActionPayload::action,
            ResearchActionPayload::new);

    /**
     * Gives a tag that holds only the kind; callers add any other fields such as Id, X or Y.
     */
    public static ResearchActionPayload of(String action) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Action", action);
        return new ResearchActionPayload(tag);
    }

    /**
     * Gives an empty string when the key is missing, which matches no kind and so has no effect.
     */
    public String kind() {
        return action.getString("Action");
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
