/*
 * Registers the "profile" attachment that holds each player's CharacterProfile. It starts from
 * CharacterProfile.empty, is saved with ProfileStorage.CODEC and is copied across death.
 * CashService reads and replaces it through PROFILE.
 */
package pt.velredor;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.ProfileStorage;

public final class ModAttachments {
    private static final DeferredRegister<AttachmentType<?>> REGISTER =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, VelreDor.MOD_ID);

    /**
     * The supplier resolves only after register has run on the mod bus.
     */
    public static final Supplier<AttachmentType<CharacterProfile>> PROFILE = REGISTER.register(
            "profile",
            () -> AttachmentType.builder(CharacterProfile::empty)
                    .serialize(ProfileStorage.CODEC)
                    .copyOnDeath()
                    .build());

    private ModAttachments() {
    }

    public static void register(IEventBus bus) {
        REGISTER.register(bus);
    }
}
