// Stand-in for Minecraft's NbtAccounterException: NBT data over its byte budget.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) {
        super(message);
    }
}
