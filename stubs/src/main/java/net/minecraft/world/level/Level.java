// Stand-in for Minecraft's Level (stubs/): side, registries and players of a world.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final RegistryAccess registryAccess;

    protected Level(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public abstract boolean isClientSide();

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public abstract List<? extends Player> players();

    public Player getPlayerByUUID(UUID id) {
        return players().stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }
}
