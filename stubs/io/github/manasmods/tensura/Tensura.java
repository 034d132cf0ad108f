// Stand-in for Tensura's registries: the magic crystal blocks and the magic ores with their items,
// the crystal items, the magicule poison effect, and two skills (Holy Field, a barrier raised as
// its own entity type under the skill's id, and Magic Sense, which is no barrier), registered with
// the game's and ManasCore's.
package io.github.manasmods.tensura;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Tensura {
    public static final Block MEDIUM_QUALITY_MAGIC_CRYSTAL_BLOCK = block("medium_quality_magic_crystal_block");
    public static final Block HIGH_QUALITY_MAGIC_CRYSTAL_BLOCK = block("high_quality_magic_crystal_block");
    public static final Item MEDIUM_QUALITY_MAGIC_CRYSTAL_BLOCK_ITEM = blockItem(MEDIUM_QUALITY_MAGIC_CRYSTAL_BLOCK);
    public static final Item HIGH_QUALITY_MAGIC_CRYSTAL_BLOCK_ITEM = blockItem(HIGH_QUALITY_MAGIC_CRYSTAL_BLOCK);
    public static final Block MAGIC_ORE = block("magic_ore");
    public static final Block DEEPSLATE_MAGIC_ORE = block("deepslate_magic_ore");
    public static final Item MAGIC_ORE_ITEM = blockItem(MAGIC_ORE);
    public static final Item DEEPSLATE_MAGIC_ORE_ITEM = blockItem(DEEPSLATE_MAGIC_ORE);
    public static final Item LOW_QUALITY_MAGIC_CRYSTAL = item("low_quality_magic_crystal");
    public static final Item MEDIUM_QUALITY_MAGIC_CRYSTAL = item("medium_quality_magic_crystal");
    public static final Item HIGH_QUALITY_MAGIC_CRYSTAL = item("high_quality_magic_crystal");
    public static final MobEffect MAGICULE_POISON = Registry.register(BuiltInRegistries.MOB_EFFECT, id("magicule_poison"),
            new MobEffect(MobEffectCategory.HARMFUL, 0x7B3FC4) {});
    public static final EntityType<BarrierEntity> HOLY_FIELD_ENTITY = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("holy_field"),
            new EntityType<>(BarrierEntity::new));
    public static final ManasSkill HOLY_FIELD = skill("holy_field");
    public static final ManasSkill MAGIC_SENSE = skill("magic_sense");

    private Tensura() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura", path);
    }

    private static Block block(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, id(name), new Block(BlockBehaviour.Properties.of().strength(5.0F)));
    }

    private static Item blockItem(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name) {
        return Registry.register(BuiltInRegistries.ITEM, id(name), new Item(new Item.Properties()));
    }

    private static ManasSkill skill(String name) {
        return SkillAPI.getSkillRegistry().register(id(name), ManasSkill::new).get();
    }
}
