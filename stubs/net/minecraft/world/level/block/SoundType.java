// Stand-in for Minecraft's SoundType: the sounds a block makes when broken, walked on or placed.
// Nothing is heard in the stand-in, so only the named types are kept.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType LANTERN = new SoundType();

    private SoundType() {
    }
}
