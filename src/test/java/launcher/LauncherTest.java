package launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    @TempDir
    Path world;

    @Test
    void consoleLinesDriveTheClientAndTheServerAndSaveTheWorld() {
        List<String> out = Session.run(Launcher.class, world, "join Alex", "tick 2", "screen", "shot " + world.resolve("a.png"), "Alex /rp saldo", "bogus line");
        assertTrue(out.contains("[screen] CharacterCreationScreen"), out.toString());
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  RpgEditBox") && line.contains("value=\"24\"")), out.toString());
        assertTrue(out.contains("[Alex chat] Create your character with /rp profile."), out.toString());
        assertTrue(out.contains("[error] unknown line: bogus line"), out.toString());
        assertTrue(Files.exists(world.resolve("a.png")));
        assertTrue(Files.exists(world.resolve("serverconfig/velredor-server.toml")));
        assertTrue(Files.isDirectory(world.resolve("playerdata")));
    }
}
