/*
 * Runs with the Tensura and FTB Teams bridges unlinked while their libraries stay on the class
 * path. Each bridge must give its fallback answer even though real state has been set through the
 * library APIs: no magicule, EP of -1, zero density and ceiling, the player as owner, no team
 * name, and no projectable barriers.
 */
package com.example.tensuramagiculeengineering.compat;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class CompatAbsentTest {
    // The stand-ins stay on the class path with state set, so only an unlinked bridge answers the fallbacks.
    @Test
    void bridgesFallBackWhenTensuraAndFtbTeamsAreLeftOut() {
        BlockPos pos = spot();
        // Real EP and magicule values are set first, so a zero or false answer below can only come
        // from the fallback.
        EnergyHelper.setMaxEP(player(), 500);
        EnergyHelper.setMagicule(player(), 100);
        assertFalse(TensuraMagicule.isAvailable());
        assertFalse(TensuraMagicule.consume(player(), 10));
        assertEquals(0, TensuraMagicule.getCurrentMagicule(player()));
        // Unlinked, the EP bridge answers -1 rather than the 500 set above.
        assertEquals(-1, TensuraEP.getEP(player()));
        TensuraAreaMagicule.applyFieldModifier(level(), pos, 200, 20, false);
        assertEquals(0, TensuraAreaMagicule.getDensity(level(), pos));
        assertEquals(0, TensuraAreaMagicule.getChunkCeiling(level(), pos));
        FTBTeamsAPI.api().getManager().createPartyTeam(player(), "Guild");
        // Even with a party made through the FTB API, the owner falls back to the player's own id.
        assertEquals(player().getUUID(), FtbTeams.owner(player()));
        assertNull(FtbTeams.teamName(player()));
        SkillAPI.getSkillsFrom(player()).learnSkill(Tensura.HOLY_FIELD);
        assertTrue(TensuraBarriers.projectable(player()).isEmpty());
        // The barrier name falls back to the registry path.
        assertEquals("holy_field", TensuraBarriers.nameOf(Tensura.HOLY_FIELD.getRegistryName()).getString());
    }
}
