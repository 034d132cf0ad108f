// Stand-in for Minecraft's BlockEntityRenderers: where block entity renderer providers are
// registered. The stand-in client draws no world, so none are kept.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
    }
}
