// Stand-in for the Origins mod's RevokeOriginEvent (stubs/): an origin was taken from an entity in a layer.
package com.iafenvoy.origins.event;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class RevokeOriginEvent extends EntityEvent {
    public RevokeOriginEvent(Entity entity) {
        super(entity);
    }
}
