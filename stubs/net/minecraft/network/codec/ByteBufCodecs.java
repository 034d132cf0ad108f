// Stand-in for Minecraft's ByteBufCodecs: stream codecs of the basic types.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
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
