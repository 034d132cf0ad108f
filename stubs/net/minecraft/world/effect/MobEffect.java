// Stand-in for Minecraft's MobEffect: a kind of status effect. Nothing in the stand-in asks whether
// it is harmful or what colour it shows, so neither is kept.
package net.minecraft.world.effect;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
