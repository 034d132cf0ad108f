// Stand-in for Minecraft's AbstractSoundInstance: a sound with its place, volume and looping.
// Nothing is heard, so only whether it loops is read.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected float volume = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;

    /**
     * Minecraft keeps these arguments; this stub drops them.
     */
    protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
    }

    @Override
    public boolean isLooping() {
        return looping;
    }
}
