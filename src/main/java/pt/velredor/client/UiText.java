/*
 * Turns translation keys and stored values into display text through `ModMessages`. It reads race
 * and class names from the Origins registry and from `OriginsBridge` for the local player. `c`
 * returns a component and `s` flattens one to a string; the other helpers build on those or on
 * `ModMessages.label` with a fixed category.
 */
package pt.velredor.client;

import com.iafenvoy.origins.data.origin.Origin;
import com.iafenvoy.origins.data.origin.OriginRegistries;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import pt.velredor.compat.OriginsBridge;
import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.domain.RpProgress;
import pt.velredor.i18n.ModMessages;

final class UiText {
    private UiText() {
    }

    static Component c(String key, Object... args) {
        return ModMessages.tr(key, args);
    }

    static String s(String key, Object... args) {
        return c(key, args).getString();
    }

    static String error(String message) {
        return ModMessages.error(message).getString();
    }

    static String race(String value) {
        // The sentinel for no origin maps straight to the "none" text, without any registry
        // lookup.
        if (value.equals(OriginsBridge.NO_ORIGIN))
            return s("gui.velredor.origins.none");
        ResourceLocation id = ResourceLocation.tryParse(value);
        LocalPlayer player = Minecraft.getInstance().player;
        // The colon check limits registry lookups to namespaced ids. Lookups also need a local
        // player, whose registry access holds the origin registry.
        if (value.contains(":") && id != null && player != null) {
            var registry = player.registryAccess().registry(OriginRegistries.ORIGIN_KEY);
            var holder = registry.flatMap(r -> r.getHolder(ResourceKey.create(OriginRegistries.ORIGIN_KEY, id)));
            if (holder.isPresent())
                return Origin.getName(holder.get()).getString();
        }
        // A value not found in the registry, or any lookup made with no player, falls back to the
        // `race` label table.
        return ModMessages.label("race", value).getString();
    }

    /**
     * Returns the chosen race's name. With none chosen, it shows "none" once `OriginsBridge.ready`
     * reports data is in, and "pending" before then.
     */
    static String selectedRace() {
        var player = Minecraft.getInstance().player;
        return OriginsBridge.race(player).map(c -> c.name().getString())
                .orElseGet(() -> s(
                        OriginsBridge.ready(player) ? "gui.velredor.origins.none" : "gui.velredor.origins.pending"));
    }

    /**
     * The `origins_classes` mod check comes before the readiness check, so a missing mod shows its
     * own message instead of "pending" or "none".
     */
    static String playerClass() {
        var player = Minecraft.getInstance().player;
        return OriginsBridge.playerClass(player).map(c -> c.name().getString())
                .orElseGet(() -> s(!ModList.get().isLoaded("origins_classes") ? "gui.velredor.origins.classes_absent"
                        : OriginsBridge.ready(player) ? "gui.velredor.origins.none"
                                : "gui.velredor.origins.pending"));
    }

    static String origin(String value) {
        return ModMessages.label("origin", value).getString();
    }

    static String occupation(String value) {
        return ModMessages.label("occupation", value).getString();
    }

    static String rank(String value) {
        return ModMessages.label("rank", value).getString();
    }

    /**
     * Medals are looked up by their id, not by their enum name.
     */
    static String medal(RpProgress.Medal value) {
        return ModMessages.label("medal", value.id()).getString();
    }

    static Component denomination(CurrencyDenomination value) {
        return ModMessages.denomination(value);
    }
}
