// Stand-in for the Origins mod's origin events (stubs/): what Grant and Revoke share, an entity, a layer, an origin.
package com.iafenvoy.origins.event;

import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class OriginEvent extends Event {
    private final Entity entity;
    private final Holder<Layer> layer;
    private final Holder<Origin> origin;

    protected OriginEvent(Entity entity, Holder<Layer> layer, Holder<Origin> origin) {
        this.entity = entity;
        this.layer = layer;
        this.origin = origin;
    }

    public Entity getEntity() {
        return entity;
    }

    public Holder<Layer> getLayer() {
        return layer;
    }

    public Holder<Origin> getOrigin() {
        return origin;
    }
}
