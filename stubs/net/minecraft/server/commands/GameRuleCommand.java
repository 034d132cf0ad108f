// Stand-in for Minecraft's GameRuleCommand: /gamerule <rule> tells a registered rule's value, and
// /gamerule <rule> <value> sets it, which runs the rule's change callback.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

public class GameRuleCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> base = Commands.literal("gamerule").requires(source -> source.hasPermission(2));
        GameRules.visitGameRuleTypes(new GameRules.GameRuleTypeVisitor() {
            @Override
            public <T extends GameRules.Value<T>> void visit(GameRules.Key<T> key, GameRules.Type<T> type) {
                base.then(Commands.literal(key.getId())
                        .executes(context -> queryRule(context.getSource(), key))
                        .then(type.createArgument("value").executes(context -> setRule(context, key))));
            }
        });
        dispatcher.register(base);
    }

    static <T extends GameRules.Value<T>> int setRule(CommandContext<CommandSourceStack> context, GameRules.Key<T> key) {
        T value = context.getSource().getServer().getGameRules().getRule(key);
        value.setFromArgument(context, "value");
        // A fixed English message in this stub, unlike Minecraft, which sends the translated
        // commands.gamerule.set text.
        context.getSource().sendSuccess(() -> Component.literal("Gamerule " + key.getId() + " is now set to: " + value), true);
        // Always 1 in this stub, unlike Minecraft, which returns the rule's command result: its
        // number for an integer rule, 1 or 0 for a boolean one.
        return 1;
    }

    static <T extends GameRules.Value<T>> int queryRule(CommandSourceStack source, GameRules.Key<T> key) {
        T value = source.getServer().getGameRules().getRule(key);
        source.sendSuccess(() -> Component.literal("Gamerule " + key.getId() + " is currently set to: " + value), false);
        // Always 1 here too, unlike Minecraft, where a query returns the rule's command result.
        return 1;
    }
}
