package pt.velredor.client;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.PlayerStatistics;
import pt.velredor.network.CashPackets;
import pt.velredor.network.ProfilePackets;

/**
 * Última ficha recebida do servidor. Enquanto o perfil ou o câmbio estão
 * abertos, pede-se uma atualização periódica para manter os dados vivos.
 */
@EventBusSubscriber(modid = "velredor", value = Dist.CLIENT)
public final class ClientState {
    private static CharacterProfile profile = CharacterProfile.empty();
    private static PlayerStatistics statistics = PlayerStatistics.EMPTY;
    private static int refreshTicks;
    /**
     * 1 means the creation screen should open as soon as no other screen is shown.
     */
    private static int pending;
    /**
     * Lets reset run once on leaving a world instead of every tick outside it.
     */
    private static boolean wasInWorld;

    private ClientState() {
    }

    public static CharacterProfile profile() {
        return profile;
    }

    public static PlayerStatistics statistics() {
        return statistics;
    }

    @SubscribeEvent
    public static void disconnected(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    private static void reset() {
        profile = CharacterProfile.empty();
        statistics = PlayerStatistics.EMPTY;
        refreshTicks = 0;
        pending = 0;
        wasInWorld = false;
        // Descarta também o estado em memória da criação de origens.
        OriginsCreationFlow.reset();
    }

    /**
     * CREATE queues creation; VIEW profile, EDIT editing, REVEAL destiny and CASH exchange. VIEW
     * to CASH act only on a created profile. Any other mode just replaces the data.
     */
    public static void accept(ProfilePackets.State packet) {
        profile = packet.profile();
        statistics = packet.statistics();
        Minecraft minecraft = Minecraft.getInstance();
        // Um erro do servidor fica visível no ecrã de criação em vez de mudar de ecrã.
        if (!packet.error().getString().isEmpty() && minecraft.screen instanceof CharacterCreationScreen creation
                && (!profile.created() || creation.isEditing())) {
            creation.serverError(packet.error());
            return;
        }
        if (packet.mode() == ProfilePackets.VIEW && profile.created()) {
            minecraft.setScreen(new CharacterProfileScreen());
            // Clears any queued creation so it cannot open later over this screen.
            pending = 0;
        } else if (packet.mode() == ProfilePackets.CREATE && !profile.created()) {
            pending = 1;
        } else if (packet.mode() == ProfilePackets.EDIT && profile.created()) {
            minecraft.setScreen(new CharacterCreationScreen(true));
        } else if (packet.mode() == ProfilePackets.REVEAL && profile.created()) {
            pending = 0;
            minecraft.setScreen(new DestinyRevealScreen(profile));
        } else if (packet.mode() == ProfilePackets.CASH && profile.created()) {
            minecraft.setScreen(new CurrencyExchangeScreen());
            pending = 0;
        }
    }

    public static void cashResult(CashPackets.Result result) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof CurrencyExchangeScreen exchange) exchange.serverResult(result);
    }

    @SubscribeEvent
    public static void profileKey(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        // Drains every queued press. The server's reply decides which screen opens.
        while (ClientModEvents.PROFILE_KEY.consumeClick()) {
            if (minecraft.screen == null) {
                // Se o atalho coincide com o das interações sociais, consome
                // também esses cliques para não abrir os dois ecrãs.
                if (ClientModEvents.PROFILE_KEY.same(minecraft.options.keySocialInteractions)) {
                    while (minecraft.options.keySocialInteractions.consumeClick()) {
                    }
                }
                PacketDistributor.sendToServer(new ProfilePackets.Request());
            }
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            // Backup to LoggingOut, in case the world goes away without that event.
            if (wasInWorld) reset();
            refreshTicks = 0;
            return;
        }
        wasInWorld = true;
        OriginsCreationFlow.tick();
        if (pending == 1 && minecraft.screen == null) {
            pending = 0;
            minecraft.setScreen(new CharacterCreationScreen(false));
        }
        // Parsed as (neither profile nor exchange open) or paused. Otherwise a refresh is
        // requested every 40 ticks, about 2 s at 20 ticks per second.
        if (!(minecraft.screen instanceof CharacterProfileScreen)
                && !(minecraft.screen instanceof CurrencyExchangeScreen)
                || minecraft.isPaused()) refreshTicks = 0;
        else if (++refreshTicks >= 40) {
            refreshTicks = 0;
            PacketDistributor.sendToServer(new ProfilePackets.Request(false));
        }
    }
}
