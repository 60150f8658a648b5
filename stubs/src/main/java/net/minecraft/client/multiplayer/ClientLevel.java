// Stand-in for Minecraft's ClientLevel (stubs/): the world as the client sees it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(RegistryAccess registryAccess) {
        super(registryAccess);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public List<Player> players() {
        return players;
    }
}
