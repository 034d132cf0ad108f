// Stand-in for Minecraft's ClientPacketListener: what the client does with the server's
// open-screen, container-data, container-slot and close packets, handed over in-process.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class ClientPacketListener implements ServerPlayer.ClientMenus {
    private final Minecraft minecraft;
    // The client's copy of the open menu, built from the extra buffer as the game does.
    private AbstractContainerMenu menu;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void openScreen(int containerId, MenuType<?> type, Component title, RegistryFriendlyByteBuf extraData) {
        open(containerId, type, title, extraData);
    }

    private <T extends AbstractContainerMenu> void open(int containerId, MenuType<T> type, Component title, RegistryFriendlyByteBuf extraData) {
        T created = type.create(containerId, minecraft.player.getInventory(), extraData);
        // The menu is kept in this field, while the game sets it as the client player's
        // containerMenu; here that player is the server's.
        menu = created;
        MenuScreens.getScreenFactory(type).ifPresent(f -> minecraft.setScreen(f.create(created, minecraft.player.getInventory(), title)));
    }

    @Override
    public void setData(int containerId, int id, int value) {
        if (menu != null && menu.containerId == containerId) menu.setData(id, value);
    }

    @Override
    public void setSlot(int containerId, int slot, ItemStack stack) {
        if (menu != null && menu.containerId == containerId) menu.setItem(slot, stack);
    }

    @Override
    public void closeScreen(int containerId) {
        if (menu != null && menu.containerId == containerId) {
            menu = null;
            minecraft.setScreen(null);
        }
    }
}
