// Stand-in for the Origins mod's GrantOriginEvent (stubs/): an origin was given to an entity in a layer.
package com.iafenvoy.origins.event;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class GrantOriginEvent extends EntityEvent {
    public GrantOriginEvent(Entity entity) {
        super(entity);
    }
}
