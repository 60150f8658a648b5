/*
 * Defines the custom payloads that carry a roleplay character profile between client and server: a
 * profile request flag, a creation draft, an edit of the story fields, and a full state snapshot
 * with statistics, a mode number and an error message. Each record pairs a payload type id with a
 * StreamCodec. The writer and reader in each codec walk the fields in the same order with the same
 * length limits, so any change must be made to both halves together.
 */
package pt.velredor.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import pt.velredor.domain.CharacterDraft;
import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.CharacterRules;
import pt.velredor.domain.PlayerStatistics;
import pt.velredor.domain.RpProgress;
import pt.velredor.domain.SignatureDrawing;

public final class ProfilePackets {
    /**
     * These are plain int codes from 0 to 5, so any of them sent through writeVarInt takes one
     * byte.
     */
    public static final int SYNC = 0;
    public static final int CREATE = 1;
    public static final int VIEW = 2;
    public static final int EDIT = 3;
    public static final int REVEAL = 4;
    public static final int CASH = 5;

    private ProfilePackets() {}

    /**
     * Every payload id shares the "velredor" namespace, so each name passed here must be unique.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> type(String name) {
        // Builds ids such as velredor:request_profile. The generic T is inferred from the field it
        // is assigned to, so one helper serves every record.
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("velredor", name));
    }

    public record Request(boolean open) implements CustomPacketPayload {
        public static final Type<Request> TYPE = ProfilePackets.type("request_profile");
        /**
         * One boolean goes on the wire, and decoding rebuilds the record from it alone.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeBoolean(packet.open()),
            buf -> new Request(buf.readBoolean()));

        /**
         * Sending new Request() asks with open set to true.
         */
        public Request() {
            this(true);
        }

        @Override
        public Type<Request> type() {
            return TYPE;
        }
    }

    public record Create(CharacterDraft draft) implements CustomPacketPayload {
        public static final Type<Create> TYPE = ProfilePackets.type("create_profile");
        public static final StreamCodec<RegistryFriendlyByteBuf, Create> CODEC = StreamCodec.of(
            (buf, packet) -> {
                CharacterDraft d = packet.draft();
                // writeUtf rejects a string over the given limit instead of cutting it. A draft
                // whose name, race, description or signature is too long therefore fails to
                // encode, and readUtf applies the same limit on receipt.
                buf.writeUtf(d.name(), CharacterRules.NAME_LIMIT);
                // Age goes as a VarInt: 0 to 127 take one byte, while a negative age takes five.
                buf.writeVarInt(d.age());
                buf.writeUtf(d.race(), CharacterRules.RACE_LIMIT);
                buf.writeUtf(d.description(), CharacterRules.DESCRIPTION_LIMIT);
                buf.writeUtf(d.signature(), CharacterRules.SIGNATURE_LIMIT);
                buf.writeUtf(d.signatureDrawing(), SignatureDrawing.MAX_LENGTH);
                // The occupation limit 24 is written inline here and in Edit and State, and every
                // copy must match the one the reader uses.
                buf.writeUtf(d.occupation(), 24);
            },
            buf -> new Create(new CharacterDraft(
                buf.readUtf(CharacterRules.NAME_LIMIT), buf.readVarInt(), buf.readUtf(CharacterRules.RACE_LIMIT),
                buf.readUtf(CharacterRules.DESCRIPTION_LIMIT), buf.readUtf(CharacterRules.SIGNATURE_LIMIT),
                buf.readUtf(SignatureDrawing.MAX_LENGTH), buf.readUtf(24))));

        @Override
        public Type<Create> type() {
            return TYPE;
        }
    }

    /**
     * Carries only description, signature, drawing and occupation. Name, age and race are absent,
     * so this payload cannot change them.
     */
    public record Edit(String description, String signature, String signatureDrawing,
                       String occupation) implements CustomPacketPayload {
        public static final Type<Edit> TYPE = ProfilePackets.type("edit_story");
        public static final StreamCodec<RegistryFriendlyByteBuf, Edit> CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeUtf(packet.description(), CharacterRules.DESCRIPTION_LIMIT);
                buf.writeUtf(packet.signature(), CharacterRules.SIGNATURE_LIMIT);
                buf.writeUtf(packet.signatureDrawing(), SignatureDrawing.MAX_LENGTH);
                buf.writeUtf(packet.occupation(), 24);
            },
            buf -> new Edit(buf.readUtf(CharacterRules.DESCRIPTION_LIMIT), buf.readUtf(CharacterRules.SIGNATURE_LIMIT),
                buf.readUtf(SignatureDrawing.MAX_LENGTH), buf.readUtf(24)));

        @Override
        public Type<Edit> type() {
            return TYPE;
        }
    }

    /**
     * A full snapshot sent as one payload: the profile, its RP progress, play statistics, an int
     * mode and an error Component.
     */
    public record State(CharacterProfile profile, PlayerStatistics statistics, int mode,
                        Component error) implements CustomPacketPayload {
        public static final Type<State> TYPE = ProfilePackets.type("profile_state");
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(
            (buf, packet) -> {
                CharacterProfile p = packet.profile();
                // The created flag is written first because it is the first constructor argument
                // read back. Every field after it follows CharacterProfile's constructor order.
                buf.writeBoolean(p.created());
                buf.writeUtf(p.name(), CharacterRules.NAME_LIMIT);
                buf.writeVarInt(p.age());
                buf.writeUtf(p.race(), CharacterRules.RACE_LIMIT);
                buf.writeUtf(p.description(), CharacterRules.DESCRIPTION_LIMIT);
                buf.writeUtf(p.signature(), CharacterRules.SIGNATURE_LIMIT);
                buf.writeUtf(p.origin(), 64);
                // Both balances use fixed eight-byte longs, while play ticks below use a VarLong
                // that shrinks small counts.
                buf.writeLong(p.initialBalance());
                buf.writeLong(p.balance());
                buf.writeUtf(p.signatureDrawing(), SignatureDrawing.MAX_LENGTH);
                RpProgress rp = p.progress();
                buf.writeUtf(rp.occupation(), 24);
                buf.writeVarInt(rp.reputation());
                buf.writeVarInt(rp.missions());
                buf.writeVarInt(rp.medals());
                // The medal travels as its id string of at most 16 chars, and the reader turns it
                // back into a Medal with fromId.
                buf.writeUtf(rp.bestMedal().id(), 16);
                PlayerStatistics stats = packet.statistics();
                buf.writeVarLong(stats.playTicks());
                buf.writeVarInt(stats.creaturesDefeated());
                buf.writeVarInt(stats.bossesDefeated());
                buf.writeVarInt(packet.mode());
                // The error Component is written last through MessageCodec, so its read call must
                // also come last.
                MessageCodec.write(buf, packet.error());
            },
            buf -> new State(
                new CharacterProfile(
                    buf.readBoolean(), buf.readUtf(CharacterRules.NAME_LIMIT), buf.readVarInt(),
                    buf.readUtf(CharacterRules.RACE_LIMIT), buf.readUtf(CharacterRules.DESCRIPTION_LIMIT),
                    buf.readUtf(CharacterRules.SIGNATURE_LIMIT), buf.readUtf(64), buf.readLong(), buf.readLong(),
                    buf.readUtf(SignatureDrawing.MAX_LENGTH),
                    new RpProgress(buf.readUtf(24), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        RpProgress.Medal.fromId(buf.readUtf(16)))),
                new PlayerStatistics(buf.readVarLong(), buf.readVarInt(), buf.readVarInt()),
                buf.readVarInt(), MessageCodec.read(buf)));

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }
}
