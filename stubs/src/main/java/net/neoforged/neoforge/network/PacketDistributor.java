// Stand-in for NeoForge's PacketDistributor (stubs/): each payload is encoded through its StreamCodec into bytes
// when sent, queued, and decoded and handled by the other side when the launcher delivers the queue (each tick).
// Packets for players other than the client's own are printed, not run.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Deque;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private record Packet(ServerPlayer player, PayloadRegistrar.Channel<?> channel, ByteBuf bytes, String id) {}

    private static final Deque<Packet> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Packet> TO_CLIENTS = new ArrayDeque<>();

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        queue(TO_SERVER, sender, payload, true);
        for (CustomPacketPayload more : payloads) queue(TO_SERVER, sender, more, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        queue(TO_CLIENTS, player, payload, false);
        for (CustomPacketPayload more : payloads) queue(TO_CLIENTS, player, more, false);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    @SuppressWarnings("unchecked")
    private static void queue(Deque<Packet> queue, ServerPlayer player, CustomPacketPayload payload, boolean toServer) {
        PayloadRegistrar.Channel<?> channel = PayloadRegistrar.CHANNELS.get(payload.type().id());
        if (channel == null || channel.toServer() != toServer) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload.type().id());
        }
        ByteBuf bytes = Unpooled.buffer();
        ((StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) channel.codec()).encode(new RegistryFriendlyByteBuf(bytes), payload);
        queue.add(new Packet(player, channel, bytes, payload.type().id().toString()));
    }

    /** Handles every payload sent to the server so far. */
    public static void deliverToServer() {
        while (!TO_SERVER.isEmpty()) {
            Packet packet = TO_SERVER.poll();
            ServerPlayer sender = packet.player().getServer().getPlayerList().getPlayer(packet.player().getUUID());
            if (sender != null) handle(packet, sender);
        }
    }

    /** A player's connection closed: what is still queued to or from it is lost. */
    public static void disconnect(ServerPlayer player) {
        TO_SERVER.removeIf(packet -> packet.player().getUUID().equals(player.getUUID()));
        TO_CLIENTS.removeIf(packet -> packet.player().getUUID().equals(player.getUUID()));
    }

    /** Delivers every payload sent to clients so far: printed for each player, run for the client's own. */
    public static void deliverToClients() {
        while (!TO_CLIENTS.isEmpty()) {
            Packet packet = TO_CLIENTS.poll();
            System.out.println("[packet " + packet.player().getGameProfile().getName() + "] " + packet.id());
            Player local = Minecraft.getInstance().player;
            if (local != null && local.getUUID().equals(packet.player().getUUID())) handle(packet, local);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Packet packet, Player receiver) {
        PayloadRegistrar.Channel<T> channel = (PayloadRegistrar.Channel<T>) packet.channel();
        T payload = ((StreamCodec<? super RegistryFriendlyByteBuf, T>) channel.codec()).decode(new RegistryFriendlyByteBuf(packet.bytes()));
        channel.handler().handle(payload, () -> receiver);
    }
}
