/*
 * Reads a player's selections from the Origins mod and turns them into data for the character
 * profile. choices gathers the visible, non-empty selection of each layer, race and playerClass
 * pick from that list by layer id, and pendingLayers lists layers still waiting for a choice.
 * verifiedDraft and synchronize copy the race selection into a CharacterDraft or into the stored
 * CharacterProfile attachment, using NO_ORIGIN when no race-like layer has a choice.
 */
package pt.velredor.compat;

import com.iafenvoy.origins.attachment.OriginDataHolder;
import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.layer.LayerRegistries;
import com.iafenvoy.origins.data.origin.Origin;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import pt.velredor.ModAttachments;
import pt.velredor.domain.CharacterDraft;
import pt.velredor.domain.CharacterProfile;

public final class OriginsBridge {
    public static final ResourceLocation RACE_LAYER = ResourceLocation.fromNamespaceAndPath("origins", "origin");
    public static final ResourceLocation CLASS_LAYER = ResourceLocation.fromNamespaceAndPath("origins_classes", "class");
    public static final String NO_ORIGIN = "origins:none";

    private OriginsBridge() {
    }

    public record Choice(ResourceLocation layerId, Holder<Layer> layer, ResourceLocation id, Holder<Origin> origin) {
        public Component name() {
            return Origin.getName(origin);
        }

        public Component description() {
            return Origin.getDescription(origin);
        }
    }

    /**
     * Returns an empty list when the layer registry is absent or the player has no origin data.
     * Entries are dropped when the layer is disabled or hidden, the origin is Origin.EMPTY, or
     * either holder has no registry key. The rest are ordered by Layer's own comparison and then
     * by layer id text, so equal layers still come out in a fixed order.
     */
    public static List<Choice> choices(Player player) {
        if (player == null || player.registryAccess().registry(LayerRegistries.LAYER_KEY).isEmpty())
            return List.of();
        OriginDataHolder holder = OriginDataHolder.get(player);
        if (holder == null)
            return List.of();
        return holder.getOrigins().entrySet().stream()
                .filter(e -> e.getKey().value().enabled() && !e.getKey().value().hidden())
                .filter(e -> e.getValue().value() != Origin.EMPTY)
                .filter(e -> e.getKey().unwrapKey().isPresent() && e.getValue().unwrapKey().isPresent())
                .map(e -> new Choice(e.getKey().unwrapKey().orElseThrow().location(), e.getKey(), e.getValue().unwrapKey().orElseThrow().location(), e.getValue()))
                .sorted(Comparator.comparing((Choice c) -> c.layer().value())
                        .thenComparing(c -> c.layerId().toString()))
                .toList();
    }

    /**
     * Prefers the origins:origin layer. If that layer has no choice, it falls back to the first
     * non-class layer in choices order, so another visible layer can still supply the race.
     */
    public static Optional<Choice> race(Player player) {
        List<Choice> choices = choices(player);
        return choices.stream().filter(c -> c.layerId().equals(RACE_LAYER)).findFirst()
                .or(() -> choices.stream().filter(c -> !c.layerId().equals(CLASS_LAYER)).findFirst());
    }

    public static Optional<Choice> playerClass(Player player) {
        return choices(player).stream().filter(c -> c.layerId().equals(CLASS_LAYER)).findFirst();
    }

    public static boolean ready(Player player) {
        if (player == null || player.registryAccess().registry(LayerRegistries.LAYER_KEY).isEmpty())
            return false;
        OriginDataHolder holder = OriginDataHolder.get(player);
        return holder != null && holder.hasAllOrigins();
    }

    /**
     * Keeps layers where the player has no origin yet and at least one option is offered. They are
     * sorted with the race layer first, the class layer second and all others after, then by Layer
     * order and finally by id text.
     */
    public static List<Holder<Layer>> pendingLayers(Player player) {
        if (player == null || player.registryAccess().registry(LayerRegistries.LAYER_KEY).isEmpty()) {
            return List.of();
        }
        OriginDataHolder data = OriginDataHolder.get(player);
        if (data == null) {
            return List.of();
        }
        return LayerRegistries.streamAvailableLayers(player.registryAccess())
                .filter(h -> !data.hasOriginInLayer(h) && h.value().getOriginOptionCount(player) > 0)
                .sorted(Comparator
                        .comparingInt((Holder<Layer> h) -> h.is(RACE_LAYER) ? 0 : h.is(CLASS_LAYER) ? 1 : 2)
                        .thenComparing(Holder::value)
                        .thenComparing(h -> h.unwrapKey().orElseThrow().location().toString()))
                .toList();
    }

    /**
     * Throws until every layer has an origin. It then replaces the draft's race with the chosen
     * race id, or NO_ORIGIN when none is found, and copies every other field unchanged.
     */
    public static CharacterDraft verifiedDraft(ServerPlayer player, CharacterDraft draft) {
        if (!ready(player)) {
            throw new IllegalArgumentException("Escolhe primeiro a tua origem e classe no Origins.");
        }
        String raceId = race(player).map(c -> c.id().toString()).orElse(NO_ORIGIN);
        return new CharacterDraft(draft.name(), draft.age(), raceId, draft.description(), draft.signature(), draft.signatureDrawing(), draft.occupation());
    }

    /**
     * Profiles not yet created are returned untouched. Otherwise the race is rewritten and stored
     * only when a race is selected and its id differs from the stored one, so an unchanged
     * selection never writes the attachment.
     */
    public static CharacterProfile synchronize(ServerPlayer player) {
        CharacterProfile profile = player.getData(ModAttachments.PROFILE);
        if (!profile.created()) {
            return profile;
        }
        Optional<Choice> selected = race(player);
        if (selected.isPresent() && !selected.get().id().toString().equals(profile.race())) {
            profile = profile.withRace(selected.get().id().toString());
            player.setData(ModAttachments.PROFILE, profile);
        }
        return profile;
    }

}
