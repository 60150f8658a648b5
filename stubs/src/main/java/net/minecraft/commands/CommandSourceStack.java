// Stand-in for Minecraft's CommandSourceStack (stubs/): who runs a command, with feedback to it and to admins.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final Entity entity;
    private final int permission;
    private final String name;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource source, Entity entity, int permission, String name, MinecraftServer server) {
        this.source = source;
        this.entity = entity;
        this.permission = permission;
        this.name = name;
        this.server = server;
    }

    public CommandSourceStack withSource(CommandSource source) {
        return new CommandSourceStack(source, entity, permission, name, server);
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void sendSuccess(Supplier<Component> message, boolean informAdmins) {
        if (source.acceptsSuccess()) source.sendSystemMessage(message.get());
        // This stub has no silent flag and no game rules, whereas Minecraft checks
        // sendCommandFeedback before echoing to admin players and logAdminCommands before echoing
        // to the console.
        if (informAdmins && source.shouldInformAdmins()) {
            Component notice = Component.literal("[" + name + ": ").append(message.get()).append("]")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
            for (ServerPlayer admin : server.getPlayerList().getPlayers()) {
                if (admin != source && admin.hasPermissions(2)) admin.sendSystemMessage(notice);
            }
            if (source != CommandSource.CONSOLE) CommandSource.CONSOLE.sendSystemMessage(notice);
        }
    }

    public void sendFailure(Component message) {
        if (source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
