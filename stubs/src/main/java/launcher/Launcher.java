// The launcher (stubs/): plays the game's part for the mod. It loads the mod as NeoForge does (mod bus, mod
// container, subscriber classes, registration events, payloads, key mappings, commands, server config), runs an
// integrated server and one client in this process, and reads console lines from standard input (see README).
package launcher;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iafenvoy.origins.Origins;
import com.iafenvoy.origins.attachment.OriginDataHolder;
import com.iafenvoy.origins.data.layer.LayerRegistries;
import com.iafenvoy.origins.data.origin.OriginRegistries;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import pt.realmnotifications.api.NotificationsApi;

public final class Launcher {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path world;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container = new ModContainer("velredor");
    private MinecraftServer server;
    private int mouseX;
    private int mouseY;

    public Launcher(Path world) {
        this.world = world;
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher(Path.of(args.length > 0 ? args[0] : "run"));
        launcher.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            if (!launcher.run(line)) return;
        }
        launcher.run("stop");
    }

    /** Loads the mod as NeoForge does, then starts the integrated server. */
    public void start() {
        for (String id : List.of("minecraft", "neoforge", "origins", "origins_classes", "velredor")) ModList.get().add(id);
        RegistryAccess access = new RegistryAccess();
        Origins.bootstrap(access);
        for (Class<?> type : modClasses()) {
            try {
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot construct " + type.getName(), exception);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        // Only these three registries get a RegisterEvent, whereas NeoForge posts one for every
        // registry, so a mod handler waiting on any other registry never runs here.
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        server = new MinecraftServer(access);
        ServerLifecycleHooks.setCurrentServer(server);
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().load(world.resolve("serverconfig").resolve(config.getFileName()));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        System.out.println("[launcher] velredor loaded: " + BuiltInRegistries.ITEM.holders().filter(h -> h.key().location().getNamespace().equals("velredor")).count()
                + " items, " + BuiltInRegistries.CREATIVE_MODE_TAB.holders().count() + " creative tab, " + PayloadRegistrar.CHANNELS.size()
                + " payloads, keys " + minecraft.options.keyMappings.stream().map(KeyMapping::getName).toList() + ", world " + world);
    }

    /** Every class of the mod (pt/velredor) on the class path, mixins left out as no mixin runs here. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path path = Path.of(entry);
            List<String> names = new ArrayList<>();
            try {
                if (Files.isDirectory(path.resolve("pt/velredor"))) {
                    try (Stream<Path> files = Files.walk(path.resolve("pt/velredor"))) {
                        files.forEach(file -> names.add(path.relativize(file).toString().replace(java.io.File.separatorChar, '/')));
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(path)) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        jar.stream().forEach(e -> names.add(e.getName()));
                    }
                }
                for (String name : names) {
                    if (name.startsWith("pt/velredor/") && name.endsWith(".class") && !name.contains("/mixins/")) {
                        classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.')));
                    }
                }
            } catch (IOException | ClassNotFoundException exception) {
                throw new IllegalStateException(exception);
            }
        }
        return classes;
    }

    /** Runs one console line; false once the launcher stops. */
    public boolean run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) return true;
        String[] words = text.split(" +");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "leave" -> leave(player(words[1]));
                case "console" -> server.getCommands().performPrefixedCommand(
                        new CommandSourceStack(CommandSource.CONSOLE, null, 4, "Server", server), text.substring(8).strip());
                case "suggest" -> suggest(player(words[1]), line.substring(line.indexOf('/') + 1));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
                }
                case "wait" -> Util.advance((long) (Double.parseDouble(words[1]) * 1000));
                case "key" -> key(InputConstants.keyCode(words[1].toUpperCase()));
                case "type" -> {
                    for (char c : text.substring(5).toCharArray()) if (minecraft.screen != null) minecraft.screen.charTyped(c, 0);
                }
                case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]), button(words, 3));
                case "drag" -> drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), button(words, 5));
                case "scroll" -> {
                    if (minecraft.screen != null) minecraft.screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
                }
                case "screen" -> printScreen();
                case "shot" -> shot(Path.of(words[1]));
                case "size" -> minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "lang" -> {
                    Language.load(words[1]);
                    System.out.println("[lang] " + Language.code());
                }
                case "give" -> give(player(words[1]), words[2], Integer.parseInt(words[3]), words.length > 4 ? Integer.parseInt(words[4]) : -1);
                case "inv" -> inventory(player(words[1]));
                case "select" -> player(words[1]).getInventory().selected = Integer.parseInt(words[2]);
                case "sneak" -> player(words[1]).setShiftKeyDown(words[2].equals("on"));
                case "use" -> use(player(words[1]), hand(words));
                case "tooltip" -> tooltip(player(words[1]), hand(words));
                case "creative" -> creative();
                case "stat" -> stat(player(words[1]), words[2], Integer.parseInt(words[3]));
                case "respawn" -> respawn(player(words[1]));
                case "dimension" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player(words[1])));
                case "names" -> names();
                case "notifications" -> NotificationsApi.enabled = words[1].equals("on");
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> {
                    if (words.length > 1 && words[1].startsWith("/")) {
                        ServerPlayer player = player(words[0]);
                        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), text.substring(text.indexOf('/') + 1));
                    } else {
                        System.out.println("[error] unknown line: " + text);
                    }
                }
            }
        } catch (RuntimeException exception) {
            System.out.println("[error] " + exception);
        }
        return true;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private static int button(String[] words, int index) {
        return words.length > index && words[index].equals("right") ? 1 : 0;
    }

    private static InteractionHand hand(String[] words) {
        return words.length > 2 && words[2].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void join(String name, boolean op) {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already here");
        GameProfile profile = new GameProfile(uuid(name), name);
        ServerPlayer player = new ServerPlayer(server, profile, new Inventory(), op ? 4 : 0);
        load(player);
        server.getPlayerList().getPlayers().add(player);
        if (minecraft.player == null) {
            minecraft.level = new ClientLevel(server.registryAccess());
            minecraft.player = new LocalPlayer(minecraft.level, profile, player.getInventory());
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                addToClient(other == player ? minecraft.player : new RemotePlayer(minecraft.level, other.getGameProfile()));
            }
        } else {
            addToClient(new RemotePlayer(minecraft.level, profile));
        }
        System.out.println("[launcher] " + name + " joined" + (op ? " (op)" : "") + (minecraft.player.getUUID().equals(player.getUUID()) ? " as the client's player" : ""));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other == player) continue;
            // Every other online player starts tracking the newcomer, and the newcomer each of
            // them, at once and whatever the distance; the game fires StartTracking only when an
            // entity comes within a player's tracking range.
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
        }
    }

    private void addToClient(Player client) {
        minecraft.level.players().add(client);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(client, minecraft.level));
    }

    private void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        server.getPlayerList().getPlayers().remove(player);
        PacketDistributor.disconnect(player);
        if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            if (minecraft.screen != null) minecraft.setScreen(null);
            minecraft.player = null;
            minecraft.level = null;
        } else if (minecraft.level != null) {
            minecraft.level.players().removeIf(p -> p.getUUID().equals(player.getUUID()));
        }
        System.out.println("[launcher] " + player.getGameProfile().getName() + " left");
    }

    /** One game tick: the server (unless a pause screen pauses it), then the client and its screen. */
    private void tick() {
        PacketDistributor.deliverToServer();
        if (!minecraft.isPaused()) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.tick();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
        PacketDistributor.deliverToClients();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        // The game's own key handling: a social-interactions press that nobody consumed opens its screen.
        while (minecraft.options.keySocialInteractions.consumeClick()) System.out.println("[launcher] social interactions opened");
        if (minecraft.screen != null) minecraft.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void key(int code) {
        if (code < 0) throw new IllegalArgumentException("unknown key");
        if (minecraft.screen != null) minecraft.screen.keyPressed(code, 0, 0);
        else if (minecraft.player != null) KeyMapping.click(code);
    }

    private void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        if (minecraft.screen == null) return;
        var screen = minecraft.screen;
        screen.mouseClicked(x, y, button);
        screen.mouseReleased(x, y, button);
    }

    private void drag(int x1, int y1, int x2, int y2, int button) {
        if (minecraft.screen == null) return;
        var screen = minecraft.screen;
        screen.mouseClicked(x1, y1, button);
        double x = x1;
        double y = y1;
        // The drag is replayed as exactly ten mouseDragged calls along a straight line, each
        // carrying the delta from the previous point, where the game sends one per real mouse
        // movement. Example: from 0,0 to 20,10 the steps land on 2,1, then 4,2 and so on up to
        // 20,10, each with delta 2,1.
        for (int step = 1; step <= 10; step++) {
            double nx = x1 + (x2 - x1) * step / 10.0;
            double ny = y1 + (y2 - y1) * step / 10.0;
            screen.mouseDragged(nx, ny, button, nx - x, ny - y);
            x = nx;
            y = ny;
        }
        screen.mouseReleased(x2, y2, button);
        mouseX = x2;
        mouseY = y2;
    }

    private void suggest(ServerPlayer player, String command) {
        var suggestions = server.getCommands().getDispatcher().getCompletionSuggestions(command, player.createCommandSourceStack()).join();
        System.out.println("[suggest] " + String.join(" ", suggestions.getList().stream().map(s -> s.getText()).toList()));
    }

    private void printScreen() {
        var screen = minecraft.screen;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        for (GuiEventListener child : screen.children()) {
            if (!(child instanceof AbstractWidget widget)) continue;
            String value = widget instanceof EditBox box ? box.getValue() : widget instanceof MultiLineEditBox box ? box.getValue() : null;
            System.out.println("  " + widget.getClass().getSimpleName() + " " + widget.getX() + " " + widget.getY() + " " + widget.getWidth() + " "
                    + widget.getHeight() + " \"" + widget.getMessage().getString() + "\"" + (value == null ? "" : " value=\"" + value.replace("\n", "\\n") + "\"")
                    + (widget.active ? "" : " inactive") + (widget.visible ? "" : " hidden"));
        }
    }

    private void shot(Path file) {
        BufferedImage image = new BufferedImage(minecraft.guiWidth(), minecraft.guiHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        // Screens are drawn over this flat fill with partial tick 0, not over the rendered world
        // or a menu background as in the game.
        graphics.fill(0, 0, image.getWidth(), image.getHeight(), 0xFF6E8B5A);
        if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 0.0F);
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
        System.out.println("[shot] " + file);
    }

    private void give(ServerPlayer player, String id, int count, int slot) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        if (slot >= 0) player.getInventory().setItem(slot, stack);
        else if (!player.getInventory().add(stack)) throw new IllegalArgumentException("inventory full");
    }

    private void inventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                System.out.println("[inv " + player.getGameProfile().getName() + "] " + slot + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
            }
        }
    }

    /** Right-click: the client's copy of the item runs first, then the server's, as in the game. */
    private void use(ServerPlayer player, InteractionHand hand) {
        if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            // Sneaking flows from the server player to the client one here; in the game the
            // client's input sets it and the server learns it from a packet.
            minecraft.player.setShiftKeyDown(player.isShiftKeyDown());
            minecraft.player.getItemInHand(hand).use(minecraft.level, minecraft.player, hand);
        }
        var result = player.getItemInHand(hand).use(player.level(), player, hand);
        System.out.println("[use " + player.getGameProfile().getName() + "] " + result.getResult());
    }

    private void tooltip(ServerPlayer player, InteractionHand hand) {
        for (Component line : player.getItemInHand(hand).getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)) {
            System.out.println("[tooltip] " + line.getString());
        }
    }

    private void creative() {
        BuiltInRegistries.CREATIVE_MODE_TAB.holders().forEach(holder -> {
            CreativeModeTab tab = holder.value();
            System.out.println("[creative] " + holder.key().location() + " \"" + tab.getDisplayName().getString() + "\" icon "
                    + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
            for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        });
    }

    private void stat(ServerPlayer player, String name, int value) {
        Stat<?> stat = switch (name) {
            case "play_time" -> Stats.CUSTOM.get(Stats.PLAY_TIME);
            case "mob_kills" -> Stats.CUSTOM.get(Stats.MOB_KILLS);
            case "killed:wither" -> Stats.ENTITY_KILLED.get(EntityType.WITHER);
            case "killed:ender_dragon" -> Stats.ENTITY_KILLED.get(EntityType.ENDER_DRAGON);
            default -> throw new IllegalArgumentException("unknown stat " + name);
        };
        player.getStats().setValue(stat, value);
    }

    /** Death and respawn: a new player object, keeping only the attachments marked copyOnDeath; items are lost. */
    private void respawn(ServerPlayer player) {
        // No PlayerEvent.Clone is posted between the old and new player, unlike NeoForge's
        // respawn, so a handler that copies data on Clone never runs here and only copyOnDeath
        // attachments carry over.
        ServerPlayer reborn = new ServerPlayer(server, player.getGameProfile(), new Inventory(), player.hasPermissions(4) ? 4 : 0);
        player.attachments().forEach((type, value) -> {
            if (type.copyOnDeath()) reborn.attachments().put(type, value);
        });
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(player), reborn);
        if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            minecraft.level.players().remove(minecraft.player);
            minecraft.player = new LocalPlayer(minecraft.level, reborn.getGameProfile(), reborn.getInventory());
            minecraft.level.players().add(minecraft.player);
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(minecraft.player, minecraft.level));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(reborn));
    }

    private void names() {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Component tab = player.getTabListDisplayName();
            Player client = minecraft.level == null ? null : minecraft.level.getPlayerByUUID(player.getUUID());
            System.out.println("[names] " + player.getGameProfile().getName() + " display=\"" + player.getDisplayName().getString() + "\" tablist=\""
                    + (tab == null ? player.getGameProfile().getName() : tab.getString()) + "\" client=\""
                    + (client == null ? "" : client.getDisplayName().getString()) + "\" cached=\"" + pt.velredor.RpNames.clientName(player.getUUID()) + "\"");
        }
    }

    private void stop() {
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) leave(player);
        // Only ServerStoppedEvent is posted; the game posts ServerStoppingEvent before it, so
        // handlers of that event never run here.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        System.out.println("[launcher] stopped");
    }

    private Path playerFile(Player player) {
        return world.resolve("playerdata").resolve(player.getUUID() + ".json");
    }

    /** Saves the player's attachments through their codecs, its inventory and its origins. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void save(ServerPlayer player) {
        // Written as JSON with each attachment encoded through JsonOps, where the game stores each
        // player as NBT in a .dat file; an attachment type without a codec is left out.
        JsonObject root = new JsonObject();
        root.addProperty("name", player.getGameProfile().getName());
        JsonObject attachments = new JsonObject();
        player.attachments().forEach((type, value) -> {
            if (type.codec() != null) {
                attachments.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), (JsonElement) ((Codec) type.codec()).encodeStart(JsonOps.INSTANCE, value).getOrThrow());
            }
        });
        root.add("attachments", attachments);
        JsonObject items = new JsonObject();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            // Each stack keeps only its item id and count, so any further data on a stack is lost
            // across leave and join, unlike the game's saved stacks.
            if (!stack.isEmpty()) items.addProperty(slot + "", BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + stack.getCount());
        }
        root.add("inventory", items);
        JsonObject origins = new JsonObject();
        OriginDataHolder.get(player).getOrigins().forEach((layer, origin) ->
                origins.addProperty(layer.unwrapKey().orElseThrow().location().toString(), origin.unwrapKey().orElseThrow().location().toString()));
        root.add("origins", origins);
        try {
            Files.createDirectories(playerFile(player).getParent());
            Files.writeString(playerFile(player), GSON.toJson(root));
        } catch (IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }

    /** Loads a saved player; an attachment whose data its codec refuses keeps its default, as NeoForge does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(ServerPlayer player) {
        Path file = playerFile(player);
        if (!Files.exists(file)) return;
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
        JsonObject attachments = root.has("attachments") ? root.getAsJsonObject("attachments") : new JsonObject();
        NeoForgeRegistries.ATTACHMENT_TYPES.holders().forEach(holder -> {
            AttachmentType type = holder.value();
            JsonElement data = attachments.get(holder.key().location().toString());
            if (data == null || type.codec() == null) return;
            type.codec().parse(JsonOps.INSTANCE, data).result().ifPresentOrElse(value -> player.setData(type, value),
                    () -> System.out.println("[error] " + player.getGameProfile().getName() + ": refused " + holder.key().location() + " data"));
        });
        if (root.has("inventory")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("inventory").entrySet()) {
                String[] item = entry.getValue().getAsString().split(" ");
                player.getInventory().setItem(Integer.parseInt(entry.getKey()), new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item[0])), Integer.parseInt(item[1])));
            }
        }
        if (root.has("origins")) {
            var layers = server.registryAccess().registry(LayerRegistries.LAYER_KEY).orElseThrow();
            var origins = server.registryAccess().registry(OriginRegistries.ORIGIN_KEY).orElseThrow();
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("origins").entrySet()) {
                var layer = layers.getHolder(ResourceKey.create(LayerRegistries.LAYER_KEY, ResourceLocation.parse(entry.getKey())));
                var origin = origins.getHolder(ResourceKey.create(OriginRegistries.ORIGIN_KEY, ResourceLocation.parse(entry.getValue().getAsString())));
                if (layer.isPresent() && origin.isPresent()) OriginDataHolder.get(player).getOrigins().put(layer.get(), origin.get());
            }
        }
    }
}
