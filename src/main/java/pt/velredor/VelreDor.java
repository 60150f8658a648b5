/*
 * Serves as the mod entry point. The constructor registers attachments, items, network payloads
 * and the server config on the mod bus. It then subscribes the RpNames, ServerEvents and
 * RpCommands handlers to the game event bus.
 */
package pt.velredor;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

import pt.velredor.network.ProfileNetwork;

@Mod(VelreDor.MOD_ID)
public final class VelreDor {
    /**
     * Namespace used by the attachment, item and creative-tab deferred registers.
     */
    public static final String MOD_ID = "velredor";
    public static final Logger LOGGER = LogUtils.getLogger();

    public VelreDor(IEventBus modBus, ModContainer container) {
        // The deferred registers only attach here; their entries are created later, when the mod
        // bus fires registry events.
        ModAttachments.register(modBus);
        CurrencyItems.register(modBus);
        modBus.addListener(ProfileNetwork::register);
        // A SERVER config is loaded per world on the server.
        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);

        // Listeners on NeoForge.EVENT_BUS run during gameplay, such as login, respawn, dimension
        // change, ticks and command registration, rather than during mod loading.
        NeoForge.EVENT_BUS.addListener(RpNames::onNameFormat);
        NeoForge.EVENT_BUS.addListener(RpNames::onTabListNameFormat);
        NeoForge.EVENT_BUS.addListener(RpNames::onLogin);
        NeoForge.EVENT_BUS.addListener(RpNames::onLogout);
        NeoForge.EVENT_BUS.addListener(RpNames::onRespawn);
        NeoForge.EVENT_BUS.addListener(RpNames::onDimensionChange);
        NeoForge.EVENT_BUS.addListener(RpNames::onStartTracking);
        NeoForge.EVENT_BUS.addListener(RpNames::onServerTick);
        NeoForge.EVENT_BUS.addListener(RpNames::onServerStopped);
        NeoForge.EVENT_BUS.addListener(ServerEvents::onLogin);
        NeoForge.EVENT_BUS.addListener(ServerEvents::onRespawn);
        NeoForge.EVENT_BUS.addListener(ServerEvents::onDimensionChange);
        NeoForge.EVENT_BUS.addListener(RpCommands::register);
    }
}
