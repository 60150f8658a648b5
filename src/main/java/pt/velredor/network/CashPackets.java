/*
 * Defines the cash exchange payloads. The client sends a Request with an action code, and the
 * server replies with a Result that holds a success flag and a chat message.
 */
package pt.velredor.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class CashPackets {
	/**
	 * Action codes travel as a varint in Request.action. CashService decides which of amount,
	 * denomination and quantity each code uses.
	 */
	public static final int WITHDRAW = 0;
	public static final int DEPOSIT = 1;
	public static final int WITHDRAW_PIECES = 2;
	public static final int DEPOSIT_PIECES = 3;
	public static final int DEPOSIT_ALL = 4;

	private CashPackets() {
	}

	/**
	 * The encoder and decoder must handle the fields in the same order: action, amount,
	 * denomination, quantity.
	 */
	public record Request(int action, long amount, String denomination, int quantity)
			implements CustomPacketPayload {
		public static final Type<Request> TYPE = new Type<>(
				ResourceLocation.fromNamespaceAndPath("velredor", "cash_exchange"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
				StreamCodec.of(
						(buf, request) -> {
							buf.writeVarInt(request.action());
							buf.writeLong(request.amount());
							// Caps the denomination at 24 characters on both sides. writeUtf
							// throws on a longer string, and readUtf rejects one.
							buf.writeUtf(request.denomination(), 24);
							buf.writeVarInt(request.quantity());
						},
						buf -> new Request(
								buf.readVarInt(),
								buf.readLong(),
								buf.readUtf(24),
								buf.readVarInt()));

		@Override
		public Type<Request> type() {
			return TYPE;
		}
	}

	/**
	 * The message is sent as component JSON through MessageCodec, so translatable keys are
	 * resolved in the client's language.
	 */
	public record Result(boolean success, Component message) implements CustomPacketPayload {
		public static final Type<Result> TYPE = new Type<>(
				ResourceLocation.fromNamespaceAndPath("velredor", "cash_result"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
				StreamCodec.of(
						(buf, result) -> {
							buf.writeBoolean(result.success());
							MessageCodec.write(buf, result.message());
						},
						buf -> new Result(buf.readBoolean(), MessageCodec.read(buf)));

		@Override
		public Type<Result> type() {
			return TYPE;
		}
	}
}
