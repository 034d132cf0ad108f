// Stand-in for Architectury's Registrar: one registry of a mod's own kind of entry, by id.
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Registrar<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    public <E extends T> Supplier<E> register(ResourceLocation id, Supplier<E> supplier) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        // Built at once; Architectury defers building to registration and returns a
        // RegistrySupplier.
        E value = supplier.get();
        byId.put(id, value);
        ids.put(value, id);
        return () -> value;
    }

    @Nullable
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    @Nullable
    public ResourceLocation getId(T value) {
        return ids.get(value);
    }
}
