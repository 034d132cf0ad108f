// Stand-in for Minecraft's NarratableEntry: a screen element the narrator can read.
package net.minecraft.client.gui.narration;

/**
 * The game's interface declares narration methods; this one declares none.
 */
public interface NarratableEntry {
}
