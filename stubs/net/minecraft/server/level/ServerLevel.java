// Stand-in for Minecraft's ServerLevel: a level on the server, with its saved-data storage.
package net.minecraft.server.level;

import java.nio.file.Path;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }
}
