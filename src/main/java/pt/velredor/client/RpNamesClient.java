/*
 * Keeps client-side player display names in step with the shared character-name cache in
 * `RpNames`. A name packet or a logout updates the cache and then asks the affected players to
 * refresh. NeoForge fires the name-format event on each refresh, and that handler swaps in the
 * character name. Every public entry point checks that it runs on the client thread.
 */
package pt.velredor.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import pt.velredor.RpNames;
import pt.velredor.network.RpNamePackets;

/**
 * Client-only bridge between the event bus and the shared character naming
 * policy.
 */
@EventBusSubscriber(modid = "velredor", value = Dist.CLIENT)
public final class RpNamesClient {
    private RpNamesClient() {
    }

    public static String publicName(UUID playerId) {
        return RpNames.clientName(playerId);
    }

    /**
     * Stores the name first so that the refresh below reads the new value. It then refreshes the
     * local player and the level's copy of that player; the identity check keeps the local player
     * from being refreshed twice.
     */
    public static void accept(RpNamePackets.Update packet) {
        clientThread();
        RpNames.updateClientName(packet.playerId(), packet.name());
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.getUUID().equals(packet.playerId())) {
            refresh(minecraft.player);
        }
        if (minecraft.level != null) {
            Player player = minecraft.level.getPlayerByUUID(packet.playerId());
            if (player != null && player != minecraft.player)
                refresh(player);
        }
    }

    /**
     * Clears every cached name, then refreshes the local player and every other loaded player so
     * that each display name falls back to its default.
     */
    public static void reset() {
        clientThread();
        RpNames.clearClientNames();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null)
            refresh(minecraft.player);
        if (minecraft.level != null)
            for (Player player : minecraft.level.players())
                if (player != minecraft.player)
                    refresh(player);
    }

    /**
     * `refreshDisplayName` recomputes the name through the `NameFormat` event handled in
     * `onNameFormat`. Server-side players are left alone.
     */
    public static void refresh(Player player) {
        clientThread();
        if (player.level().isClientSide())
            player.refreshDisplayName();
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        // Server-side formatting is skipped, so the cache only affects the client's view.
        if (!event.getEntity().level().isClientSide())
            return;
        String name = publicName(event.getEntity().getUUID());
        // An empty name means no character name is known, which keeps the default display name.
        if (!name.isEmpty())
            event.setDisplayname(RpNames.nameComponent(event.getEntity(), name));
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Players who enter the level are refreshed so that a name received before their entity
        // existed is applied.
        if (event.getLevel().isClientSide() && event.getEntity() instanceof Player player)
            refresh(player);
    }

    @SubscribeEvent
    public static void disconnected(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing on logout stops names from one server carrying over to the next connection.
        reset();
    }

    private static void clientThread() {
        // Display names may only be changed on the client thread.
        if (!Minecraft.getInstance().isSameThread())
            throw new IllegalStateException("Public character names require the client thread.");
    }
}
