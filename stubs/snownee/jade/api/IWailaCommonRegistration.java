// Stand-in for Jade's IWailaCommonRegistration: where server data providers are registered.
package snownee.jade.api;

public interface IWailaCommonRegistration {
    // Keyed by a block or a block entity class, and applies to its subclasses too.
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<?> blockOrBlockEntityClass);
}
