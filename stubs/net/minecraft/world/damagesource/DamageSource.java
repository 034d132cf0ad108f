// Stand-in for Minecraft's DamageSource: what dealt a blow, by its damage type. Nothing in the
// stand-in asks what dealt it, so the type is not kept.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource {
    public DamageSource(Holder<DamageType> type) {
    }
}
