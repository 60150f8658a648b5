// Stand-in for the Origins mod's origin events (stubs/): what Grant and Revoke share, the entity.
package com.iafenvoy.origins.event;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class OriginEvent extends Event {
    private final Entity entity;

    protected OriginEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
