// Stand-in for Minecraft's ServerPlayer: a player on the server. Opening a menu builds the server
// menu, writes the extra buffer and hands it to the client end, which builds its own menu from it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player implements CommandSource {
    // The client end of the connection; the client stand-in sets it, and it stays null without a client.
    @Nullable
    public static ClientMenus clientMenus;

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean setGameMode(GameType type) {
        return gameMode.changeGameModeForPlayer(type);
    }

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    // The source of the commands this player types: replies land in the player's chat.
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), getPermissionLevel(), this);
    }

    public int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    @Override
    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    // Sends the open menu's changes and closes it once it is no longer valid, as each server tick does.
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        // A menu that is not built gives empty here with no message, unlike the game, which tells
        // a spectator the container cannot be opened.
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        ClientMenus client = clientMenus;
        if (client != null) client.openScreen(menu.containerId, menu.getType(), provider.getDisplayName(), extraData);
        containerMenu = menu;
        menu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu changed, int slot, ItemStack stack) {
                if (clientMenus == null) return;
                // The game's slot packet carries the stack through its stream codec.
                RegistryFriendlyByteBuf packet = new RegistryFriendlyByteBuf(Unpooled.buffer());
                ItemStack.OPTIONAL_STREAM_CODEC.encode(packet, stack);
                clientMenus.setSlot(changed.containerId, slot, ItemStack.OPTIONAL_STREAM_CODEC.decode(packet));
            }

            @Override
            public void sendDataChange(AbstractContainerMenu changed, int id, int value) {
                // The game's packet carries the value as a short.
                if (clientMenus != null) clientMenus.setData(changed.containerId, id, (short) value);
            }
        });
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (clientMenus != null && containerMenu != inventoryMenu) clientMenus.closeScreen(containerMenu.containerId);
        containerMenu.removed(this);
        super.closeContainer();
    }

    // What the client does with the game's open-screen, container-data, container-slot and close
    // packets: builds its menu through the menu type from the extra buffer, shows the screen, and
    // applies the server menu's changes.
    public interface ClientMenus {
        void openScreen(int containerId, MenuType<?> type, Component title, RegistryFriendlyByteBuf extraData);

        void setData(int containerId, int id, int value);

        void setSlot(int containerId, int slot, ItemStack stack);

        void closeScreen(int containerId);
    }
}
