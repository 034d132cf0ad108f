package com.example.tensuramagiculeengineering.item;

import com.example.tensuramagiculeengineering.compat.TensuraEP;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Soul Corridor. Used on a living entity, it saves that entity onto the
 * item and removes it from the world. Used on a block, it releases the held
 * entity next to the clicked face.
 */
public class SoulCorridorItem extends Item {

    private static final TagKey<EntityType<?>> BOSSES = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("c", "bosses"));
    private static final TagKey<EntityType<?>> NO_CAPTURE = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("c", "capturing_not_supported"));

    public SoulCorridorItem(Properties properties) {
        super(properties);
    }

    /** A corridor with a soul in its keep. */
    public static boolean isLoaded(ItemStack stack) {
        return stack.has(ModDataComponents.CAPTURED_ENTITY.get());
    }

    /** Why this soul cannot be captured, or empty if it can. */
    public Optional<Component> refuse(Player player, LivingEntity target) {
        // Players can never be captured, whatever their EP.
        if (target instanceof Player) {
            return Optional.of(Component.translatable(
                    "message.tensura_magicule_engineering.corridor.refuse_player"));
        }
        // Entity types in the common bosses or capturing_not_supported tags are refused before any
        // EP check.
        if (target.getType().is(BOSSES) || target.getType().is(NO_CAPTURE)) {
            return Optional.of(Component.translatable(
                    "message.tensura_magicule_engineering.corridor.refuse_boss",
                    target.getDisplayName()));
        }
        double theirs = TensuraEP.getEP(target);
        double yours = TensuraEP.getEP(player);
        // A negative EP counts as unknown, and the capture is refused rather than compared.
        if (theirs < 0.0 || yours < 0.0) {
            return Optional.of(Component.translatable(
                    "message.tensura_magicule_engineering.corridor.refuse_unknown"));
        }
        // A target of equal EP can be taken; only a strictly stronger one is refused.
        if (theirs > yours) {
            return Optional.of(Component.translatable(
                    "message.tensura_magicule_engineering.corridor.refuse_stronger",
                    target.getDisplayName(), format(theirs), format(yours)));
        }
        return Optional.empty();
    }

    // --- Capture ---------------------------------------------------------------

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player,
                                                  LivingEntity target, InteractionHand hand) {
        // The client reports success so the swing plays, while the capture itself runs only on the
        // server.
        if (player.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // A loaded corridor keeps its soul; it has to be released before another capture.
        if (isLoaded(stack)) {
            player.displayClientMessage(Component.translatable(
                    "message.tensura_magicule_engineering.corridor.already_full"), true);
            return InteractionResult.CONSUME;
        }

        Optional<Component> refusal = refuse(player, target);
        if (refusal.isPresent()) {
            player.displayClientMessage(refusal.get(), true);
            return InteractionResult.CONSUME;
        }

        // Riders are let off first, so the save holds only the checked soul and no rider left in
        // the world comes back a second time on release.
        target.ejectPassengers();

        // Everything is read off the soul *before* it is discarded: full save to
        // recreate it exactly, plus a name and an EP for the two tooltip lines.
        CompoundTag saved = new CompoundTag();
        // If the save fails, nothing is discarded, so the entity is not lost.
        if (!target.save(saved)) {
            player.displayClientMessage(Component.translatable(
                    "message.tensura_magicule_engineering.corridor.refuse_unknown"), true);
            return InteractionResult.CONSUME;
        }
        // Clamped so the tooltip never shows a negative EP.
        double ep = Math.max(0.0, TensuraEP.getEP(target));
        String name = target.getDisplayName().getString();

        // The entity leaves the world only after its data is fully read off.
        target.discard();

        // A creative player's item acts on a copy, so the soul goes onto the stack held in that hand.
        stack = player.getItemInHand(hand);

        // Writing components onto a stacked item would load every corridor in the stack, so a
        // single item is loaded in place.
        if (stack.getCount() == 1) {
            stack.set(ModDataComponents.CAPTURED_ENTITY.get(), saved);
            stack.set(ModDataComponents.CAPTURED_NAME.get(), name);
            stack.set(ModDataComponents.CAPTURED_EP.get(), ep);
        } else {
            // Only one corridor split off the stack takes the soul.
            stack.shrink(1);
            ItemStack loaded = new ItemStack(this);
            loaded.set(ModDataComponents.CAPTURED_ENTITY.get(), saved);
            loaded.set(ModDataComponents.CAPTURED_NAME.get(), name);
            loaded.set(ModDataComponents.CAPTURED_EP.get(), ep);
            // The loaded corridor is dropped at the player's feet when the inventory is full, so
            // the soul is never lost.
            if (!player.getInventory().add(loaded)) {
                player.drop(loaded, false);
            }
        }

        player.level().playSound(null, player.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7f, 1.4f);
        return InteractionResult.CONSUME;
    }

    // --- Release ---------------------------------------------------------------

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        // Release runs only on the server, and an empty corridor passes so that normal block use
        // goes ahead.
        if (level.isClientSide || !isLoaded(stack)) {
            return InteractionResult.PASS;
        }

        // The entity spawns in the block next to the clicked face, not inside the clicked block.
        BlockPos at = context.getClickedPos().relative(context.getClickedFace());
        Entity released = release(stack, (ServerLevel) level, at);
        // A failed spawn leaves the soul on the item.
        if (released == null) {
            return InteractionResult.PASS;
        }

        Player player = context.getPlayer();
        // In creative mode the corridor keeps its soul, so the same entity can be released again
        // and again.
        if (player != null && !player.getAbilities().instabuild) {
            stack.remove(ModDataComponents.CAPTURED_ENTITY.get());
            stack.remove(ModDataComponents.CAPTURED_NAME.get());
            stack.remove(ModDataComponents.CAPTURED_EP.get());
        }
        level.playSound(null, at, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7f, 0.8f);
        return InteractionResult.CONSUME;
    }

    /**
     * Spawns the held entity at the given position. The saved UUID and
     * position are dropped, so it is placed as a fresh entity at that spot.
     */
    @Nullable
    public static Entity release(ItemStack stack, ServerLevel level, BlockPos at) {
        CompoundTag saved = stack.get(ModDataComponents.CAPTURED_ENTITY.get());
        if (saved == null) {
            return null;
        }
        // The stored tag is copied before the keys are removed, so the component on the item stays
        // unchanged.
        CompoundTag copy = saved.copy();
        // Removing the UUID avoids a clash with any entity still carrying the old id. Removing Pos
        // lets moveTo place it.
        copy.remove("UUID");
        copy.remove("Pos");

        Entity entity = EntityType.loadEntityRecursive(copy, level, spawned -> {
            // The entity is centred on the block horizontally and stands on its floor.
            spawned.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                    spawned.getYRot(), spawned.getXRot());
            return spawned;
        });
        if (entity == null) {
            return null;
        }
        if (entity instanceof Mob mob) {
            // Released mobs must not despawn.
            mob.setPersistenceRequired();
        }
        // If the level refuses to add the entity, this returns null, and the caller then keeps the
        // soul on the item.
        return level.addFreshEntity(entity) ? entity : null;
    }

    // --- Readout ---------------------------------------------------------------

    @Override
    public Component getName(ItemStack stack) {
        String held = stack.get(ModDataComponents.CAPTURED_NAME.get());
        // The loaded name uses the item's translation key with ".loaded" added, and takes the
        // captured name as its argument.
        return held == null ? super.getName(stack)
                : Component.translatable(getDescriptionId(stack) + ".loaded", held);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        if (!isLoaded(stack)) {
            tooltip.add(Component.translatable(
                    "tooltip.tensura_magicule_engineering.corridor.empty")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        // EP is saved together with the capture, but a missing value only skips that line.
        Double ep = stack.get(ModDataComponents.CAPTURED_EP.get());
        if (ep != null) {
            tooltip.add(Component.translatable(
                            "tooltip.tensura_magicule_engineering.corridor.ep", format(ep))
                    .withStyle(ChatFormatting.AQUA));
        }
        tooltip.add(Component.translatable(
                        "tooltip.tensura_magicule_engineering.corridor.release")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** A loaded corridor glints. */
    @Override
    public boolean isFoil(ItemStack stack) {
        return isLoaded(stack);
    }

    /** The entity type held, or null if empty or unknown. */
    @Nullable
    public static ResourceLocation heldType(ItemStack stack) {
        CompoundTag saved = stack.get(ModDataComponents.CAPTURED_ENTITY.get());
        if (saved == null) {
            return null;
        }
        // An unparsable id, or an id not in the entity type registry, gives null.
        ResourceLocation id = ResourceLocation.tryParse(saved.getString("id"));
        return id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? id : null;
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%,.0f", value);
    }
}
