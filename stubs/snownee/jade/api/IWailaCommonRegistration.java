// Stand-in for Jade's IWailaCommonRegistration: where server data providers are registered.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface IWailaCommonRegistration {
    // Keyed by a block entity class, and applies to its subclasses too.
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass);
}
