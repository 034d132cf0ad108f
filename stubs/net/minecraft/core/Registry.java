// Stand-in for Minecraft's Registry: a map of ids to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Adds the value under the id; an id can be taken only once. */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        }
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Nullable
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
