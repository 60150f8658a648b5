/*
 * Drives the client screens through Session the way a player would. The tests send clicks, typing,
 * key presses, drags on the signature pad, scrolls, a resize and screenshots, then check the
 * launcher's screen and widget dumps, packet and sound lines, and pixel colours in the shots.
 * ORIGINS and PROFILE are shared prefixes that bring Alex to the ready draft and to the open
 * profile book, and with joins such prefixes to more lines. assertInOrder needs the expected lines
 * only in order, not next to each other. screens keeps the screen changes alone. Tests that need a
 * second clean run use the subfolder "b" of their temporary world.
 */
package pt.velredor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import launcher.Session;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's screens (jobs 3–9, 13, 21, 22 of JOBS.md), driven through the launcher as a player would, at 640 x 360. */
class ClientJobsTest {
    /** Join, then pick Human and Warrior through the lineage button: the creation draft is back, ready. */
    private static final String[] ORIGINS = {"join Alex", "tick", "click 300 130", "click 320 40", "click 320 340",
            "click 320 40", "click 320 340", "tick"};
    /** Then the draft closed, Alex created by the Create payload and the destiny closed: the profile book is open. */
    private static final String[] PROFILE = with(ORIGINS, "key ESCAPE", "create Alex Ana", "tick", "key ESCAPE");
    /**
     * The origin and class layers set from the console; job4 sends only the first, so the class
     * layer is the one still pending.
     */
    private static final String[] SET_ORIGINS = {"console /origin set Alex origins:origin origins:human",
            "console /origin set Alex origins_classes:class origins_classes:warrior"};
    /**
     * ERROR_BAND is compared with a single pixel of a shot, and INK is counted inside the
     * signature pad.
     */
    private static final int ERROR_BAND = 0xFF251622, INK = 0xFF3C3024;

    @TempDir
    Path world;

    @Test
    void job3CreationOpensOnceNoOtherScreenIsOpen() {
        // "screen" before the first tick prints "[screen] none"; the ficha command runs while the
        // first creation screen is still open.
        List<String> out = Session.run(world, "join Alex", "screen", "tick", "Alex /rp ficha", "tick 3", "key ESCAPE", "tick",
                "key ESCAPE", "tick 3");
        // The queued creation waits while the first one is open, then opens when it closes; nothing more after.
        assertEquals(List.of("[screen] none", "[screen] CharacterCreationScreen", "[screen] none", "[screen] CharacterCreationScreen",
                "[screen] none"), screens(out));
    }

    @Test
    void job4OriginsAtCreation() {
        // The name is typed before any lineage choice, and the assertions later show it kept after
        // the choice screens close.
        List<String> out = Session.run(world, "join Alex", "screen", "tick", "type Ana", "screen", SET_ORIGINS[0], "click 300 130",
                "screen", "click 320 40", "click 320 340", "tick", "screen", "click 300 130", "key ESCAPE", "screen");
        assertInOrder(out, "[screen] none", "[screen] CharacterCreationScreen",
                "  RpgButton 218 126 376 18 \"Lineage: Not chosen\"", "  RpgButton 472 311 122 18 \"Continue\" inactive",
                // Only the class layer is still pending: the choice screen asks for it alone.
                "[screen] ChooseOriginScreen", "  Button 220 40 200 20 \"Warrior\"",
                "[screen] none", "[screen] CharacterCreationScreen", "  RpgEditBox 218 90 320 20 \"Character name\" value=\"Ana\"",
                "  RpgButton 218 126 376 18 \"Lineage: Human\"", "  RpgButton 472 311 122 18 \"Continue\"",
                // Nothing pending: the lineage button shows the Origins view, which returns to the same draft.
                "[screen] OriginsViewScreen", "[screen] CharacterCreationScreen",
                "  RpgEditBox 218 90 320 20 \"Character name\" value=\"Ana\"");
        // The choice screen Origins opened at join stays held while there is no character, even with no screen open.
        out = Session.run(world.resolve("b"), with(with(new String[] {"join Alex"}, SET_ORIGINS), "tick", "key ESCAPE", "tick 3",
                "create Alex Ana", "tick"));
        // Here Create arrives while no screen is open, and the destiny screen follows without any
        // Origins choice screen in between.
        assertEquals(List.of("[screen] CharacterCreationScreen", "[screen] none", "[screen] DestinyRevealScreen", "[screen] none"),
                screens(out));
    }

    @Test
    void job5CreationRitualSealsTheCharacter() throws IOException {
        // The age field is cleared with two backspaces and set to 30, and the signature is one
        // drag across the pad before sealing.
        List<String> out = Session.run(world, with(ORIGINS, "type Ana", "click 590 100", "key BACKSPACE", "key BACKSPACE", "type 30",
                "click 500 320", "type Born in the north.", "click 300 85", "click 300 85", "screen", "click 500 320", "screen",
                "drag 310 120 500 160", "click 500 320", "screen", "click 500 320", "screen", "tick"));
        // The seal button turns into an inactive "Saving…" before the server's profile_state
        // arrives, and only then does the destiny screen open.
        assertInOrder(out, "  RpgButton 218 77 376 18 \"Occupation: Warrior\"",
                "  RpgStoryBox 218 117 371 175 \"Character story\" value=\"Born in the north.\"",
                "  SignaturePad 293 97 226 90 \"Signature pad\"", "  RpgButton 472 311 122 18 \"Seal Destiny\"",
                "  RpgButton 472 311 122 18 \"Saving…\" inactive", "[packet Alex] velredor:profile_state", "[screen] DestinyRevealScreen");
        String saved = playerData("Alex");
        // The saved occupation is the Portuguese "Guerreiro" although the button read "Occupation:
        // Warrior"; the signature is checked only for its "ink1:" prefix.
        for (String field : List.of("\"name\": \"Ana\"", "\"age\": 30", "\"race\": \"origins:human\"",
                "\"description\": \"Born in the north.\"", "\"occupation\": \"Guerreiro\"", "\"signatureDrawing\": \"ink1:"))
            assertTrue(saved.contains(field), field + " in " + saved);
    }

    @Test
    void job6DestinyRevealLandsThenOpensTheJournal() {
        // The first reveal runs after the waits, and the second is reopened with /rp destino and
        // finished early by the Reveal Now button at 100, 320.
        List<String> out = Session.run(world, with(ORIGINS, "key ESCAPE", "create Alex Ana", "tick", "screen", "wait 1", "tick",
                "wait 4", "tick", "screen", "click 500 320", "Alex /rp destino", "tick", "click 100 320", "screen"));
        String chime = "[sound] minecraft:block.amethyst_block.chime", click = "[sound] minecraft:ui.button.click";
        assertInOrder(out, "[screen] DestinyRevealScreen", click, "  RpgButton 52 311 109 18 \"Reveal Now\"",
                "  RpgButton 466 311 122 18 \"Revealing…\" inactive", click, chime,
                "  RpgButton 52 311 109 18 \"Reveal Now\" hidden", "  RpgButton 466 311 122 18 \"Open Journal\"",
                "[screen] CharacterProfileScreen", "[screen] DestinyRevealScreen", click, chime,
                "  RpgButton 52 311 109 18 \"Reveal Now\" hidden", "  RpgButton 466 311 122 18 \"Open Journal\"");
        // Exactly two chimes: one for each completed reveal.
        assertEquals(2, count(out, chime));
    }

    @Test
    void job7ProfileBookTabsScrollRefreshAndClose() throws IOException {
        // The story is repeated 12 times so it is longer than one page. Shots 0 to 3 show the four
        // tabs at 640 × 360, the resize to 427 × 240 moves the layout for shots 4 to 8, and the
        // final click is at 350, 200.
        List<String> out = Session.run(world, with(PROFILE, "key ESCAPE", "key P", "tick 2", "click 100 320",
                "type " + "An old tale of the north. ".repeat(12), "click 500 320", "click 500 320", "click 500 320", "tick",
                "screen", "shot " + png(0), "click 420 60", "shot " + png(1), "click 480 60", "shot " + png(2), "click 530 60", "shot " + png(3),
                "screen", "tick 100", "size 427 240", "screen", "click 320 60", "shot " + png(4), "scroll 300 120 -1", "shot " + png(5),
                "scroll 100 120 -1", "shot " + png(6), "scroll 300 120 -1", "scroll 300 120 -1", "scroll 300 120 -1", "shot " + png(7),
                "scroll 300 120 -1", "shot " + png(8), "join Bob", "tick 81", "click 350 200"));
        assertInOrder(out, "[screen] none", "[packet Alex] velredor:profile_state", "[screen] CharacterProfileScreen",
                "  RpgButton 344 288 222 18 \"Exchange\"", "  RpgButton 306 52 36 18 \"Story\"", "  RpgButton 324 191 58 18 \"Close\"",
                "[launcher] Bob joined", "[screen] none");
        assertEquals(1, count(out, "  RpgButton 344 288 222 18 \"Exchange\" hidden"), "the Exchange button shows on the purse tab only");
        // All six pairs of the four tab shots must differ; Files.mismatch returns −1 only for
        // identical files.
        for (int a = 0; a < 4; a++) for (int b = a + 1; b < 4; b++) assertNotEquals(-1, Files.mismatch(png(a), png(b)), "tabs " + a + " " + b);
        assertNotEquals(-1, Files.mismatch(png(4), png(5)), "the wheel over the memories page scrolls");
        // Scrolling over the other page leaves the shot byte for byte unchanged.
        assertEquals(-1, Files.mismatch(png(5), png(6)), "the wheel over the other page does not");
        // After the repeated scrolls the text is at its end, so one more scroll changes nothing.
        assertEquals(-1, Files.mismatch(png(7), png(8)), "scrolling stops at the end of the text");
        // Paused alone (tick 100: no refresh); with Bob joined the world runs and the open book asks every 40 ticks.
        List<String> refresh = out.subList(out.indexOf("[launcher] Bob joined"), out.size());
        // From the first Exchange button dump up to Bob's join, while Alex is alone and paused, no
        // profile request may appear.
        List<String> paused = out.subList(out.indexOf("  RpgButton 344 288 222 18 \"Exchange\""), out.indexOf("[launcher] Bob joined"));
        // After Bob joins, the 81 ticks give two refreshes, at 40 and 80 ticks.
        assertEquals(2, count(refresh, "[packet Alex] velredor:profile_state"));
        assertEquals(0, count(paused, "[packet Alex] velredor:profile_state"));
    }

    @Test
    void job8EditMemoriesSavesOrShowsTheRefusal() throws IOException {
        Path error = world.resolve("error.png");
        List<String> out = Session.run(world, with(PROFILE, "click 100 320", "screen", "type  Then more.", "click 300 85",
                "click 500 320", "click 500 320", "screen", "click 500 320", "tick", "click 100 320", "type \u0085", "click 500 320",
                "click 500 320", "click 500 320", "tick", "screen", "shot " + error, "click 230 320", "click 230 320", "click 250 320"));
        assertInOrder(out, "[screen] CharacterCreationScreen", "[screen] CharacterCreationScreen \"Book of Memories\"",
                "  RpgStoryBox 218 117 371 175 \"Character story\" value=\"A story.\"", "  RpgButton 218 311 68 18 \"Back\"",
                "  RpgButton 472 311 122 18 \"Save Record\"", "[packet Alex] velredor:profile_state", "[screen] CharacterProfileScreen",
                "[screen] CharacterCreationScreen", "[packet Alex] velredor:profile_state",
                "[screen] CharacterCreationScreen \"Book of Memories\"", "  RpgButton 472 311 122 18 \"Save Record\"",
                "[screen] CharacterProfileScreen");
        // The refusal is checked through the colour of one pixel, at 217, 300, of the shot taken
        // after it.
        assertEquals(ERROR_BAND, pixel(error, 217, 300), "the server's refusal shows on the editing screen");
        List<String> screens = screens(out);
        // The last four screen changes: the refused save keeps the editor open until Back returns
        // to the profile, and Escape then closes it.
        assertEquals(List.of("[screen] CharacterProfileScreen", "[screen] CharacterCreationScreen", "[screen] CharacterProfileScreen",
                "[screen] none"), screens.subList(screens.size() - 4, screens.size()), "the refusal kept the editing screen open");
        String saved = playerData("Alex");
        // Only the first edit is saved: the story gains " Then more." and the occupation changes
        // to "Estudioso".
        assertTrue(saved.contains("\"description\": \"A story. Then more.\"") && saved.contains("\"occupation\": \"Estudioso\""), saved);
    }

    @Test
    void job9OriginsViewFromTheProfileGoesBack() {
        // Clicking at 240, 320 on the profile opens the Origins view, and its Back button at 320,
        // 340 returns to the profile.
        List<String> out = Session.run(world, with(PROFILE, "click 240 320", "screen", "click 320 340", "click 240 320", "key ESCAPE"));
        int view = out.indexOf("[screen] OriginsViewScreen \"Your Origins\"");
        // The whole tail of the output after the view's titled dump is fixed, down to the
        // launcher's stop line, so no other line may appear.
        assertEquals(List.of("  RpgButton 270 330 100 20 \"Back\"", "[screen] CharacterProfileScreen", "[screen] OriginsViewScreen",
                "[screen] CharacterProfileScreen", "[screen] none", "[launcher] Alex left", "[launcher] stopped"), out.subList(view + 1, out.size()));
    }

    @Test
    void job13ExchangeScreen() {
        Path tooltip = world.resolve("tooltip.png"), refused = world.resolve("refused.png"), done = world.resolve("done.png");
        // The shot at 180, 190 hovers a coin for its tooltip; "abc" and a quantity of 0 are typed
        // on the deposit tab; 400, 320 is Deposit All Cash.
        List<String> out = Session.run(world, with(PROFILE, "give Alex velredor:coin_2_euros 3", "click 530 60", "click 450 295",
                "screen", "click 180 190", "shot " + tooltip, "click 400 150", "tick", "inv Alex", "click 480 193", "tick", "inv Alex",
                "click 500 60", "screen", "click 560 128", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "key BACKSPACE", "type abc", "click 400 150", "shot " + refused, "click 390 193", "key BACKSPACE", "type 0",
                "click 480 193", "tick", "inv Alex", "click 400 320", "tick", "inv Alex", "shot " + done, "click 200 320", "screen"));
        String result = "[packet Alex] velredor:cash_result";
        // The first result withdraws a €10 note, the second withdraws one 2-euro coin, bringing
        // the stack to 4, and the third is the deposit of all cash.
        assertInOrder(out, "[screen] CurrencyExchangeScreen", "  CashButton 148 170 72 43 \"2 Euro Coin\"",
                "  CashButton 222 260 72 43 \"500 Euro Note\"", "  RpgButton 344 52 110 18 \"Withdraw\"",
                "  RpgEditBox 344 118 222 20 \"Amount (€)\" value=\"10.00\"", "  RpgButton 344 141 222 18 \"Withdraw Amount\"",
                "  RpgEditBox 344 183 55 20 \"Quantity\" value=\"1\"", "  RpgButton 403 184 163 18 \"Withdraw Pieces\"",
                "  RpgButton 344 311 222 18 \"Deposit All Cash\"", result, "[inv Alex] 0 velredor:coin_2_euros x3",
                "[inv Alex] 1 velredor:note_10_euros x1", result, "[inv Alex] 0 velredor:coin_2_euros x4",
                "  RpgButton 344 141 222 18 \"Deposit Amount\"", "  RpgButton 403 184 163 18 \"Deposit Pieces\"",
                "[inv Alex] 0 velredor:coin_2_euros x4", result, "[screen] CharacterProfileScreen", "  RpgButton 344 288 222 18 \"Exchange\"");
        assertEquals(3, count(out, result), "`abc` and quantity 0 are refused without a request");
        // The final inv dump after the last result prints no slot lines, so depositing everything
        // emptied the inventory.
        assertEquals(List.of(), out.subList(out.lastIndexOf(result), out.size()).stream().filter(l -> l.startsWith("[inv")).toList());
        // The tooltip colour is searched over the whole 640 × 360 shot, while the next two colours
        // are counted only in the 222 × 32 rectangle at 344, 263.
        assertTrue(pixels(tooltip, 0xFF5000FF, 0, 0, 640, 360) > 0, "the hovered piece has its tooltip");
        assertTrue(pixels(refused, 0xFF864C39, 344, 263, 222, 32) > 0, "a refusal is shown in red");
        assertTrue(pixels(done, 0xFF466F52, 344, 263, 222, 32) > 0, "the server's success is shown in green");
    }

    @Test
    void job21ProfileKeyAndLeavingResetTheClient() {
        List<String> out = Session.run(world, with(PROFILE, "key ESCAPE", "key P", "Alex /rp destino", "tick", "key ESCAPE",
                "key ESCAPE", "key P", "tick 2", "names", "leave Alex", "join Bob", "screen", "join Alex", "names"));
        // P pressed as the destiny opened is dropped (one state only); with no screen it asks for the profile.
        assertEquals(4, count(out, "[packet Alex] velredor:profile_state"), "join, create, destino, P");
        // Only one P press reaches the game as the social interactions key.
        assertEquals(1, count(out, "[launcher] social interactions opened"), "only the P press dropped under the destiny reaches the game");
        assertInOrder(out, "[screen] none", "[packet Alex] velredor:profile_state", "[screen] DestinyRevealScreen",
                "[screen] CharacterProfileScreen", "[screen] none", "[packet Alex] velredor:profile_state", "[screen] CharacterProfileScreen",
                "[names] Alex display=\"Ana\" tablist=\"Ana\" client=\"Ana\" cached=\"Ana\"", "[launcher] Alex left",
                // Bob, without a character, gets Origins' choice held back: the client forgot Alex's profile and names.
                "[launcher] Bob joined as the client's player", "[screen] none",
                "[names] Alex display=\"Ana\" tablist=\"Ana\" client=\"Alex\" cached=\"\"");
        // Leaving in the middle of the lineage choice forgets that flow: the next join holds Origins back and starts a new draft.
        out = Session.run(world.resolve("b"), "join Alex", "tick", "type Ana", "click 300 130", "click 320 40", "click 320 340",
                "leave Alex", "join Alex", "screen", "tick", "screen");
        // After rejoining, the creation screen opens again with an empty name field, not the "Ana"
        // typed before leaving.
        assertInOrder(out, "[launcher] Alex joined as the client's player", "[screen] none", "[screen] CharacterCreationScreen",
                "  RpgEditBox 218 90 320 20 \"Character name\" value=\"\"");
    }

    @Test
    void job22ScreensInPortuguese() {
        // The language line comes before PROFILE, so every screen in the run is in Portuguese,
        // including the decimal comma in "10,00".
        List<String> out = Session.run(world, with(with(new String[] {"lang pt_pt"}, PROFILE), "click 100 320", "screen", "key ESCAPE",
                "click 240 320", "screen", "key ESCAPE", "Alex /rp destino", "tick", "screen", "key ESCAPE", "screen", "click 530 60",
                "click 450 295", "screen"));
        assertInOrder(out, "[lang] pt_pt", "  RpgButton 218 77 376 18 \"Ocupação: Aventureiro\"",
                "  RpgStoryBox 218 117 371 175 \"História da personagem\" value=\"A story.\"", "  RpgButton 218 311 68 18 \"Voltar\"",
                "  RpgButton 472 311 122 18 \"Continuar\"", "  RpgButton 270 330 100 20 \"Voltar\"", "  RpgButton 52 311 109 18 \"Revelar já\"",
                "  RpgButton 466 311 122 18 \"A revelar…\" inactive", "  RpgButton 344 52 54 18 \"Perfil\"", "  RpgButton 400 52 54 18 \"Feitos\"",
                "  RpgButton 456 52 54 18 \"Memórias\"", "  RpgButton 512 52 54 18 \"Bolsa\"", "  RpgButton 344 288 222 18 \"Câmbio\" hidden",
                "  RpgButton 74 311 109 18 \"Editar memórias\"", "  RpgButton 187 311 109 18 \"Origens\"",
                "  RpgButton 344 311 75 18 \"Destino\"", "  RpgButton 508 311 58 18 \"Fechar\"", "  CashButton 148 170 72 43 \"Moeda de 2 euros\"",
                "  RpgButton 344 52 110 18 \"Levantar\"", "  RpgEditBox 344 118 222 20 \"Valor (€)\" value=\"10,00\"",
                "  RpgButton 403 184 163 18 \"Levantar peças\"", "  RpgButton 74 311 222 18 \"Voltar ao perfil\"");
    }

    @Test
    void creationStageChecksAndServerRefusal() {
        Path name = world.resolve("name.png"), age = world.resolve("age.png"), pad = world.resolve("pad.png"), server = world.resolve("server.png");
        // The name is the single letter "A", the age is first cleared, then set to 0 and then to
        // 7, and the story gets "n" plus a control character, which the server later refuses.
        List<String> out = Session.run(world, "join Alex", "tick", "type A", "screen", SET_ORIGINS[0], SET_ORIGINS[1], "tick", "screen",
                "click 500 320", "shot " + name, "click 400 100", "type n\u0085", "click 590 100", "key BACKSPACE", "key BACKSPACE",
                "click 500 320", "shot " + age, "click 590 100", "type 0", "click 500 320", "screen", "click 590 100", "key BACKSPACE",
                "type 7", "click 500 320", "click 500 320", "click 500 320", "shot " + pad, "screen", "drag 310 120 500 160",
                "click 500 320", "click 500 320", "tick", "screen", "shot " + server);
        // Continue waits for Origins, and is enabled by the tick once both layers are chosen.
        assertInOrder(out, "  RpgButton 472 311 122 18 \"Continue\" inactive", "  RpgButton 472 311 122 18 \"Continue\"",
                // Age 0 refused: still on the first stage.
                "  RpgEditBox 546 90 48 20 \"Character age\" value=\"0\"", "  SignaturePad 293 97 226 90 \"Signature pad\"",
                "[packet Alex] velredor:profile_state", "  RpgButton 472 311 122 18 \"Seal Destiny\"");
        // The same error pixel is expected in all four shots: name, age, signature pad and the
        // server's refusal.
        for (Path shot : List.of(name, age, pad, server)) assertEquals(ERROR_BAND, pixel(shot, 217, 300), shot.toString());
        // The name's control character passed the client's check; the server refused it and no character was made.
        assertEquals(List.of("[screen] CharacterCreationScreen", "[screen] none"), screens(out));
    }

    @Test
    void signaturePadStrokes() {
        // Each shot follows one action: two strokes, undo, a right-button erase, clear, undo,
        // going to the previous stage and back, and a drag that starts left of the pad.
        Session.run(world, with(ORIGINS, "type Ana", "click 500 320", "click 500 320", "drag 310 120 540 160", "shot " + png(0),
                "drag 320 170 530 100", "shot " + png(1), "click 350 200", "shot " + png(2), "drag 300 140 520 140 right", "shot " + png(3),
                "click 450 200", "shot " + png(4), "click 350 200", "shot " + png(5), "click 250 320", "click 500 320", "shot " + png(6),
                "drag 250 120 540 160", "shot " + png(7)));
        // The counted rectangle 297, 101, 218 × 82 is the pad at 293, 97, 226 × 90 with 4 pixels
        // trimmed on every side.
        int[] ink = Stream.of(0, 1, 2, 3, 4, 5, 6, 7).mapToInt(i -> pixels(png(i), INK, 297, 101, 218, 82)).toArray();
        assertTrue(ink[0] > 0 && ink[1] > ink[0], "two strokes");
        assertEquals(ink[0], ink[2], "undo takes back the whole last stroke");
        assertTrue(ink[3] > 0 && ink[3] < ink[2], "the right button erases");
        assertEquals(0, ink[4], "clear");
        assertEquals(ink[3], ink[5], "clear is undone too");
        assertEquals(ink[5], ink[6], "the drawing is kept through the previous stage and back");
        assertEquals(ink[6], ink[7], "a drag that starts off the pad draws nothing");
    }

    @Test
    void oneRequestInFlight() {
        // Seal is clicked twice, and on the exchange both withdraw buttons are clicked before any
        // answer arrives.
        List<String> out = Session.run(world, with(ORIGINS, "type Ana", "click 500 320", "click 500 320", "drag 310 120 500 160",
                "click 500 320", "click 500 320", "click 500 320", "screen", "tick 3", "screen", "click 100 320", "click 500 320",
                "give Alex velredor:coin_2_euros 3", "click 530 60", "click 450 295", "click 180 190", "click 480 193", "click 480 193",
                "click 400 150", "click 400 320", "screen", "tick", "screen", "inv Alex"));
        // Sealing twice sends one Create: one answer, one destiny.
        String saving = "  RpgButton 472 311 122 18 \"Saving…\" inactive";
        // Only the packets between the Saving line and the titled destiny dump are counted, so the
        // second seal click must add no Create answer.
        assertEquals(1, count(out.subList(out.indexOf(saving), out.indexOf("[screen] DestinyRevealScreen \"Destiny\"")),
                "[packet Alex] velredor:profile_state"));
        assertEquals(1, count(out, "[screen] DestinyRevealScreen"));
        // The exchange locks its actions (not the tabs) until the one answer, then unlocks them.
        assertInOrder(out, "  RpgButton 344 52 110 18 \"Withdraw\"", "  RpgButton 344 141 222 18 \"Withdraw Amount\" inactive",
                "  RpgButton 403 184 163 18 \"Withdraw Pieces\" inactive", "  RpgButton 344 311 222 18 \"Deposit All Cash\" inactive",
                "[packet Alex] velredor:cash_result", "  RpgButton 344 141 222 18 \"Withdraw Amount\"", "[inv Alex] 0 velredor:coin_2_euros x4");
        // The later exchange clicks are dropped while one request is pending, so only one cash
        // result arrives.
        assertEquals(1, count(out, "[packet Alex] velredor:cash_result"));
    }

    private Path png(int index) {
        // Screenshots go to numbered files in the test's world folder, so tests do not share them.
        return world.resolve(index + ".png");
    }

    private String playerData(String name) throws IOException {
        // The same offline UUID the server uses to name the player data file.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return Files.readString(world.resolve("playerdata/" + id + ".json"));
    }

    private static String[] with(String[] prefix, String... more) {
        // Returns a new array with prefix first, then more, leaving both inputs unchanged.
        return Stream.concat(Stream.of(prefix), Stream.of(more)).toArray(String[]::new);
    }

    /** The screen changes (and `screen` on no screen), without the widget dumps. */
    private static List<String> screens(List<String> out) {
        // Titled screen dumps carry a quote and are left out, so each screen appears once per
        // change.
        return out.stream().filter(line -> line.startsWith("[screen] ") && !line.contains("\"")).toList();
    }

    private static long count(List<String> out, String line) {
        // Only whole lines that match exactly are counted.
        return out.stream().filter(line::equals).count();
    }

    private static void assertInOrder(List<String> out, String... expected) {
        // at is where the next search starts, just past the last match.
        int at = 0;
        for (String line : expected) {
            // Searching from at means a line listed twice must appear twice; for example, with
            // found = 2 in a sublist starting at 5, the match is at 7 and the next search starts
            // at 8.
            int found = out.subList(at, out.size()).indexOf(line);
            assertTrue(found >= 0, "missing, in order: " + line + "\n" + String.join("\n", out));
            at += found + 1;
        }
    }

    private static int pixel(Path png, int x, int y) {
        return image(png).getRGB(x, y);
    }

    /**
     * Counts the pixels in the w × h rectangle at x, y that exactly equal argb, alpha included.
     */
    private static int pixels(Path png, int argb, int x, int y, int w, int h) {
        BufferedImage image = image(png);
        int n = 0;
        // The rectangle must lie inside the image, or getRGB throws.
        for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) if (image.getRGB(i, j) == argb) n++;
        return n;
    }

    private static BufferedImage image(Path png) {
        try {
            return ImageIO.read(png.toFile());
        } catch (IOException exception) {
            // Wrapped so these helpers can be called inside streams and lambdas that cannot throw
            // checked exceptions.
            throw new java.io.UncheckedIOException(exception);
        }
    }
}
