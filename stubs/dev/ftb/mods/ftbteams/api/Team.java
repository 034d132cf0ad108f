// Stand-in for FTB Teams' Team: a player's own team or a party of players.
package dev.ftb.mods.ftbteams.api;

import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;

public interface Team {
    boolean isPartyTeam();

    UUID getId();

    Component getName();

    Set<UUID> getMembers();
}
