/*
 * Replaces the vanilla nameplate and tab-list names with the player's public character name and
 * mirrors those names to clients. On the server, synchronize compares the current name with what
 * SENT last recorded and broadcasts an Update only when it differs. sendRoster gives a joining or
 * resynchronizing client a fresh cache, and logout broadcasts an empty name. On the client,
 * CLIENT_NAMES holds what updateClientName receives. Server-side calls go through serverThread,
 * and a check every 20 ticks catches name changes that no event reported.
 */
package pt.velredor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import pt.velredor.domain.RpName;
import pt.velredor.network.RpNamePackets;

/**
 * Keeps every vanilla player label on the character name.
 *
 * <p>Public names are also sent to clients, which keep them cached by player id.
 */
public final class RpNames {
    /**
     * Last name broadcast for each player on each server. Weak keys keep a stopped server from
     * being held by this map, and onServerStopped removes its entry directly.
     */
    private static final Map<MinecraftServer, Map<UUID, String>> SENT = new WeakHashMap<>();
    /**
     * Client-side cache filled by updateClientName. Empty names are removed instead of stored, so
     * a missing id and a cleared name both read back as "".
     */
    private static final Map<UUID, String> CLIENT_NAMES = new HashMap<>();

    private RpNames() {}

    /**
     * An empty public name leaves the vanilla display name in place.
     */
    public static void onNameFormat(final PlayerEvent.NameFormat event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            var name = publicName(player);
            if (!name.isEmpty()) {
                event.setDisplayname(nameComponent(player, name));
            }
        }
    }

    public static void onTabListNameFormat(final PlayerEvent.TabListNameFormat event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            var name = publicName(player);
            if (!name.isEmpty()) {
                // formatNameForTeam applies the player's team prefix, suffix and colour to the
                // character name, as vanilla does for account names.
                event.setDisplayName(PlayerTeam.formatNameForTeam(
                        player.getTeam(), nameComponent(player, name)));
            }
        }
    }

    public static MutableComponent nameComponent(final Player player, final String name) {
        return withPublicMetadata(player, Component.literal(name), name);
    }

    public static MutableComponent withPublicMetadata(
            final Player player, final MutableComponent component, final String name) {
        return component.withStyle(style -> style
                // Hovering shows the character name; shift-click inserts it.
                .withHoverEvent(new HoverEvent(
                        HoverEvent.Action.SHOW_ENTITY,
                        new HoverEvent.EntityTooltipInfo(
                                player.getType(),
                                player.getUUID(),
                                Component.literal(name))))
                .withInsertion(name));
    }

    public static String clientName(final UUID playerId) {
        return CLIENT_NAMES.getOrDefault(playerId, "");
    }

    public static void updateClientName(final UUID playerId, final String name) {
        // The check runs before the map is touched, so the cache changes only after RpName accepts
        // the name.
        RpName.checkedUpdate(name);
        if (name.isEmpty()) {
            CLIENT_NAMES.remove(playerId);
        } else {
            CLIENT_NAMES.put(playerId, name);
        }
    }

    public static void clearClientNames() {
        CLIENT_NAMES.clear();
    }

    public static String publicName(final ServerPlayer player) {
        return RpName.publicName(player.getData(ModAttachments.PROFILE));
    }

    /**
     * put returns the previous entry, which is null the first time, so the first call always
     * broadcasts, even an empty name. Calling again with an unchanged name such as "Ana" then
     * sends nothing.
     */
    public static void synchronize(final ServerPlayer player) {
        var server = serverThread(player);
        var name = publicName(player);
        var sent = SENT.computeIfAbsent(server, ignored -> new HashMap<>());
        var previous = sent.put(player.getUUID(), name);
        if (!name.equals(previous)) {
            refresh(player);
            PacketDistributor.sendToAllPlayers(
                    new RpNamePackets.Update(player.getUUID(), name));
        }
    }

    /**
     * The serverThread call is made only for its thread check; its result is ignored.
     */
    public static void refresh(final ServerPlayer player) {
        serverThread(player);
        player.refreshDisplayName();
        player.refreshTabListName();
    }

    /**
     * Reset goes first so that names of players no longer online disappear from the recipient's
     * cache. Only nonempty names are then resent.
     */
    public static void sendRoster(final ServerPlayer recipient) {
        var server = serverThread(recipient);
        PacketDistributor.sendToPlayer(recipient, new RpNamePackets.Reset());
        for (var player : server.getPlayerList().getPlayers()) {
            var name = publicName(player);
            if (!name.isEmpty()) {
                PacketDistributor.sendToPlayer(
                        recipient, new RpNamePackets.Update(player.getUUID(), name));
            }
        }
    }

    /**
     * The roster is sent first so the new client knows the others' names. synchronize then always
     * broadcasts this player's own name, because logout removed the SENT entry.
     */
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sendRoster(player);
            synchronize(player);
            refresh(player);
        }
    }

    /**
     * Dropping the SENT entry forces a fresh broadcast on the next login. The empty Update tells
     * clients to remove the cached name.
     */
    public static void onLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            var server = serverThread(player);
            var sent = SENT.get(server);
            if (sent != null) {
                sent.remove(player.getUUID());
            }
            PacketDistributor.sendToAllPlayers(
                    new RpNamePackets.Update(player.getUUID(), ""));
        }
    }

    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        resynchronize(event);
    }

    public static void onDimensionChange(final PlayerEvent.PlayerChangedDimensionEvent event) {
        resynchronize(event);
    }

    private static void resynchronize(final PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player);
            synchronize(player);
            sendRoster(player);
        }
    }

    /**
     * The target's name is sent to the new tracker even when it is empty, which clears any stale
     * entry that recipient may hold.
     */
    public static void onStartTracking(final PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer recipient
                && event.getTarget() instanceof ServerPlayer target) {
            refresh(target);
            PacketDistributor.sendToPlayer(
                    recipient, new RpNamePackets.Update(target.getUUID(), publicName(target)));
        }
    }

    /**
     * Runs every 20 ticks, about once per second at the standard 20 ticks per second. synchronize
     * sends packets only when a name has changed, so most passes send nothing.
     */
    public static void onServerTick(final ServerTickEvent.Post event) {
        if (event.getServer().getTickCount() % 20 == 0) {
            for (var player : event.getServer().getPlayerList().getPlayers()) {
                synchronize(player);
                refresh(player);
            }
        }
    }

    public static void onServerStopped(final ServerStoppedEvent event) {
        SENT.remove(event.getServer());
    }

    /**
     * Throws IllegalStateException when the player has no server or the caller is off the server
     * thread, which protects SENT and the player lists.
     */
    private static MinecraftServer serverThread(final ServerPlayer player) {
        var server = player.getServer();
        if (server == null || !server.isSameThread()) {
            throw new IllegalStateException("Public character names require the server thread.");
        }
        return server;
    }
}
