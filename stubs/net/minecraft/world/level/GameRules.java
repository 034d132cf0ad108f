// Stand-in for Minecraft's GameRules: the world's named rules. A rule type is registered once;
// each GameRules holds its own values, made from the type's default when first read, and set by
// /gamerule through the type's argument.
package net.minecraft.world.level;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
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

    /** Hands each registered rule to the visitor, as /gamerule builds its branches. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void visitGameRuleTypes(GameRuleTypeVisitor visitor) {
        // Visits in hash order here, while Minecraft keeps rule types sorted by id.
        GAME_RULE_TYPES.forEach((key, type) -> visitor.visit((Key) key, (Type) type));
    }

    /** What {@link #visitGameRuleTypes} calls for each rule. */
    public interface GameRuleTypeVisitor {
        <T extends Value<T>> void visit(Key<T> key, Type<T> type);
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

        /**
         * The category is dropped here, while Minecraft's key keeps it.
         */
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
        private final Supplier<ArgumentType<?>> argument;
        private final Function<Type<T>, T> constructor;
        private final BiConsumer<MinecraftServer, T> callback;

        Type(Supplier<ArgumentType<?>> argument, Function<Type<T>, T> constructor, BiConsumer<MinecraftServer, T> callback) {
            this.argument = argument;
            this.constructor = constructor;
            this.callback = callback;
        }

        public RequiredArgumentBuilder<CommandSourceStack, ?> createArgument(String name) {
            return Commands.argument(name, argument.get());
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

        /** Sets the value given to /gamerule and tells the rule's callback. */
        public abstract void setFromArgument(CommandContext<CommandSourceStack> context, String paramName);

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
            return new Type<>(BoolArgumentType::bool, type -> new BooleanValue(type, defaultValue), changeListener);
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value, @Nullable MinecraftServer server) {
            this.value = value;
            onChanged(server);
        }

        @Override
        public void setFromArgument(CommandContext<CommandSourceStack> context, String paramName) {
            set(BoolArgumentType.getBool(context, paramName), context.getSource().getServer());
        }

        @Override
        protected BooleanValue getSelf() {
            return this;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }
}
