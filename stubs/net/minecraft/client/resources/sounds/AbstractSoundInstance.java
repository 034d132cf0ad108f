// Stand-in for Minecraft's AbstractSoundInstance: a sound with its place, volume, pitch and looping.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundSource source;
    protected final ResourceLocation location;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;
    protected RandomSource random;

    protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
        this.location = soundEvent.getLocation();
        this.source = source;
        this.random = random;
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }
}
