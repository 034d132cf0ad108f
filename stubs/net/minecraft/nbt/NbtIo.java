// Stand-in for Minecraft's NbtIo: a root compound tag to and from a file, in the tags' binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }

    /** Reads a root compound tag from the stream, charging every byte read to the accounter. */
    public static CompoundTag read(DataInput input, NbtAccounter accounter) throws IOException {
        DataInputStream in = new DataInputStream(new InputStream() {
            @Override
            public int read() throws IOException {
                byte b;
                try {
                    b = input.readByte();
                } catch (EOFException e) {
                    return -1;
                }
                // Each raw byte read costs one unit in this stub, while the game charges estimated
                // memory sizes per tag and limits nesting depth, so quotas do not carry over.
                accounter.accountBytes(1);
                return b & 0xFF;
            }
        });
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return CompoundTag.readPayload(in);
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound tag");
            in.readUTF();
            return CompoundTag.readPayload(in);
        }
    }
}
