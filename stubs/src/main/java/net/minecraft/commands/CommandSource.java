// Stand-in for Minecraft's CommandSource (stubs/): where command feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** The server console: permission 4, output printed as `[console] …`. */
    CommandSource CONSOLE = message -> System.out.println("[console] " + message.getString());

    void sendSystemMessage(Component message);

    /** Players and the console take feedback and inform admins; a source may say otherwise. */
    default boolean acceptsSuccess() {
        return true;
    }

    default boolean acceptsFailure() {
        return true;
    }

    default boolean shouldInformAdmins() {
        return true;
    }
}
