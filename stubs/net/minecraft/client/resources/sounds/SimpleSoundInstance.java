// Stand-in for Minecraft's SimpleSoundInstance: a sound played once, such as a UI click.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * The pitch is dropped in this stub, whereas Minecraft's SimpleSoundInstance keeps it for
     * playback.
     */
    public SimpleSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch, RandomSource random,
                               double x, double y, double z) {
        super(soundEvent, source, random);
        this.volume = volume;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25F, pitch, SoundInstance.createUnseededRandom(), 0, 0, 0);
    }
}
