// Stand-in for Minecraft's Property: a named block-state property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.clazz = clazz;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    public abstract Optional<T> getValue(String name);

    // Two properties with the same name, type and values are the same property, as in the game.
    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> p && name.equals(p.name) && clazz == p.clazz
                && getPossibleValues().equals(p.getPossibleValues());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, clazz);
    }

    @Override
    public String toString() {
        // Prefix is always Property; the game uses the concrete class name.
        return "Property{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}";
    }
}
