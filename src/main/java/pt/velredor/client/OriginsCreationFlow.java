/*
 * Coordinates the origin picker from the Origins library with character creation through three
 * static fields. A picker that opens while a player is in a world and the profile is not yet
 * created, and that this class did not start, is cancelled and stored. open launches a picker for
 * the pending layers with choosing set, or the plain origins view if no layers are pending. tick
 * returns to the creation draft once the picker has closed and the bridge reports ready, and
 * otherwise reopens a stored picker once the profile exists and no screen is open.
 */
package pt.velredor.client;

import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.screen.ChooseOriginScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import pt.velredor.compat.OriginsBridge;

/**
 * Controla o ChooseOriginScreen durante a criação: adia-o enquanto a personagem não existe e,
 * depois de escolhida a origem, devolve o jogador ao ecrã de criação.
 */
@EventBusSubscriber(modid = "velredor", value = Dist.CLIENT)
public final class OriginsCreationFlow {
    private static ChooseOriginScreen deferred;
    private static CharacterCreationScreen parent;
    private static boolean choosing;

    private OriginsCreationFlow() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void opening(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is intercepted without a player and a level.
        if (mc.player == null || mc.level == null) return;
        if (event.getNewScreen() instanceof ChooseOriginScreen screen
                && !choosing && !ClientState.profile().created()) {
            // Guarda o ecrã para o abrir depois de a personagem estar criada.
            deferred = screen;
            event.setCanceled(true);
        }
    }

    static void open(CharacterCreationScreen draft) {
        Minecraft mc = Minecraft.getInstance();
        List<Holder<Layer>> layers = OriginsBridge.pendingLayers(mc.player);
        if (layers.isEmpty()) {
            mc.setScreen(new OriginsViewScreen(draft));
            return;
        }
        // A stored picker is dropped because this one replaces it; choosing lets the new screen
        // past the opening hook.
        deferred = null;
        parent = draft;
        choosing = true;
        mc.setScreen(new ChooseOriginScreen(layers, 0, false));
    }

    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // A null screen means the picker has closed; the draft comes back only once
        // OriginsBridge.ready also holds for the player.
        if (choosing && parent != null && mc.screen == null && OriginsBridge.ready(mc.player)) {
            CharacterCreationScreen draft = parent;
            // Reset runs before setScreen, so the opening hook and later ticks already see
            // choosing as false.
            reset();
            mc.setScreen(draft);
            return;
        }
        if (deferred != null && ClientState.profile().created() && mc.screen == null) {
            ChooseOriginScreen screen = deferred;
            deferred = null;
            mc.setScreen(screen);
        }
    }

    static void reset() {
        deferred = null;
        parent = null;
        choosing = false;
    }
}
