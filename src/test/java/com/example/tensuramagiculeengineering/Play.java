package com.example.tensuramagiculeengineering;

import com.example.tensuramagiculeengineering.registry.ModCreativeTabs;
import host.Start;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Acts as the one player of the mod loaded through the start, as the program joins it. The mod
 * loads once per test run (registries are process-wide); each test works at its own {@link #spot()}.
 */
public final class Play {
    /**
     * Counts the spots handed out so far; only touched under the class lock in spot.
     */
    private static int nextSpot;

    private Play() {
    }

    /**
     * Synchronized so two test threads cannot both pick a game directory or load the game at once.
     * A directory already given as a system property is kept.
     */
    public static synchronized Start game() {
        if (System.getProperty("host.gameDir") == null) {
            try {
                System.setProperty("host.gameDir", Files.createTempDirectory("tme-game").toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Start.load();
    }

    public static ServerPlayer player() {
        return game().player;
    }

    public static ServerLevel level() {
        return game().server.overworld();
    }

    /** A fresh spot on quartz ground, 64 blocks from any other, with the player standing beside it. */
    public static synchronized BlockPos spot() {
        // Spots are 64 blocks apart along x: spot 1 at x 64, spot 2 at x 128. That is four chunks,
        // so each spot has a chunk of its own.
        BlockPos pos = new BlockPos(64 * ++nextSpot, 64, 0);
        // Lays a 7 by 7 floor one block below the spot, so there is solid ground to place on.
        for (int x = -3; x <= 3; x++) {
            // Flag 3 runs block updates and sends the change to clients.
            for (int z = -3; z <= 3; z++) level().setBlock(pos.offset(x, -1, z), Blocks.QUARTZ_BLOCK.defaultBlockState(), 3);
        }
        // Stands the player two blocks along z from the spot's centre, within reach of it.
        player().setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        // Sneaking makes a right click skip the block's own use action, so it is always released
        // here.
        player().setShiftKeyDown(false);
        return pos;
    }

    /** The player places the item on the block below {@code pos}. */
    public static InteractionResult place(ItemLike item, BlockPos pos) {
        hold(new ItemStack(item));
        // Clicks the top face of the block below, so the item lands at pos.
        return click(pos.below(), Direction.UP);
    }

    public static void hold(ItemStack stack) {
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    /** A right click on the block with whatever the player holds. */
    public static InteractionResult use(BlockPos pos) {
        return click(pos, Direction.UP);
    }

    public static InteractionResult click(BlockPos pos, Direction face) {
        ServerPlayer player = player();
        // The hit point is the block's centre moved half a block out along the face, which is the
        // centre of that face.
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        return player.gameMode.useItemOn(player, level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    public static boolean breakBlock(BlockPos pos) {
        return player().gameMode.destroyBlock(pos);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) game().tick();
    }

    /** The open screen drawn once, as its lines of text. */
    public static List<String> screen() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        mc.screen.render(graphics, 0, 0, 0);
        return graphics.lines();
    }

    /** A left click on the open screen where it draws exactly {@code text}: a button, a row, a link. */
    public static boolean clickText(String text) {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        mc.screen.render(graphics, 0, 0, 0);
        GuiGraphics.Text at = graphics.texts().stream().filter(t -> t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("'" + text + "' is not on the screen"));
        // One pixel inside the text's top-left corner, with button 0, the left button.
        return mc.screen.mouseClicked(at.x() + 1, at.y() + 1, 0);
    }

    /** The last action-bar message the player was shown. */
    public static String actionBar() {
        List<Component> shown = player().actionBar;
        // An empty string when no message has been shown yet.
        return shown.isEmpty() ? "" : shown.get(shown.size() - 1).getString();
    }

    public static String chat() {
        return player().chat.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /** A command typed by the player: the replies it got. */
    public static List<String> command(String line) {
        List<Component> chat = player().chat;
        // Only replies added after this point count, so earlier chat is left out.
        int before = chat.size();
        game().server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), line);
        return chat.subList(before, chat.size()).stream().map(Component::getString).collect(Collectors.toList());
    }

    /** The mod's creative tab built as the client builds it when the tab opens: its items' ids. */
    public static List<String> creativeTab() {
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, level().registryAccess()));
        return tab.getDisplayItems().stream().map(stack -> stack.getItem().toString()).toList();
    }

    /** A line typed at the server console: the replies it got. */
    public static List<String> console(String line) {
        return game().console(line);
    }
}
