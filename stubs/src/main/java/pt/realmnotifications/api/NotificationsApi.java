// Stand-in for the optional notifications mod's API (stubs/): while the launcher has it switched on, messages
// are printed as `[NAME notify KIND] …`; while off, send returns false as if the mod were absent.
package pt.realmnotifications.api;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class NotificationsApi {
    public static final int VERSION = 1;
    public static boolean enabled;

    private NotificationsApi() {}

    public static boolean send(ServerPlayer player, String kind, Component message) {
        if (!enabled) return false;
        System.out.println("[" + player.getGameProfile().getName() + " notify " + kind + "] " + message.getString());
        return true;
    }
}
