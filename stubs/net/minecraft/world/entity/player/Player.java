// Stand-in for Minecraft's Player: a living entity with an inventory, abilities and an open menu.
// Messages shown to it are kept in order so they can be read back.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    // What the client shows this player, oldest first, kept so it can be read back.
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    /**
     * Only PlayerTickEvent.Post is posted here; the game also posts PlayerTickEvent.Pre before the
     * tick runs.
     */
    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Taken from instabuild here; the game reads the player's game mode.
     */
    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    /**
     * Always false here, unlike the game, which checks the player's permission level.
     */
    public boolean hasPermissions(int level) {
        return false;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public double blockInteractionRange() {
        return isCreative() ? 5.0 : 4.5;
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double dx = Math.max(Math.max(pos.getX() - getX(), getX() - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - getEyeY(), getEyeY() - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - getZ(), getZ() - (pos.getZ() + 1)), 0);
        double reach = blockInteractionRange() + distance;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public void displayClientMessage(Component message, boolean toActionBar) {
        (toActionBar ? actionBar : chat).add(message);
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    // Throws the stack from the player's eyes; null on the client, which leaves drops to the server.
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // includeThrowerName is ignored, and the item gets none of the game's pickup delay or
        // throw motion.
        if (stack.isEmpty() || level().isClientSide) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Unlike the game, NeoForge's entity-interact event is not posted and spectators are not
     * handled apart.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        ItemStack before = stack.copy();
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) {
            if (hasInfiniteMaterials() && stack == getItemInHand(hand) && stack.getCount() < before.getCount()) stack.setCount(before.getCount());
            return result;
        }
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            // As in the game, a creative player's item acts on a copy, so the held stack is untouched.
            if (hasInfiniteMaterials()) stack = before;
            InteractionResult used = stack.interactLivingEntity(this, living, hand);
            if (used.consumesAction()) {
                if (stack.isEmpty() && !hasInfiniteMaterials()) setItemInHand(hand, ItemStack.EMPTY);
                return used;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Never opens anything here; in the game a server player opens the menu and gets its id.
     */
    public OptionalInt openMenu(MenuProvider menu, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(MenuProvider menu, BlockPos pos) {
        return openMenu(menu, buf -> buf.writeBlockPos(pos));
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }
}
