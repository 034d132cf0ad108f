// Stand-in for Minecraft's HolderLookup: access to the registries while saving and loading.
package net.minecraft.core;


public interface HolderLookup<T> extends HolderGetter<T> {
    /** The registries handed to save and load calls. */
    interface Provider {
    }

    /** The lookup of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
