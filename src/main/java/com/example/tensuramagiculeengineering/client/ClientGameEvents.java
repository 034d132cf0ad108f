package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.client.research.ClientResearch;
import com.example.tensuramagiculeengineering.research.RecipeLocks;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Game-bus client events: machine sound cleanup and the research requirement tooltip line. */
@EventBusSubscriber(modid = "tensura_magicule_engineering", value = Dist.CLIENT)
public final class ClientGameEvents {

    private ClientGameEvents() {}

    /** Stop machine sounds when the player leaves the world. */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        MachineSounds.clear();
    }

    /** Show what research unlocks a gated item. */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // The research line only shows when research gating is enforced.
        if (!ClientResearch.enforced()) return;
        Component need = RecipeLocks.requirement(ClientResearch.tree(), ClientResearch.done(),
                event.getItemStack().getItem());
        // A copy is styled so the shared requirement component is left unchanged.
        if (need != null) event.getToolTip().add(need.copy().withStyle(ChatFormatting.GOLD));
    }
}
