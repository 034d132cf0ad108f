package com.example.tensuramagiculeengineering.item;

import com.example.tensuramagiculeengineering.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * The Resurrection Bracelet. Carried anywhere in a player's inventory, it cancels a killing blow
 * and brings them back at full health. The plain bracelet is used up; the infused one spends
 * only its infusion and is left a plain bracelet, so it saves its holder twice.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering")
public class ResurrectionBraceletItem extends Item {

    /**
     * Decides what a save leaves behind: an infused bracelet becomes a plain one, a plain bracelet
     * is removed.
     */
    private final boolean infused;

    public ResurrectionBraceletItem(Properties properties, boolean infused) {
        super(properties);
        this.infused = infused;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable(infused
                        ? "tooltip.tensura_magicule_engineering.bracelet.infused"
                        : "tooltip.tensura_magicule_engineering.bracelet")
                .withStyle(ChatFormatting.GRAY));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only players are saved; any other entity dies as usual.
        if (!(event.getEntity() instanceof Player player)) return;
        Inventory inventory = player.getInventory();
        // The first bracelet found does the saving; any others stay for later.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).getItem() instanceof ResurrectionBraceletItem bracelet) {
                // The slot is overwritten, not shrunk: it ends as one plain bracelet or empty.
                inventory.setItem(slot, bracelet.infused
                        ? new ItemStack(ModItems.RESURRECTION_BRACELET.get()) : ItemStack.EMPTY);
                // Health is restored before cancelling so the player is not left alive at zero
                // health.
                player.setHealth(player.getMaxHealth());
                // Cancelling the death event is what keeps the player alive; the return stops a
                // second bracelet being spent.
                event.setCanceled(true);
                return;
            }
        }
    }
}
