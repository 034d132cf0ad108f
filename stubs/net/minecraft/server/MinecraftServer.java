// Stand-in for Minecraft's MinecraftServer: a one-world server whose overworld keeps its saved
// data in the world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private Commands commands;
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipes = new RecipeManager();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager(BuiltInRegistries.BLOCK.asLookup());

    public MinecraftServer(Path worldFolder) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data")));
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /** The command dispatcher, made (and so filled by RegisterCommandsEvent) on first use. */
    public Commands getCommands() {
        if (commands == null) commands = new Commands();
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** A player's permission level: operators get level 4, everyone else 0. */
    public int getProfilePermissions(GameProfile profile) {
        // Every operator gets 4 in this stub, unlike Minecraft, which gives the level stored in
        // the player's op entry, and that can be below 4.
        return playerList.isOp(profile) ? 4 : 0;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }

    /** Writes every level's changed saved data. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }
}
