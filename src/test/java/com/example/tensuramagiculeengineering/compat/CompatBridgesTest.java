/*
 * Tests each compat bridge against the live Tensura and FTB Teams APIs, using a fresh server
 * player so changes stay out of other tests. The bridges covered are magicule debit and refill,
 * reading EP, the area field modifier and chunk ceiling, party ownership, and which learned skills
 * count as projectable barriers.
 */
package com.example.tensuramagiculeengineering.compat;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.util.EnergyHelper;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class CompatBridgesTest {
    // A player of its own, so the pool, skills and party set here reach no other test.
    private final ServerPlayer p = new ServerPlayer(game().server, level(), new GameProfile(UUID.randomUUID(), "Other"));

    @Test
    void poolReallyDebitedAndEpRead() {
        EnergyHelper.setMaxMagicule(p, 100);
        EnergyHelper.setMagicule(p, 40);
        // Consuming 30 of 40 succeeds and leaves 10, seen the same through the bridge and through
        // EnergyHelper.
        assertTrue(TensuraMagicule.consume(p, 30));
        assertEquals(10, TensuraMagicule.getCurrentMagicule(p));
        assertEquals(10, EnergyHelper.getMagicule(p));
        // restore returns the amount actually added: from 10 with a maximum of 100, asking for 500
        // adds 90.
        assertEquals(90, TensuraMagicule.restore(p, 500), "refill stops at the maximum");
        assertEquals(100, EnergyHelper.getMagicule(p));
        EnergyHelper.setMaxEP(p, 12345);
        assertEquals(12345, TensuraEP.getEP(p));
    }

    @Test
    void fieldModifierReachesEveryChunkInRangeAndComesOff() {
        // near is 20 blocks off on both x and z, more than a chunk's width of 16, so it falls in
        // another chunk.
        BlockPos pos = spot(), near = pos.offset(-20, 0, 20);
        // A negative ceiling reads back as 0.
        TensuraAreaMagicule.setChunkCeiling(level(), pos, -5);
        assertEquals(0, TensuraAreaMagicule.getChunkCeiling(level(), pos));
        TensuraAreaMagicule.setChunkCeiling(level(), pos, 800);
        double base = TensuraAreaMagicule.getMaxDensity(level(), near);
        // The modifier raises the density at pos from 800 to 1000 but leaves the stored ceiling at
        // its base of 800.
        TensuraAreaMagicule.applyFieldModifier(level(), pos, 200, 20, false);
        assertEquals(1000, TensuraAreaMagicule.getDensity(level(), pos));
        assertEquals(800, TensuraAreaMagicule.getChunkCeiling(level(), pos), "base only");
        assertEquals(base + 200, TensuraAreaMagicule.getMaxDensity(level(), near), "next chunk");
        // Calling again with the last argument true takes the same 200 back off, both here and in
        // the next chunk.
        TensuraAreaMagicule.applyFieldModifier(level(), pos, 200, 20, true);
        assertEquals(800, TensuraAreaMagicule.getDensity(level(), pos));
        assertEquals(base, TensuraAreaMagicule.getMaxDensity(level(), near));
    }

    @Test
    void partyOwnsElseThePlayer() {
        // Before any party exists the player counts as owner and there is no team name.
        assertEquals(p.getUUID(), FtbTeams.owner(p), "own team is no party");
        assertNull(FtbTeams.teamName(p));
        Team party = FTBTeamsAPI.api().getManager().createPartyTeam(p, "Guild");
        // Once in a party, the party's id is the owner and its name is the team name.
        assertEquals(party.getId(), FtbTeams.owner(p));
        assertEquals("Guild", FtbTeams.teamName(p).getString());
    }

    @Test
    void onlyLearnedBarrierSkillsProject() {
        // Magic Sense is learned but is not a barrier, so nothing is projectable until Holy Field
        // is learned.
        SkillAPI.getSkillsFrom(p).learnSkill(Tensura.MAGIC_SENSE);
        assertEquals(List.of(), TensuraBarriers.projectable(p));
        SkillAPI.getSkillsFrom(p).learnSkill(Tensura.HOLY_FIELD);
        assertEquals(List.of(Tensura.HOLY_FIELD.getRegistryName()), TensuraBarriers.projectable(p));
    }
}
