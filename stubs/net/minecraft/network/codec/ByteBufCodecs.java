// Stand-in for Minecraft's ByteBufCodecs: stream codecs of the basic types.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    /**
     * The basic codecs are typed on FriendlyByteBuf in this stub, unlike Minecraft, where BOOL,
     * VAR_INT, DOUBLE, STRING_UTF8 and COMPOUND_TAG take any ByteBuf.
     */
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(FriendlyByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(FriendlyByteBuf buffer) {
            return buffer.readVarInt();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Integer value) {
            buffer.writeVarInt(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, Double> DOUBLE = new StreamCodec<>() {
        @Override
        public Double decode(FriendlyByteBuf buffer) {
            return buffer.readDouble();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Double value) {
            buffer.writeDouble(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(FriendlyByteBuf buffer) {
            return buffer.readUtf();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, String value) {
            buffer.writeUtf(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {
        @Override
        public CompoundTag decode(FriendlyByteBuf buffer) {
            return buffer.readNbt();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, CompoundTag value) {
            buffer.writeNbt(value);
        }
    };

    private ByteBufCodecs() {
    }
}
