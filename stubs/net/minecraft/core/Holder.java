// Stand-in for Minecraft's Holder: a registry value, named by its key for a reference holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** A holder of a value not taken from a registry. */
    static <T> Holder<T> direct(T value) {
        // Two such holders of one value are unequal here; Minecraft's are equal.
        return () -> value;
    }

    /** A registered value with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        // The game keeps one reference per entry; references to the same key stand for that one.
        @Override
        public boolean equals(Object other) {
            return other instanceof Reference<?> reference && reference.key == key;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
