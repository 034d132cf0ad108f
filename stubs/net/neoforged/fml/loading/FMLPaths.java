// Stand-in for FML's FMLPaths: the game folder ("host.gameDir", HOST_GAME_DIR, default the working
// folder) and the config folder inside it ("host.configDir", HOST_CONFIG_DIR override it), read on
// each call.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        Path game = Path.of(setting("host.gameDir", "HOST_GAME_DIR", "."));
        return this == GAMEDIR ? game : Path.of(setting("host.configDir", "HOST_CONFIG_DIR", game.resolve("config").toString()));
    }

    static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null) value = System.getenv(env);
        return value == null || value.isEmpty() ? fallback : value;
    }
}
