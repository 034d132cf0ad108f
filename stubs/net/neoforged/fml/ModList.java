// Stand-in for FML's ModList: which mods are loaded. Minecraft, NeoForge, this mod and the
// optional mods it integrates with are all present, except those named, comma separated, in
// "host.absentMods" (or HOST_ABSENT_MODS).
package net.neoforged.fml;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public final class ModList {
    private static final Set<String> KNOWN = Set.of("minecraft", "neoforge", "tensura_magicule_engineering",
            "tensura", "manascore", "architectury", "ftbteams", "jade", "create", "immersiveengineering", "curios");
    private static ModList instance;

    private final Set<String> loaded;

    private ModList(Set<String> loaded) {
        this.loaded = loaded;
    }

    public static synchronized ModList get() {
        if (instance == null) {
            String absent = System.getProperty("host.absentMods", System.getenv().getOrDefault("HOST_ABSENT_MODS", ""));
            Set<String> left = Arrays.stream(absent.split(",")).map(String::trim).collect(Collectors.toSet());
            instance = new ModList(KNOWN.stream().filter(id -> !left.contains(id)).collect(Collectors.toUnmodifiableSet()));
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
