/*
 * Checks once, when the class loads, which optional mods are present, so callers read a fixed flag
 * instead of querying the mod list each time.
 */
package com.example.tensuramagiculeengineering.compat;

import net.neoforged.fml.ModList;

/** Which integrations are loaded, read once. */
public final class CompatMods {

    public static final boolean CREATE = ModList.get().isLoaded("create");
    public static final boolean IMMERSIVE_ENGINEERING = ModList.get().isLoaded("immersiveengineering");
    public static final boolean CURIOS = ModList.get().isLoaded("curios");
    public static final boolean TENSURA = ModList.get().isLoaded("tensura");
    public static final boolean FTB_TEAMS = ModList.get().isLoaded("ftbteams");

    private CompatMods() {
    }
}
