package pt.velredor;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import pt.velredor.network.ProfileNetwork;
import pt.velredor.network.ProfilePackets;

/** Sends the profile state to players on login, respawn and dimension change. */
public final class ServerEvents {
    private ServerEvents() {}

    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            var profile = player.getData(ModAttachments.PROFILE);
            // Players without a character get CREATE, the same mode the commands send in that case.
            ProfileNetwork.send(player, profile.created() ? ProfilePackets.SYNC : ProfilePackets.CREATE, "");
        }
    }

    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        synchronize(event);
    }

    public static void onDimensionChange(final PlayerEvent.PlayerChangedDimensionEvent event) {
        synchronize(event);
    }

    private static void synchronize(
            final PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            var profile = player.getData(ModAttachments.PROFILE);
            // The same call as on login, so the profile state is resent after respawn and
            // dimension change.
            ProfileNetwork.send(player, profile.created() ? ProfilePackets.SYNC : ProfilePackets.CREATE, "");
        }
    }
}
