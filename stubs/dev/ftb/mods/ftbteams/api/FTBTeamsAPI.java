// Stand-in for FTB Teams' FTBTeamsAPI: the entry point to the team manager, which keeps the
// player teams and parties in memory.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new Api();

    private FTBTeamsAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    public interface API {
        boolean isManagerLoaded();

        TeamManager getManager();
    }

    private static final class Api implements API {
        private final Manager manager = new Manager();

        @Override
        public boolean isManagerLoaded() {
            // Always true here; in FTB Teams it is false while no server's team manager is loaded.
            return true;
        }

        @Override
        public TeamManager getManager() {
            return manager;
        }
    }

    private static final class Manager implements TeamManager {
        private final Map<UUID, Team> playerTeams = new HashMap<>();
        private final Map<UUID, Team> parties = new HashMap<>();

        @Override
        public Optional<Team> getTeamForPlayer(ServerPlayer player) {
            Team party = parties.get(player.getUUID());
            if (party != null) return Optional.of(party);
            return Optional.of(playerTeams.computeIfAbsent(player.getUUID(),
                    id -> new StandInTeam(id, player.getName(), false)));
        }

        @Override
        public Team createPartyTeam(ServerPlayer owner, String name) {
            Team party = new StandInTeam(UUID.randomUUID(), Component.literal(name), true);
            joinParty(owner, party);
            return party;
        }

        @Override
        public void joinParty(ServerPlayer player, Team party) {
            Team old = parties.put(player.getUUID(), party);
            if (old != null) old.getMembers().remove(player.getUUID());
            party.getMembers().add(player.getUUID());
        }
    }

    private static final class StandInTeam implements Team {
        private final UUID id;
        private final Component name;
        private final boolean party;
        private final Set<UUID> members = new LinkedHashSet<>();

        StandInTeam(UUID id, Component name, boolean party) {
            this.id = id;
            this.name = name;
            this.party = party;
            if (!party) members.add(id);
        }

        @Override
        public boolean isPartyTeam() {
            return party;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Component getName() {
            return name;
        }

        @Override
        public Set<UUID> getMembers() {
            return members;
        }
    }
}
