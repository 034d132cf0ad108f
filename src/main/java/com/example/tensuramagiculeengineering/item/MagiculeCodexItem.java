package com.example.tensuramagiculeengineering.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Magicule Codex. Using it opens the book on the client; the server only reports the use.
 */
public class MagiculeCodexItem extends Item {

    /**
     * Opens the codex screen. A no-op until the client sets it, so this class never names a
     * client-only screen and loads on a dedicated server.
     */
    public static Runnable opener = () -> {};

    public MagiculeCodexItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide) {
            // Only the client runs the opener; on a dedicated server it stays the no-op.
            opener.run();
        }
        // sidedSuccess reports success on the client and consume on the server, with the stack
        // left as it was.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
