/*
 * Delivers a chat component to a server player, first through an optional notifications API looked
 * up by reflection and otherwise as a plain system message. Both methods do nothing for null
 * players, null messages or calls made off the server thread, and notify uses the chat line only
 * when send returns false.
 */
package pt.velredor.compat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class NotificationsBridge {
    private NotificationsBridge() {
    }

    public static boolean send(ServerPlayer player, String kind, Component message) {
        if (player == null || player.getServer() == null || !player.getServer().isSameThread() || message == null)
            return false;
        try {
            Class<?> api = Class.forName("pt.realmnotifications.api.NotificationsApi");
            // The reflected API is used only when its static VERSION field reads exactly 1; any
            // lookup, access or invocation failure also yields false.
            if (api.getField("VERSION").getInt(null) != 1)
                return false;
            return Boolean.TRUE.equals(api.getMethod("send", ServerPlayer.class, String.class, Component.class).invoke(null, player, kind, message));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return false;
        }
    }

    public static void notify(ServerPlayer player, String kind, Component message) {
        if (player == null || player.getServer() == null || !player.getServer().isSameThread() || message == null)
            return;
        if (send(player, kind, message))
            return;
        try {
            player.sendSystemMessage(message);
        } catch (RuntimeException | LinkageError ignored) {
        }
    }
}
