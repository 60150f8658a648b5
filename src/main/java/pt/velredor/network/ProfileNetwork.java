/*
 * Registers every profile, name and cash payload and handles the server-side requests. Each server
 * handler replies through send or a CashPackets.Result. Failures are reported by catching
 * IllegalArgumentException and passing its message to ModMessages.error, which turns the
 * Portuguese text into a translation key. send gathers statistics, refreshes the Origins-backed
 * profile and roleplay names, then sends a State packet with a screen mode and an error component.
 */
package pt.velredor.network;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import pt.velredor.CashService;
import pt.velredor.ModAttachments;
import pt.velredor.RpNames;
import pt.velredor.ServerConfig;
import pt.velredor.client.ClientState;
import pt.velredor.client.RpNamesClient;
import pt.velredor.compat.NotificationsBridge;
import pt.velredor.compat.OriginsBridge;
import pt.velredor.domain.CharacterDraft;
import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.CharacterRules;
import pt.velredor.domain.PlayerStatistics;
import pt.velredor.i18n.ModMessages;

public final class ProfileNetwork {
	private ProfileNetwork() {
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		// Both sides must register the same version string for these payloads.
		PayloadRegistrar registrar = event.registrar("7");

		// Client handlers use enqueueWork so that client state is changed on the game thread.
		registrar.playToClient(RpNamePackets.Update.TYPE, RpNamePackets.Update.CODEC,
				(packet, context) -> context.enqueueWork(() -> RpNamesClient.accept(packet)));
		registrar.playToClient(RpNamePackets.Reset.TYPE, RpNamePackets.Reset.CODEC,
				(packet, context) -> context.enqueueWork(RpNamesClient::reset));

		registrar.playToServer(
				ProfilePackets.Request.TYPE,
				ProfilePackets.Request.CODEC,
				(packet, context) -> {
					if (context.player() instanceof ServerPlayer player) {
						// SYNC when not opening, CREATE when no character exists yet, VIEW when
						// one does.
						send(player, packet.open()
								? player.getData(ModAttachments.PROFILE).created() ? ProfilePackets.VIEW : ProfilePackets.CREATE
								: ProfilePackets.SYNC, "");
					}
				});
		registrar.playToServer(
				ProfilePackets.Create.TYPE,
				ProfilePackets.Create.CODEC,
				ProfileNetwork::create);
		registrar.playToServer(
				ProfilePackets.Edit.TYPE,
				ProfilePackets.Edit.CODEC,
				ProfileNetwork::edit);
		registrar.playToClient(
				ProfilePackets.State.TYPE,
				ProfilePackets.State.CODEC,
				(packet, context) -> context.enqueueWork(() -> ClientState.accept(packet)));
		// On success, the message goes both to the notification bridge and back as a successful
		// Result. Only IllegalArgumentException is turned into a failed Result; any other
		// exception is not caught here.
		registrar.playToServer(CashPackets.Request.TYPE, CashPackets.Request.CODEC, (packet, context) -> {
			if (context.player() instanceof ServerPlayer player) {
				try {
					Component message = CashService.perform(player, packet);
					NotificationsBridge.send(player, "info", message);
					PacketDistributor.sendToPlayer(player, new CashPackets.Result(true, message));
				} catch (IllegalArgumentException exception) {
					PacketDistributor.sendToPlayer(
							player, new CashPackets.Result(false, ModMessages.error(exception.getMessage())));
				}
			}
		});
		registrar.playToClient(CashPackets.Result.TYPE, CashPackets.Result.CODEC,
				(packet, context) -> context.enqueueWork(() -> ClientState.cashResult(packet)));
	}

	private static void create(ProfilePackets.Create packet, IPayloadContext context) {
		if (!(context.player() instanceof ServerPlayer player)) {
			return;
		}
		try {
			// The draft is checked against Origins before the rules run. A rejection throws
			// IllegalArgumentException and lands in the same catch block.
			CharacterDraft draft = OriginsBridge.verifiedDraft(player, packet.draft());
			CharacterProfile profile = CharacterRules.create(
					player.getData(ModAttachments.PROFILE),
					draft,
					ServerConfig.settings(),
					ThreadLocalRandom.current(),
					Set.of(draft.race()));
			// The profile is stored before send, which builds the State from the player's current
			// data.
			player.setData(ModAttachments.PROFILE, profile);
			send(player, ProfilePackets.REVEAL, "");
		} catch (IllegalArgumentException exception) {
			// On failure, a player who already has a character reopens VIEW and others return to
			// CREATE, along with the error text.
			send(player, player.getData(ModAttachments.PROFILE).created() ? ProfilePackets.VIEW : ProfilePackets.CREATE,
					exception.getMessage());
		}
	}

	private static void edit(ProfilePackets.Edit packet, IPayloadContext context) {
		if (!(context.player() instanceof ServerPlayer player)) {
			return;
		}
		try {
			player.setData(ModAttachments.PROFILE, CharacterRules.editStory(
					player.getData(ModAttachments.PROFILE),
					packet.description(),
					packet.signature(),
					packet.signatureDrawing(),
					packet.occupation()));
			send(player, ProfilePackets.VIEW, "");
		} catch (IllegalArgumentException exception) {
			// Keeps the player in EDIT mode so they can correct the fields that caused the error.
			send(player, ProfilePackets.EDIT, exception.getMessage());
		}
	}

	/**
	 * An empty error turns into Component.empty() in ModMessages.error, so no error is shown. An
	 * unmapped non-empty text shows the generic action_failed message.
	 */
	public static void send(ServerPlayer player, int mode, String error) {
		ServerStatsCounter counter = player.getStats();
		// The two kill counts are added as long to avoid int overflow and are then clamped. For
		// example, Integer.MAX_VALUE plus 1 gives 2147483648, which clamps back to 2147483647.
		long bosses = (long) counter.getValue(Stats.ENTITY_KILLED.get(EntityType.WITHER))
				+ counter.getValue(Stats.ENTITY_KILLED.get(EntityType.ENDER_DRAGON));
		PlayerStatistics statistics = new PlayerStatistics(
				Math.max(0, counter.getValue(Stats.CUSTOM.get(Stats.PLAY_TIME))),
				Math.max(0, counter.getValue(Stats.CUSTOM.get(Stats.MOB_KILLS))),
				Math.clamp(bosses, 0, Integer.MAX_VALUE));
		CharacterProfile profile = OriginsBridge.synchronize(player);
		// Names are synchronised before the State packet is sent.
		RpNames.synchronize(player);
		PacketDistributor.sendToPlayer(
				player,
				new ProfilePackets.State(profile, statistics, mode, ModMessages.error(error)));
	}
}
