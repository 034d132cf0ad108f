// Stand-in for Minecraft's MobSpawnType: why a mob is spawning.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Fewer reasons than the game, which also has BREEDING, COMMAND and others.
     */
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, JOCKEY, REINFORCEMENT, SPAWN_EGG, PATROL, TRIAL_SPAWNER
}
