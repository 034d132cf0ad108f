// Stand-in for Minecraft's CommandSource: who receives a command's replies (the console, a
// player). Only sendSystemMessage must be given, so a reply collector can be a lambda.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);

    /**
     * Abstract in Minecraft.
     */
    default boolean acceptsSuccess() {
        return true;
    }

    default boolean acceptsFailure() {
        return true;
    }
}
