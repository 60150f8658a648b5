// Stand-in for Minecraft's EntityType (stubs/): only the types the mod names.
package net.minecraft.world.entity;

public final class EntityType<T> {
    public static final EntityType<?> PLAYER = new EntityType<>("minecraft:player");
    public static final EntityType<?> WITHER = new EntityType<>("minecraft:wither");
    public static final EntityType<?> ENDER_DRAGON = new EntityType<>("minecraft:ender_dragon");

    private final String id;

    private EntityType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
