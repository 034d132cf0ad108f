// Stand-in for Minecraft's GameRules: the world's named rules. A rule type is registered once;
// each GameRules holds its own values, made from the type's default when first read.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new HashMap<>();

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (GAME_RULE_TYPES.putIfAbsent(key, type) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> GAME_RULE_TYPES.get(k).createRule());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    /** The name of a rule. */
    public static final class Key<T extends Value<T>> {
        private final String id;

        public Key(String id, Category category) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key<?> other && id.equals(other.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** Where a rule is listed. */
    public enum Category {
        PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
    }

    /** How to make a rule's value, and who hears of its changes. */
    public static class Type<T extends Value<T>> {
        private final Function<Type<T>, T> constructor;
        private final BiConsumer<MinecraftServer, T> callback;

        Type(Function<Type<T>, T> constructor, BiConsumer<MinecraftServer, T> callback) {
            this.constructor = constructor;
            this.callback = callback;
        }

        public T createRule() {
            return constructor.apply(this);
        }
    }

    /** The value of a rule. */
    public abstract static class Value<T extends Value<T>> {
        protected final Type<T> type;

        protected Value(Type<T> type) {
            this.type = type;
        }

        protected abstract T getSelf();

        protected void onChanged(@Nullable MinecraftServer server) {
            if (server != null) type.callback.accept(server, getSelf());
        }
    }

    /** A true or false rule. */
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(Type<BooleanValue> type, boolean value) {
            super(type);
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue, BiConsumer<MinecraftServer, BooleanValue> changeListener) {
            return new Type<>(type -> new BooleanValue(type, defaultValue), changeListener);
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value, @Nullable MinecraftServer server) {
            this.value = value;
            onChanged(server);
        }

        @Override
        protected BooleanValue getSelf() {
            return this;
        }
    }
}
