// Stand-in for Minecraft's MobEffectInstance: an effect on an entity for a number of ticks (which
// nothing in the stand-in counts down, so they are not kept).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this.effect = effect;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }
}
