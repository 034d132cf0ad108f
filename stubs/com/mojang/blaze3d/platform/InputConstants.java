// Stand-in for Mojang's InputConstants: key codes, and which keys are held (set by whoever drives the client).
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;
import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_DELETE = GLFW.GLFW_KEY_DELETE;
    private static final Set<Integer> HELD = new HashSet<>();

    public static boolean isKeyDown(long window, int key) {
        // The window is ignored, unlike Mojang's, which asks GLFW.
        return HELD.contains(key);
    }

    // Stand-in only: there is no window, so a test or console presses and releases keys here.
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD.add(key);
        else HELD.remove(key);
    }
}
