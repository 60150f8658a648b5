// Stand-in for the Origins mod's RevokeOriginEvent (stubs/): an origin was taken from an entity in a layer.
package com.iafenvoy.origins.event;

import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class RevokeOriginEvent extends OriginEvent {
    public RevokeOriginEvent(Entity entity, Holder<Layer> layer, Holder<Origin> origin) {
        super(entity, layer, origin);
    }
}
