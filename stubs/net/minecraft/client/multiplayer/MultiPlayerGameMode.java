// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions, delivered in-process to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        // What the server does with the button packet; the client's player is the server player here.
        Player player = minecraft.player;
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    // The item's use runs on the client first, where client-only work such as opening a screen
    // happens, then on the server as the use packet makes it. The host keeps no client world, so
    // the client's use sees an empty level of the same dimension sharing the server's recipes.
    public InteractionResult useItem(Player player, InteractionHand hand) {
        Level shared = player.level();
        ClientLevel clientSide = new ClientLevel(shared.dimension()) {
            @Override
            public RecipeManager getRecipeManager() {
                return shared.getRecipeManager();
            }
        };
        InteractionResult result = player.getItemInHand(hand).use(clientSide, player, hand).getResult();
        if (player instanceof ServerPlayer server) {
            server.gameMode.useItem(server, server.serverLevel(), server.getItemInHand(hand), hand);
        }
        return result;
    }
}
