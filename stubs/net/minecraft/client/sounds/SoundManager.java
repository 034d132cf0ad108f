// Stand-in for Minecraft's SoundManager: keeps which sounds are playing; nothing is heard, so a
// one-shot sound ends at the next tick and a ticked one when it stops itself.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick(boolean isGamePaused) {
        if (isGamePaused) return;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) tickable.tick();
        }
        playing.removeIf(sound -> sound instanceof TickableSoundInstance tickable ? tickable.isStopped() : !sound.isLooping());
    }
}
