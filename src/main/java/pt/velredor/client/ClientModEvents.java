package pt.velredor.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Regista o atalho de teclado do perfil. A tecla é configurável no menu de
 * controlos do Minecraft.
 */
@EventBusSubscriber(modid = "velredor", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    /**
     * Defaults to P. The strings are translation keys for the controls menu.
     */
    public static final KeyMapping PROFILE_KEY = new KeyMapping(
            "key.velredor.profile",
            InputConstants.KEY_P,
            "key.categories.velredor"
    );

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registering here makes the key listed and rebindable.
        event.register(PROFILE_KEY);
    }
}
