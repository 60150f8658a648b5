// Stand-in for Minecraft's CommandSource (stubs/): where command feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);

    boolean acceptsSuccess();

    boolean acceptsFailure();

    boolean shouldInformAdmins();

    /** The server console: permission 4, output printed as `[console] …`. */
    CommandSource CONSOLE = new CommandSource() {
        @Override
        public void sendSystemMessage(Component message) {
            System.out.println("[console] " + message.getString());
        }

        @Override
        public boolean acceptsSuccess() {
            return true;
        }

        @Override
        public boolean acceptsFailure() {
            return true;
        }

        @Override
        public boolean shouldInformAdmins() {
            return true;
        }
    };
}
