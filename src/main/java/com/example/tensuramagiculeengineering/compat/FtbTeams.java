package com.example.tensuramagiculeengineering.compat;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * FTB Teams, optional. When a player is in a party the party owns their research.
 *
 * Reached through reflection, because the mod is optional. Read only. One rule
 * throughout: any snag leaves research per player.
 */
public final class FtbTeams {

    private FtbTeams() {
    }

    /**
     * Set only after every method below resolved, so a partial lookup never counts as available.
     */
    private static boolean available;

    private static Method api;
    private static Method isManagerLoaded;
    private static Method getManager;
    private static Method getTeamForPlayer;
    private static Method isPartyTeam;
    private static Method getId;
    private static Method getName;

    /**
     * Keeps a failing lookup from logging on every call; only the first failure is written.
     */
    private static boolean warned;

    /** Resolves the API methods once; does nothing when FTB Teams is not loaded. */
    public static void init() {
        // Skipping here keeps the Class.forName calls below from running when the mod is absent.
        if (!CompatMods.FTB_TEAMS) {
            return;
        }
        try {
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            Class<?> apiInterface = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI$API");
            Class<?> manager = Class.forName("dev.ftb.mods.ftbteams.api.TeamManager");
            Class<?> team = Class.forName("dev.ftb.mods.ftbteams.api.Team");

            api = apiClass.getMethod("api");
            isManagerLoaded = apiInterface.getMethod("isManagerLoaded");
            getManager = apiInterface.getMethod("getManager");
            getTeamForPlayer = manager.getMethod("getTeamForPlayer", ServerPlayer.class);
            isPartyTeam = team.getMethod("isPartyTeam");
            getId = team.getMethod("getId");
            getName = team.getMethod("getName");
            // Only reached when every lookup above succeeded; one missing method leaves the whole
            // bridge off.
            available = true;
        } catch (ReflectiveOperationException e) {
            TensuraMagiculeEngineering.LOGGER.warn(
                    "FTB Teams is installed but its API did not look the way this expects; "
                            + "research will stay per player.", e);
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /** Party id for the player, or their own UUID when they are in no party. */
    public static UUID owner(ServerPlayer player) {
        // Any null from party, whether no party or a failure, falls back to per player ownership.
        Object team = party(player);
        if (team == null) {
            return player.getUUID();
        }
        try {
            // A failed id read also falls back to the player's own UUID, so owner never returns
            // null.
            return (UUID) getId.invoke(team);
        } catch (ReflectiveOperationException e) {
            return player.getUUID();
        }
    }

    /** The party's name, or null in no party or when the name cannot be had. */
    @Nullable
    public static Component teamName(ServerPlayer player) {
        Object team = party(player);
        if (team == null) {
            return null;
        }
        try {
            return (Component) getName.invoke(team);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The player's party team, or null when they are in none, or nobody knows. */
    @Nullable
    private static Object party(ServerPlayer player) {
        if (!available) {
            return null;
        }
        try {
            // The API accessor is static, hence the null receiver; before the manager loads there
            // is no team to ask.
            Object instance = api.invoke(null);
            if (instance == null || !(Boolean) isManagerLoaded.invoke(instance)) {
                return null;
            }
            Object manager = getManager.invoke(instance);
            Optional<?> found = (Optional<?>) getTeamForPlayer.invoke(manager, player);
            if (found.isEmpty()) {
                return null;
            }
            Object team = found.get();
            // A team that is not a party, such as the player's own solo team, counts as no party.
            return (Boolean) isPartyTeam.invoke(team) ? team : null;
        } catch (ReflectiveOperationException e) {
            if (!warned) {
                warned = true;
                TensuraMagiculeEngineering.LOGGER.warn(
                        "Could not ask FTB Teams who owns this research.", e);
            }
            return null;
        }
    }
}
