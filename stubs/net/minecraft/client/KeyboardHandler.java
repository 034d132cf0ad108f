// Stand-in for Minecraft's KeyboardHandler: only the clipboard, which nothing in the stand-in reads,
// so what is copied is not kept.
package net.minecraft.client;

public class KeyboardHandler {
    public void setClipboard(String text) {
    }
}
