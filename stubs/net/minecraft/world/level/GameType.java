// Stand-in for Minecraft's GameType: a player's game mode and the abilities it grants.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
        // Unlike Minecraft, spectators aren't set flying.
        if (!abilities.mayfly) abilities.flying = false;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }
}
