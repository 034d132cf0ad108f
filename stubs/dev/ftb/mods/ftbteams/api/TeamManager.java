// Stand-in for FTB Teams' TeamManager: which team each player is in; players start in their own
// team and join parties.
package dev.ftb.mods.ftbteams.api;

import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;

public interface TeamManager {
    Optional<Team> getTeamForPlayer(ServerPlayer player);

    // What /ftbteams party create does: a new party owned by the player.
    Team createPartyTeam(ServerPlayer owner, String name);

    // What accepting a party invite does; the player leaves any party they were in.
    void joinParty(ServerPlayer player, Team party);
}
