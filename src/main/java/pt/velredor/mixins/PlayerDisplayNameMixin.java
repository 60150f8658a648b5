/*
 * Replaces a player's display name with its roleplay name, using server data for server players
 * and synced client data for client-side players.
 */
package pt.velredor.mixins;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pt.velredor.RpNames;

/** Put the roleplay name on Minecraft's own display name. */
@Mixin(Player.class)
public abstract class PlayerDisplayNameMixin {
	@Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
	private void velredor$decoratePublicName(CallbackInfoReturnable<Component> callback) {
		// The double cast is needed because the mixin class is not declared as a Player subtype;
		// at runtime this object is the Player.
		Player player = (Player) (Object) this;
		// A server-side Player that is not a ServerPlayer gets "", which leaves the vanilla name
		// in place.
		String name = player instanceof ServerPlayer serverPlayer
				? RpNames.publicName(serverPlayer)
				: player.level().isClientSide() ? RpNames.clientName(player.getUUID()) : "";
		if (!name.isEmpty()) {
			// Passes a mutable copy of the vanilla result, so the original component is not
			// changed.
			callback.setReturnValue(RpNames.withPublicMetadata(
					player, callback.getReturnValue().copy(), name));
		}
	}
}
