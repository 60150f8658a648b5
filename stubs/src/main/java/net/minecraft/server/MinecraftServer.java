// Stand-in for Minecraft's integrated MinecraftServer (stubs/): tick count, players, commands, server thread.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    /**
     * The thread that constructs the server counts as the server thread here, unlike Minecraft,
     * whose server runs on its own thread.
     */
    private final Thread thread = Thread.currentThread();
    private final RegistryAccess registryAccess;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tick() {
        tickCount++;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }
}
