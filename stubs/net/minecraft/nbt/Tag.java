// Stand-in for Minecraft's NBT Tag: the common type of the named binary tags, with their binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    Tag copy();

    String getAsString();

    void write(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type, as written by {@link #write}. */
    static Tag read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case TAG_INT -> IntTag.valueOf(in.readInt());
            case TAG_LONG -> LongTag.valueOf(in.readLong());
            case TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case TAG_STRING -> StringTag.valueOf(in.readUTF());
            case TAG_LIST -> ListTag.readPayload(in);
            case TAG_COMPOUND -> CompoundTag.readPayload(in);
            case TAG_INT_ARRAY -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                yield new IntArrayTag(values);
            }
            // Short, float and long-array tags throw here, though Minecraft reads them.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
