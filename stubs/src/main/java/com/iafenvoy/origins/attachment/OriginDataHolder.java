// Stand-in for the Origins mod's OriginDataHolder (stubs/): the origin chosen in each layer, one holder per
// player id (the server and the client player of one id share it).
package com.iafenvoy.origins.attachment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.layer.LayerRegistries;
import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;

public final class OriginDataHolder {
    private static final Map<UUID, OriginDataHolder> HOLDERS = new HashMap<>();

    private final Player player;
    private final Map<Holder<Layer>, Holder<Origin>> origins = new LinkedHashMap<>();

    private OriginDataHolder(Player player) {
        this.player = player;
    }

    public static OriginDataHolder get(Player player) {
        return HOLDERS.computeIfAbsent(player.getUUID(), id -> new OriginDataHolder(player));
    }

    public Map<Holder<Layer>, Holder<Origin>> getOrigins() {
        return origins;
    }

    public boolean hasOriginInLayer(Holder<Layer> layer) {
        return origins.containsKey(layer);
    }

    /** Enabled layers with options and no origin yet, in layer order. */
    public List<Holder<Layer>> pendingLayers() {
        RegistryAccess access = player.registryAccess();
        return LayerRegistries.streamAvailableLayers(access)
                .filter(layer -> !hasOriginInLayer(layer) && layer.value().getOriginOptionCount(player) > 0).toList();
    }

    public boolean hasAllOrigins() {
        return pendingLayers().isEmpty();
    }
}
