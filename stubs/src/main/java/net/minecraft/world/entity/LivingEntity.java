// Stand-in for Minecraft's LivingEntity (stubs/): health and armour.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(UUID uuid, Level level) {
        super(uuid, level);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    /**
     * Always 0 here; Minecraft reads the armour attribute.
     */
    public int getArmorValue() {
        return 0;
    }
}
