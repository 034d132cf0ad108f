// Stand-in for ManasCore's SkillStorage: the skills one entity has learned, by skill id.
package io.github.manasmods.manascore.skill.impl;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class SkillStorage {
    private final Map<ResourceLocation, ManasSkillInstance> learned = new LinkedHashMap<>();

    public boolean learnSkill(ManasSkill skill) {
        return learned.putIfAbsent(skill.getRegistryName(), skill.createDefaultInstance()) == null;
    }

    public Optional<ManasSkillInstance> getSkill(ResourceLocation id) {
        return Optional.ofNullable(learned.get(id));
    }

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return Collections.unmodifiableCollection(learned.values());
    }
}
