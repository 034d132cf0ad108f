// Stand-in for Minecraft's TooltipFlag: whether tooltips show advanced details. No tooltip of the mod
// asks, so only the normal flag is kept.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
