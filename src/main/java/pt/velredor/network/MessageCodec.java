/*
 * Sends chat components as JSON text produced by the component codec. Both write and read are
 * capped at LIMIT characters.
 */
package pt.velredor.network;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

final class MessageCodec {
	/**
	 * Shared by write and read. If a message's JSON is longer than this, writeUtf throws.
	 */
	private static final int LIMIT = 8_192;

	private MessageCodec() {
	}

	static void write(RegistryFriendlyByteBuf buffer, Component message) {
		buffer.writeUtf(
				ComponentSerialization.CODEC
						.encodeStart(JsonOps.INSTANCE, message)
						.getOrThrow()
						.toString(),
				LIMIT);
	}

	/**
	 * getOrThrow throws if the received JSON is not a valid component.
	 */
	static Component read(RegistryFriendlyByteBuf buffer) {
		return ComponentSerialization.CODEC
				.parse(JsonOps.INSTANCE, JsonParser.parseString(buffer.readUtf(LIMIT)))
				.getOrThrow();
	}
}
