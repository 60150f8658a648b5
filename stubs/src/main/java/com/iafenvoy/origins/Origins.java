// Stand-in for the Origins mod (stubs/): its data (two layers with a few origins each), the server-side choice
// that posts RevokeOriginEvent/GrantOriginEvent, the `/origin set <player> <layer> <origin>` command, and the
// choice screen it opens at join for a player with pending layers.
package com.iafenvoy.origins;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.origins.attachment.OriginDataHolder;
import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.layer.LayerRegistries;
import com.iafenvoy.origins.data.origin.Origin;
import com.iafenvoy.origins.data.origin.OriginRegistries;
import com.iafenvoy.origins.event.GrantOriginEvent;
import com.iafenvoy.origins.event.RevokeOriginEvent;
import com.iafenvoy.origins.screen.ChooseOriginScreen;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Origins {
    private Origins() {}

    public static void bootstrap(RegistryAccess access) {
        Registry<Origin> origins = access.add(new Registry<>(OriginRegistries.ORIGIN_KEY));
        Registry<Layer> layers = access.add(new Registry<>(LayerRegistries.LAYER_KEY));
        // Layers and origins are built in code here; the Origins mod loads them from data pack
        // JSON files.
        layer(layers, origins, ResourceLocation.fromNamespaceAndPath("origins", "origin"), 0, "human", "elytrian", "merling", "blazeborn");
        layer(layers, origins, ResourceLocation.fromNamespaceAndPath("origins_classes", "class"), 1, "warrior", "archer", "scholar");
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, Origins::registerCommands);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, Origins::onLogin);
    }

    private static void layer(Registry<Layer> layers, Registry<Origin> origins, ResourceLocation id, int order, String... names) {
        List<Holder<Origin>> options = new ArrayList<>();
        for (String name : names) {
            String key = "origin." + id.getNamespace() + "." + name;
            options.add(origins.register(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), name),
                    new Origin(Component.translatable(key + ".name"), Component.translatable(key + ".description"))));
        }
        layers.register(id, new Layer(Component.translatable("layer." + id.getNamespace() + "." + id.getPath() + ".name"), order, true, false, options));
    }

    /** Sets a player's origin in a layer on the server, revoking the one it replaces. */
    public static void setOrigin(ServerPlayer player, Holder<Layer> layer, Holder<Origin> origin) {
        Holder<Origin> old = OriginDataHolder.get(player).getOrigins().put(layer, origin);
        if (old != null) NeoForge.EVENT_BUS.post(new RevokeOriginEvent(player));
        NeoForge.EVENT_BUS.post(new GrantOriginEvent(player));
    }

    /** The choice screen's confirm: the integrated server applies it for the client's player. */
    public static void choose(Player client, Holder<Layer> layer, Holder<Origin> origin) {
        // This stub reaches the integrated server directly, so it works only in single player; the
        // mod's screen sends the choice to the server in a network packet.
        setOrigin(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(client.getUUID()), layer, origin);
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // The screen is opened through the client instance inside a server event, which only works
        // when client and server share one process; the mod has the server tell the client by
        // packet to open it.
        if (minecraft.player == null || !minecraft.player.getUUID().equals(event.getEntity().getUUID())) return;
        List<Holder<Layer>> pending = OriginDataHolder.get(minecraft.player).pendingLayers();
        if (!pending.isEmpty()) minecraft.setScreen(new ChooseOriginScreen(pending, 0, true));
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        ArgumentType<ResourceLocation> id = reader -> {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            ResourceLocation value = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
            if (value == null) throw new CommandSyntaxException("Invalid id");
            return value;
        };
        event.getDispatcher().register(Commands.literal("origin").requires(source -> source.hasPermission(2))
                .then(Commands.literal("set").then(Commands.argument("targets", EntityArgument.player())
                        .then(Commands.argument("layer", id).then(Commands.argument("origin", id).executes(Origins::set))))));
    }

    private static int set(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "targets");
        RegistryAccess access = context.getSource().getServer().registryAccess();
        var layer = access.registry(LayerRegistries.LAYER_KEY).flatMap(r -> r.getHolder(
                ResourceKey.create(LayerRegistries.LAYER_KEY, context.getArgument("layer", ResourceLocation.class))));
        var origin = access.registry(OriginRegistries.ORIGIN_KEY).flatMap(r -> r.getHolder(
                ResourceKey.create(OriginRegistries.ORIGIN_KEY, context.getArgument("origin", ResourceLocation.class))));
        if (layer.isEmpty() || origin.isEmpty() || !layer.get().value().origins().contains(origin.get())) {
            throw new CommandSyntaxException("Unknown layer or origin");
        }
        setOrigin(player, layer.get(), origin.get());
        context.getSource().sendSuccess(() -> Component.translatable("commands.origin.set.success.single",
                player.getName(), layer.get().value().name(), Origin.getName(origin.get())), true);
        return 1;
    }
}
