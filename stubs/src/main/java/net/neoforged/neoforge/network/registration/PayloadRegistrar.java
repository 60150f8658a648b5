// Stand-in for NeoForge's PayloadRegistrar (stubs/): records each payload's codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Only playToServer and playToClient exist here, while NeoForge's registrar also registers
 * bidirectional and configuration-phase payloads.
 */
public class PayloadRegistrar {
    /** Every registered payload by id, as the network channel knows them. */
    public static final Map<ResourceLocation, Channel<?>> CHANNELS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public record Channel<T extends CustomPacketPayload>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, new Channel<>(version, codec, handler, true));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, new Channel<>(version, codec, handler, false));
    }

    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Channel<?> channel) {
        if (CHANNELS.putIfAbsent(type.id(), channel) != null) throw new IllegalStateException("Payload registered twice: " + type.id());
        return this;
    }
}
