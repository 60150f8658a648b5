// Stand-in for the Origins mod's Layer (stubs/): an ordered slot of origins a player picks one from.
package com.iafenvoy.origins.data.layer;

import java.util.List;

import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public record Layer(Component name, int order, boolean enabled, boolean hidden, List<Holder<Origin>> origins) implements Comparable<Layer> {
    public int getOriginOptionCount(Player player) {
        return origins.size();
    }

    @Override
    public int compareTo(Layer other) {
        return Integer.compare(order, other.order);
    }
}
