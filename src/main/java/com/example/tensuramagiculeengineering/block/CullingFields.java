package com.example.tensuramagiculeengineering.block;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The set of active Culling Fields, queried by entity type and position. */
public final class CullingFields {

    /** An active field: a sphere around the block's center. */
    private record Entry(int x, int y, int z, double radiusSq, Set<ResourceLocation> blocked) {
        /**
         * A sphere centred on the block's middle, compared squared to avoid a square root.
         */
        boolean covers(double px, double py, double pz) {
            double dx = px - (x + 0.5), dy = py - (y + 0.5), dz = pz - (z + 0.5);
            return dx * dx + dy * dy + dz * dz <= radiusSq;
        }
    }

    /** Dimension -> (field position -> entry). */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Entry>> FIELDS = new ConcurrentHashMap<>();

    private CullingFields() {
    }

    /** Registers (or replaces) a field at {@code pos}. An empty blocked set removes it. */
    public static void update(Level level, BlockPos pos, double radius, Set<ResourceLocation> blocked) {
        // Server-only; client calls are ignored.
        if (level.isClientSide) return;
        // A non-positive radius is treated like an empty set and removes the field.
        if (blocked.isEmpty() || radius <= 0) {
            remove(level, pos);
            return;
        }
        FIELDS.computeIfAbsent(level.dimension(), k -> new ConcurrentHashMap<>())
                .put(pos.immutable(), new Entry(pos.getX(), pos.getY(), pos.getZ(), radius * radius, Set.copyOf(blocked)));
    }

    public static void remove(Level level, BlockPos pos) {
        if (level.isClientSide) return;
        Map<BlockPos, Entry> inLevel = FIELDS.get(level.dimension());
        if (inLevel == null) return;
        inLevel.remove(pos);
        // The dimension's map is dropped once empty, so suppresses can return early.
        if (inLevel.isEmpty()) FIELDS.remove(level.dimension());
    }

    /** Whether {@code type} may not occupy {@code (x, y, z)} in {@code dimension}. */
    public static boolean suppresses(ResourceKey<Level> dimension, EntityType<?> type, double x, double y, double z) {
        Map<BlockPos, Entry> inLevel = FIELDS.get(dimension);
        if (inLevel == null || inLevel.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) return false;
        // Scans every field in the dimension. One covering field that blocks the type is enough.
        for (Entry entry : inLevel.values()) {
            if (entry.blocked().contains(id) && entry.covers(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    /** Drops every field in every dimension. */
    public static void clear() {
        FIELDS.clear();
    }
}
