// Stand-in for the Origins mod's GrantOriginEvent (stubs/): an origin was given to an entity in a layer.
package com.iafenvoy.origins.event;

import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class GrantOriginEvent extends OriginEvent {
    public GrantOriginEvent(Entity entity, Holder<Layer> layer, Holder<Origin> origin) {
        super(entity, layer, origin);
    }
}
