// Stand-in for the Origins mod's RevokeOriginEvent (stubs/): an origin was taken from an entity in a layer.
package com.iafenvoy.origins.event;

import net.minecraft.world.entity.Entity;

public class RevokeOriginEvent extends OriginEvent {
    public RevokeOriginEvent(Entity entity) {
        super(entity);
    }
}
