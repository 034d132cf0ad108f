// Stand-in for ManasCore's ManasSkillInstance: one entity's copy of a learned skill.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.resources.ResourceLocation;

public class ManasSkillInstance {
    private final ManasSkill skill;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public ResourceLocation getSkillId() {
        return skill.getRegistryName();
    }
}
