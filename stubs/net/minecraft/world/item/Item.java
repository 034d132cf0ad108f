// Stand-in for Minecraft's Item: the type of an item stack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;

    private final DataComponentMap components;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.components = properties.components.build();
    }

    public DataComponentMap components() {
        return components;
    }

    /**
     * Always passes, where the game's default has the player start eating a stack that has a food
     * component.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = id == null ? "item.unregistered_sadface" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Always false, where the game makes an enchanted stack glint.
     */
    public boolean isFoil(ItemStack stack) {
        return false;
    }

    // Stand-in items take no damage, so the default bar never shows.
    public boolean isBarVisible(ItemStack stack) {
        return false;
    }

    public int getBarWidth(ItemStack stack) {
        // Fixed at the full 13, where the game shortens the bar in step with the stack's damage.
        return 13;
    }

    public int getBarColor(ItemStack stack) {
        // Fixed green, where the game moves the colour from green toward red as damage grows.
        return 0x00FF00;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    /** An item's settings. */
    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, 64).set(DataComponents.RARITY, Rarity.COMMON);

        public Properties stacksTo(int maxStackSize) {
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }
    }

    // What a tooltip may look up; no tooltip of the mod looks anything up, so it carries nothing.
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
