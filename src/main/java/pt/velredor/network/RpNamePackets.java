/*
 * Carries roleplay names to clients: Update pairs a player UUID with a name, and Reset has no body
 * and acts as a bare signal. Both build ids in the velredor namespace directly, so they must not
 * clash with the ids made in ProfilePackets.
 */
package pt.velredor.network;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import pt.velredor.domain.CharacterRules;
import pt.velredor.domain.RpName;

public final class RpNamePackets {
    private RpNamePackets() {
    }

    public record Update(UUID playerId, String name) implements CustomPacketPayload {
        public static final Type<Update> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "velredor", "rp_name"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Update> CODEC = StreamCodec.of(
            (buffer, packet) -> {
                buffer.writeUUID(packet.playerId());
                // The name shares the profile name limit, so any name that fits a profile also
                // fits here.
                buffer.writeUtf(packet.name(), CharacterRules.NAME_LIMIT);
            },
            buffer -> new Update(buffer.readUUID(), buffer.readUtf(CharacterRules.NAME_LIMIT)));

        /**
         * The compact constructor runs for every Update, including those built by the decoder.
         * Received names also pass through RpName.checkedUpdate, and a null playerId throws
         * NullPointerException on either side.
         */
        public Update {
            Objects.requireNonNull(playerId, "playerId");
            name = RpName.checkedUpdate(name);
        }

        @Override
        public Type<Update> type() {
            return TYPE;
        }
    }

    public record Reset() implements CustomPacketPayload {
        public static final Type<Reset> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "velredor", "reset_rp_names"));
        /**
         * A unit codec writes no bytes, and every decode yields this one instance.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Reset> CODEC = StreamCodec.unit(new Reset());

        @Override
        public Type<Reset> type() {
            return TYPE;
        }
    }
}
