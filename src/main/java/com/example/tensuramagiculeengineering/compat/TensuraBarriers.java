package com.example.tensuramagiculeengineering.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * The door between the mod and Tensura's barrier skills.
 *
 * Each barrier skill has its own entity; this class knows the skills so nothing else
 * has to. Everything is reached through reflection resolved once, because Tensura is
 * optional. A name that won't resolve leaves barrier projectors switched off, nothing
 * more.
 */
public final class TensuraBarriers {

    private static final Logger LOGGER = LogUtils.getLogger();

    private TensuraBarriers() {
    }

    private static boolean available = false;
    /**
     * All handles resolve in one try; available is true only when every one of them was found.
     */
    private static Method mGetSkillsFrom, mGetSkill, mGetLearnedSkills, mGetSkillId;
    private static Class<?> barrierEntityClass;
    private static Method mSetSize, mSetHeight, mSetHealth, mSetLife, mApplyEffect, mSetTickEachHit;
    private static Method mSkillRegistry, mRegistrarGet, mSkillName, mSkillIcon;

    public static void init() {
        if (!ModList.get().isLoaded("tensura")) {
            LOGGER.info("[TensuraMagiculeEngineering] Tensura not installed - barrier projectors are disabled.");
            return;
        }
        try {
            Class<?> skillApi = Class.forName("io.github.manasmods.manascore.skill.api.SkillAPI");
            Class<?> storage = Class.forName("io.github.manasmods.manascore.skill.impl.SkillStorage");
            Class<?> instance = Class.forName("io.github.manasmods.manascore.skill.api.ManasSkillInstance");
            barrierEntityClass = Class.forName(
                    "io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity");

            mGetSkillsFrom = skillApi.getMethod("getSkillsFrom", LivingEntity.class);
            mGetSkill = storage.getMethod("getSkill", ResourceLocation.class);
            mGetLearnedSkills = storage.getMethod("getLearnedSkills");
            mGetSkillId = instance.getMethod("getSkillId");

            mSetSize = barrierEntityClass.getMethod("setSize", float.class);
            mSetHeight = barrierEntityClass.getMethod("setHeight", float.class);
            mSetHealth = barrierEntityClass.getMethod("setHealth", float.class);
            // setLife is looked up on the projectile base class, not on the barrier entity class.
            mSetLife = Class.forName("io.github.manasmods.tensura.entity.TensuraProjectile")
                    .getMethod("setLife", int.class);
            mApplyEffect = barrierEntityClass.getMethod("applyEffect", LivingEntity.class);
            mSetTickEachHit = barrierEntityClass.getMethod("setTickEachHit", int.class);

            // Skill names and icons live on the registry, reached through the API.
            Class<?> manasSkill = Class.forName("io.github.manasmods.manascore.skill.api.ManasSkill");
            mSkillRegistry = skillApi.getMethod("getSkillRegistry");
            mRegistrarGet = Class.forName("dev.architectury.registry.registries.Registrar")
                    .getMethod("get", ResourceLocation.class);
            mSkillName = manasSkill.getMethod("getName");
            mSkillIcon = manasSkill.getMethod("getSkillIcon");

            available = true;
            LOGGER.info("[TensuraMagiculeEngineering] Tensura barrier projection linked successfully.");
        } catch (Throwable t) {
            available = false;
            LOGGER.warn(
                    "[TensuraMagiculeEngineering] Could not link Tensura's barrier API ({}). "
                            + "Barrier projectors will not run; everything else is unaffected.",
                    t.toString());
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /** Whether the entity actually knows this skill, checked through Tensura itself. */
    public static boolean knows(LivingEntity entity, ResourceLocation skill) {
        if (!available) {
            return false;
        }
        try {
            Object skills = mGetSkillsFrom.invoke(null, entity);
            if (skills == null) {
                return false;
            }
            // getSkill returns an Optional; present means the skill is learned.
            return ((Optional<?>) mGetSkill.invoke(skills, skill)).isPresent();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Every barrier skill the entity has learned, read from Tensura's own record of them
     * rather than from a list the mod keeps, sorted by id.
     */
    public static List<ResourceLocation> projectable(LivingEntity entity) {
        List<ResourceLocation> out = new ArrayList<>();
        if (!available) {
            return out;
        }
        try {
            Object skills = mGetSkillsFrom.invoke(null, entity);
            if (skills == null) {
                return out;
            }
            // Gathered ids stay in the list if a later read throws.
            for (Object instance : (Iterable<?>) mGetLearnedSkills.invoke(skills)) {
                ResourceLocation id = (ResourceLocation) mGetSkillId.invoke(instance);
                if (id != null && isBarrier(entity.level(), id)) {
                    out.add(id);
                }
            }
        } catch (Throwable ignored) {
            // keep whatever was gathered before the failed read
        }
        // Sorting by the full id string keeps the order stable whatever order Tensura stores
        // skills in.
        out.sort(Comparator.comparing(ResourceLocation::toString));
        return out;
    }

    /** Cached answers of isBarrier, per id. */
    private static final Map<ResourceLocation, Boolean> BARRIER_IDS =
            new ConcurrentHashMap<>();

    /** Whether the id names an entity type whose entities are Tensura barriers. */
    public static boolean isBarrier(Level level, ResourceLocation id) {
        if (!available) {
            return false;
        }
        Boolean known = BARRIER_IDS.get(id);
        if (known != null) {
            return known;
        }
        boolean result = false;
        try {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE
                    .getOptional(id).orElse(null);
            if (type != null) {
                // One created entity checked against the class, then dropped.
                Entity probe = type.create(level);
                if (probe != null) {
                    result = barrierEntityClass.isInstance(probe);
                    probe.discard();
                }
            }
        } catch (Throwable ignored) {
            // an id that cannot be probed is simply not a barrier
        }
        // Failures are cached as false as well, so an id that cannot be probed is never probed
        // again.
        BARRIER_IDS.put(id, result);
        return result;
    }

    /**
     * Builds an invisible barrier applicator for the skill, placed just above the bottom
     * of the world under the given position. Returns whatever it spawns, or null when
     * that skill has no buildable barrier.
     */
    public static Entity applicator(Level level,
            BlockPos pos, ResourceLocation skill, LivingEntity owner,
            int effectTicks, int life) {
        if (!available) {
            return null;
        }
        try {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE
                    .getOptional(skill).orElse(null);
            if (type == null) {
                return null;
            }
            Entity entity = type.create(level);
            if (entity == null || !barrierEntityClass.isInstance(entity)) {
                return null;
            }
            // Centred on the block, one above the world's bottom, so the hidden applicator sits
            // out of the players' way.
            entity.setPos(pos.getX() + 0.5, level.getMinBuildHeight() + 1, pos.getZ() + 0.5);
            if (owner != null) {
                // Ownership is set only when the entity is a Projectile; other barrier entities
                // get none.
                setOwner(entity, owner);
            }
            entity.setInvisible(true);
            // Zero size and height, so it pushes nothing; one point of health.
            mSetSize.invoke(entity, 0.0f);
            mSetHeight.invoke(entity, 0.0f);
            mSetHealth.invoke(entity, 1.0f);
            // effectTicks sets how often a hit applies the effect; life sets how long the entity
            // lasts, both in Tensura's own units.
            mSetTickEachHit.invoke(entity, effectTicks);
            mSetLife.invoke(entity, life);
            // Spawned only after every setter succeeded; an exception before this means nothing is
            // added.
            level.addFreshEntity(entity);
            return entity;
        } catch (Throwable t) {
            LOGGER.warn("[TensuraMagiculeEngineering] could not build an applicator for {}: {}", skill, t.toString());
            return null;
        }
    }

    /** The skill as a skill, which is what the API files its name and icon under. */
    private static Object skill(ResourceLocation id) {
        try {
            // The registry accessor is static, so it takes a null receiver; the registrar then
            // looks the skill up by id.
            return mRegistrarGet.invoke(mSkillRegistry.invoke(null), id);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The skill's own name. A skill id path is the registry key, not what the game
     * shows anyone; the API keeps the real one, and the path is only the fallback.
     */
    public static Component nameOf(ResourceLocation id) {
        if (available) {
            try {
                Object skill = skill(id);
                if (skill != null) {
                    return (Component) mSkillName.invoke(skill);
                }
            } catch (Throwable ignored) {
                // fall back below
            }
        }
        // Reached when Tensura is absent, the skill is unknown, or the name call throws.
        return Component.literal(id.getPath());
    }

    /** The skill's icon, when Tensura declares one. */
    public static ResourceLocation iconOf(ResourceLocation id) {
        if (!available) {
            // Null means no icon; callers must check for it.
            return null;
        }
        try {
            Object skill = skill(id);
            return skill == null ? null : (ResourceLocation) mSkillIcon.invoke(skill);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Shared by all applicators, so only the first failure in the session is logged.
     */
    private static boolean warnedApply = false;

    /**
     * The entity's own call, and defensive, because which entity comes back depends on
     * the skill. A failure is logged once and otherwise ignored.
     */
    public static void applyEffect(Object applicator, LivingEntity target) {
        // A null applicator, as applicator returns when it cannot build one, is ignored.
        if (!available || applicator == null) {
            return;
        }
        try {
            mApplyEffect.invoke(applicator, target);
        } catch (Throwable t) {
            if (!warnedApply) {
                warnedApply = true;
                LOGGER.warn("[TensuraMagiculeEngineering] a barrier effect could not be applied: {}",
                        t.toString());
            }
        }
    }

    private static void setOwner(Entity entity, LivingEntity owner) {
        if (entity instanceof Projectile projectile) {
            projectile.setOwner(owner);
        }
    }
}
