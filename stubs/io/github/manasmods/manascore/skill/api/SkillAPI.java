// Stand-in for ManasCore's SkillAPI: the skill registry and each living entity's learned skills.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.registry.registries.Registrar;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final Registrar<ManasSkill> SKILLS = new Registrar<>();
    // The game keeps this storage on the entity; a weak map lets it go with the entity here.
    private static final Map<LivingEntity, SkillStorage> STORAGES = new WeakHashMap<>();

    private SkillAPI() {
    }

    public static Registrar<ManasSkill> getSkillRegistry() {
        return SKILLS;
    }

    public static synchronized SkillStorage getSkillsFrom(LivingEntity entity) {
        return STORAGES.computeIfAbsent(entity, e -> new SkillStorage());
    }
}
