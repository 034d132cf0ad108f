// Stand-in for Minecraft's ChatFormatting: the named text colours the mod and the stand-in use.
// Nothing in the stand-in reads how text looks, so their values are not kept.
package net.minecraft;

public enum ChatFormatting {
    GOLD,
    GRAY,
    DARK_GRAY,
    AQUA,
    RED
}
