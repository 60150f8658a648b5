/*
 * Checks the mod's start-up inside the test JVM. It constructs the main mod class on a fresh mod
 * bus and posts the registration events by hand: attachments, items, creative tabs, then payload
 * handlers. It then asserts the currency items, the profile attachment, the server config and the
 * payload channels. Last, it builds a server, posts command registration on the global NeoForge
 * bus and reads the `rp` command tree.
 */
package pt.velredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import pt.velredor.domain.CurrencyDenomination;

/** The mod's own start, as NeoForge runs it: construction, then the registration events. */
class ModLoadingTest {
    @Test
    void constructionAndRegistrationResolveItemsAttachmentPayloadsAndCommands() {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(VelreDor.MOD_ID);
        new VelreDor(modBus, container);
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());

        // Each denomination's item must report that same denomination, so every enum value has its
        // own item.
        for (CurrencyDenomination denomination : CurrencyDenomination.values()) {
            assertEquals(denomination, CurrencyItems.item(denomination).denomination());
        }
        // Only items in the velredor namespace are counted, so vanilla items do not change the
        // expected 15.
        assertEquals(15, BuiltInRegistries.ITEM.holders().filter(h -> h.key().location().getNamespace().equals("velredor")).count());
        assertNotNull(ModAttachments.PROFILE.get());
        // The config registered during construction must be the container's first one, and it must
        // be server-typed.
        assertEquals(ModConfig.Type.SERVER, container.getConfigs().get(0).getType());
        // Eight channel ids in the velredor namespace; the version check on the next line covers
        // every registered channel, not only these.
        assertEquals(8, PayloadRegistrar.CHANNELS.keySet().stream().filter(id -> id.getNamespace().equals("velredor")).count());
        assertTrue(PayloadRegistrar.CHANNELS.values().stream().allMatch(channel -> channel.version().equals("7")));

        MinecraftServer server = new MinecraftServer(new RegistryAccess());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        CommandNode<CommandSourceStack> rp = server.getCommands().getDispatcher().getRoot().getChild("rp");
        List<String> words = rp.getChildren().stream().map(CommandNode::getName).toList();
        // Portuguese and English aliases sit side by side under `rp`; containsAll ignores order
        // and any extra children, and the failure message lists the names actually registered.
        assertTrue(words.containsAll(List.of("ficha", "profile", "saldo", "balance", "destino", "destiny", "pagar", "pay", "cambio",
                "exchange", "levantar", "withdraw", "depositar", "deposit", "levantarpecas", "withdrawpieces", "depositarpecas",
                "depositpieces", "admin")), words.toString());
        List<String> admin = rp.getChild("admin").getChildren().stream().map(CommandNode::getName).toList();
        // assertEquals on the list checks order as well as names: the four Portuguese admin words
        // first, then the four English ones.
        assertEquals(List.of("dar", "reputacao", "missao", "medalha", "give", "reputation", "mission", "medal"), admin);
    }
}
