// Stand-in for Minecraft's Registry: a map of ids to values, in registration order.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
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

    public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> id) {
                T value = byId.get(id.location());
                return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(id, value));
            }
        };
    }

    /** Writes a value as its id. */
    public Codec<T> byNameCodec() {
        // An unknown id decodes to null and an unregistered value encodes as the text null in this
        // stub, while the game's codec returns an error result for both.
        return Codec.STRING.xmap(id -> get(ResourceLocation.parse(id)), value -> String.valueOf(getKey(value)));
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

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        T value = byId.get(id);
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(ResourceKey.create(key, id), value));
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    // No data-pack tags are loaded, so every tag is empty.
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return List.of();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
