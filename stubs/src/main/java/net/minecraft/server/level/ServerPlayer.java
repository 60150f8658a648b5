// Stand-in for Minecraft's ServerPlayer (stubs/): a connected player on the server, with stats, permission,
// tab-list name and the messages its client shows (printed as launcher output lines).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final int permissionLevel;
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, GameProfile profile, Inventory inventory, int permissionLevel) {
        super(server.overworld(), profile, inventory);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, permissionLevel, getGameProfile().getName(), server);
    }

    public void refreshTabListName() {
        // Only stores the name here; Minecraft also sends the updated entry to every player's tab
        // list.
        tabListDisplayName = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(this)).getDisplayName();
    }

    /** Null while no listener set one, as vanilla's tab list then shows the plain name. */
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println("[" + getGameProfile().getName() + " chat] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[" + getGameProfile().getName() + (actionBar ? " actionbar] " : " chat] ") + message.getString());
    }
}
