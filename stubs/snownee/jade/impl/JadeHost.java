// Stand-in for Jade's plugin host: runs a plugin's registration and builds a block's tooltip lines
// from the registered server data providers and client components.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IJadeProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

public class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration {
    // Elements keep only their text: a line of text, or a progress bar's label.
    public static final IElementHelper ELEMENTS = (progress, text, style, boxStyle, canDecrease) ->
            new Line(text == null ? "" : text.getString());

    /**
     * Empty here, so every registered provider runs; Jade skips providers turned off in its
     * settings.
     */
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    private final Map<Class<?>, List<IServerDataProvider<BlockAccessor>>> dataProviders = new HashMap<>();
    private final Map<Class<?>, List<IBlockComponentProvider>> components = new HashMap<>();

    /**
     * Both registrations run at once on one host, whereas Jade calls registerClient only on the
     * client.
     */
    public void load(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.computeIfAbsent(blockEntityClass, k -> new ArrayList<>()).add(dataProvider);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.computeIfAbsent(blockClass, k -> new ArrayList<>()).add(provider);
    }

    /** The tooltip lines Jade shows for the block at pos, as text. */
    public List<String> tooltip(Level level, BlockPos pos, Player player) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Data providers write into this tag and components read the same object in one call, with
        // no server-to-client packet as in Jade.
        Accessor accessor = new Accessor(level, pos, state, blockEntity, new CompoundTag());
        // Server side: providers keyed by the block entity's class; a block without one gets no data.
        if (blockEntity != null) {
            for (IServerDataProvider<BlockAccessor> provider : sorted(lookup(dataProviders, blockEntity))) provider.appendServerData(accessor.data, accessor);
        }
        // Client side: components keyed by the block's class, reading that server data.
        Tooltip tooltip = new Tooltip();
        for (IBlockComponentProvider provider : sorted(lookup(components, state.getBlock()))) provider.appendTooltip(tooltip, accessor, CONFIG);
        List<String> lines = new ArrayList<>();
        for (IElement element : tooltip.elements) lines.add(element.getMessage());
        return lines;
    }

    // Registrations for the object's class and its superclasses, superclasses first.
    private static <T> List<T> lookup(Map<Class<?>, List<T>> map, Object target) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) classes.add(0, c);
        List<T> found = new ArrayList<>();
        for (Class<?> c : classes) found.addAll(map.getOrDefault(c, List.of()));
        return found;
    }

    private static <T extends IJadeProvider> List<T> sorted(Collection<T> providers) {
        List<T> list = new ArrayList<>(providers);
        list.sort(Comparator.comparingInt(IJadeProvider::getDefaultPriority));
        return list;
    }

    private record Line(String text) implements IElement {
        @Override
        public String getMessage() {
            return text;
        }
    }

    private static class Tooltip implements ITooltip {
        private final List<IElement> elements = new ArrayList<>();

        @Override
        public void add(Component component) {
            elements.add(new Line(component.getString()));
        }

        @Override
        public void add(IElement element) {
            elements.add(element);
        }
    }

    private record Accessor(Level getLevel, BlockPos getPosition, BlockState getBlockState,
                            @Nullable BlockEntity getBlockEntity, CompoundTag data) implements BlockAccessor {
        @Override
        public CompoundTag getServerData() {
            return data;
        }
    }
}
