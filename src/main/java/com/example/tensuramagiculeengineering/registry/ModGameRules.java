/*
 * Registers one boolean game rule, tmeSageResearch, defaulting to true, and offers a per-level
 * check that treats an unregistered rule as on.
 */
package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.network.ModNetwork;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class ModGameRules {
    public static GameRules.Key<GameRules.BooleanValue> SAGE_RESEARCH;

    private ModGameRules() {
    }

    /**
     * Assigns the key; every change to the rule's value calls ModNetwork.broadcastResearch with
     * the server.
     */
    public static void register() {
        SAGE_RESEARCH = GameRules.register("tmeSageResearch", GameRules.Category.MISC,
                GameRules.BooleanValue.create(true, (server, value) -> ModNetwork.broadcastResearch(server)));
    }

    public static boolean researchEnforced(Level level) {
        // Research counts as enforced until the rule has been registered.
        return SAGE_RESEARCH == null || level.getGameRules().getBoolean(SAGE_RESEARCH);
    }
}
