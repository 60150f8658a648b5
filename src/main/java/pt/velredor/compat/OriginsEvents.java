/*
 * Listens on the event bus for Origins grant and revoke events. When the entity is a server player
 * whose profile is already created, it sends that player a profile SYNC packet with an empty
 * payload so the client hears of the origin change.
 */
package pt.velredor.compat;

import com.iafenvoy.origins.event.GrantOriginEvent;
import com.iafenvoy.origins.event.RevokeOriginEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import pt.velredor.ModAttachments;
import pt.velredor.network.ProfileNetwork;
import pt.velredor.network.ProfilePackets;

@EventBusSubscriber(modid = "velredor")
public final class OriginsEvents {
    private OriginsEvents() {
    }

    @SubscribeEvent
    public static void granted(GrantOriginEvent event) {
        changed(event.getEntity());
    }

    @SubscribeEvent
    public static void revoked(RevokeOriginEvent event) {
        changed(event.getEntity());
    }

    private static void changed(Entity entity) {
        if (entity instanceof ServerPlayer player && player.getData(ModAttachments.PROFILE).created()) {
            ProfileNetwork.send(player, ProfilePackets.SYNC, "");
        }
    }
}
