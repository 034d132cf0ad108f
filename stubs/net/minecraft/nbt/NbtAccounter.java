// Stand-in for Minecraft's NbtAccounter: a byte budget for reading NBT, refusing oversized data.
package net.minecraft.nbt;

/**
 * No depth limit in this stub, unlike the game's accounter, which also tracks nesting up to a
 * maximum.
 */
public class NbtAccounter {
    private final long quota;
    private long usage;

    public NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota);
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }

    public void accountBytes(long bytes) {
        if (usage + bytes > quota) {
            throw new NbtAccounterException("Tried to read NBT tag that was too big; tried to allocate: " + usage + " + " + bytes
                    + " bytes where max allowed: " + quota);
        }
        usage += bytes;
    }
}
