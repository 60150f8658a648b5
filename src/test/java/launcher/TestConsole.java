/*
 * Runs the launcher's console inside the child JVM that Session starts. main starts a Launcher on
 * the world folder named by the first argument, then reads standard input as UTF-8 lines until
 * input ends or the launcher's run returns false. It handles `create` lines itself and passes
 * every other line to the launcher. create builds a fixed character draft, encodes it with the
 * registered channel's codec, decodes it back from the same buffer and hands the copy to the
 * channel's handler as if the named player's client had sent it.
 */
package launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import pt.velredor.domain.CharacterDraft;
import pt.velredor.domain.SignatureDrawing;
import pt.velredor.network.ProfilePackets;

/**
 * The launcher's console for tests, with one more line: `create PLAYER NAME…` sends, from that player's client,
 * the Create payload that the creation screen sends when sealed (through the payload's codec and handler).
 */
public final class TestConsole {
    private TestConsole() {}

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(Path.of(args[0]));
        launcher.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            // The split limit of 3 keeps spaces in the name: "create Alex Aldric Stone" gives
            // player "Alex" and name "Aldric Stone".
            if (line.startsWith("create ")) create(line.split(" ", 3)[1], line.split(" ", 3)[2]);
            else if (!launcher.run(line)) return;
        }
    }

    /**
     * CHANNELS holds channels of unknown payload type, so the cast is needed before the codec can
     * encode a Create payload.
     */
    @SuppressWarnings("unchecked")
    private static void create(String player, String name) {
        byte[] ink = new byte[SignatureDrawing.BYTES];
        ink[0] = 1;
        // Age 30, an empty third field, the story "A story." and the name again in the fifth
        // field; tests look for "A story." in saved data and on the memories screen.
        ProfilePackets.Create payload = new ProfilePackets.Create(new CharacterDraft(name, 30, "", "A story.", name, SignatureDrawing.encode(ink)));
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName(player);
        var channel = (PayloadRegistrar.Channel<ProfilePackets.Create>) PayloadRegistrar.CHANNELS.get(ProfilePackets.Create.TYPE.id());
        ByteBuf bytes = Unpooled.buffer();
        channel.codec().encode(new RegistryFriendlyByteBuf(bytes), payload);
        // The handler gets the payload decoded from the bytes just written, so the wire format is
        // checked too; its supplier returns the online player found by name as the sender.
        channel.handler().handle(channel.codec().decode(new RegistryFriendlyByteBuf(bytes)), () -> sender);
    }
}
