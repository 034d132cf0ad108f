// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with the game's read and write calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Wraps a ByteBuf in this stub, unlike Minecraft's FriendlyByteBuf, which extends ByteBuf itself.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf writeUtf(String value) {
        // No length check in this stub, unlike Minecraft, which refuses strings over 32767
        // characters when writing them.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        // Any declared length is read in this stub, unlike Minecraft, which rejects strings over
        // 32767 characters.
        byte[] bytes = new byte[readVarInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        source.writeLong(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(source.readLong());
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
            out.writeByte(Tag.TAG_COMPOUND);
            // A null tag throws in this stub, unlike Minecraft, where writeNbt writes an end tag
            // for null.
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            byte type = in.readByte();
            // An end-tag type byte throws in this stub, unlike Minecraft, where readNbt returns
            // null for it and also caps how many bytes one tag may take.
            if (type != Tag.TAG_COMPOUND) throw new IOException("Expected a compound tag, got type " + type);
            return (CompoundTag) Tag.read(type, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
