/*
 * Plays server-side scenarios through Session, each in a fresh temporary world whose server config
 * is rewritten before every test, so starting balances are fixed. run turns each `make` shortcut
 * into Origins commands plus the test console's `create` line, then sends all lines to one child
 * JVM and returns its output. has checks that expected lines appear as one unbroken block. profile
 * reads the saved profile attachment from the player's JSON file, named by the offline UUID. Tests
 * assert on chat, actionbar, console, packet, inventory and notification lines, and on persisted
 * amounts in cents.
 */
package pt.velredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import launcher.Session;
import pt.velredor.domain.CurrencyDenomination;

/** The server-side jobs (JOBS.md 1, 2, 10–12, 14–16, 18–20) played through the launcher, one method per job. */
class ServerJobsTest {
    /**
     * Band names in the order the config lists them; job2 relies on this order to read its
     * defaults array as three numbers per band.
     */
    private static final String[] BANDS = {"desamparada", "humilde", "comum", "confortavel", "abastada", "nobre", "herdeira"};

    @TempDir
    Path world;

    /** Every new character starts in Comum with exactly €100.00, so balances can be asserted exactly. */
    @BeforeEach
    void fixedEconomy() throws IOException {
        // Only comum has weight 1, with minimum and maximum both 100, so every new character gets
        // €100.00, saved as 10000 cents.
        economy("comum", 100, 100);
    }

    /** Every band weighs 0 but `band` (weight 1, bounds written as given); a null band leaves all weights 0. */
    private void economy(String band, int minimum, int maximum) throws IOException {
        // The config is a single [economia] table with three keys per band.
        StringBuilder toml = new StringBuilder("[economia]\n");
        for (String name : BANDS) {
            boolean on = name.equals(band);
            // Positional arguments reuse the name three times; for "comum" this appends "comumPeso
            // = 1", "comumMinimo = 100" and "comumMaximo = 100", each followed by the platform
            // line separator.
            toml.append(String.format("%1$sPeso = %2$d%n%1$sMinimo = %3$d%n%1$sMaximo = %4$d%n", name, on ? 1 : 0, on ? minimum : 0, on ? maximum : 0));
        }
        // Files.writeString does not create parent folders, so serverconfig must exist first.
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/velredor-server.toml"), toml);
    }

    /** Runs the lines; `make PLAYER NAME…` chooses the player's Origins layers, then seals the character NAME. */
    private List<String> run(String... lines) {
        List<String> all = new ArrayList<>();
        for (String line : lines) {
            // The limit of 3 keeps the character name whole: "make Alex Aldric Stone" gives w[1]
            // "Alex" and w[2] "Aldric Stone".
            String[] w = line.split(" ", 3);
            // A make line becomes four lines: set the origin layer to human, set the class layer
            // to warrior, send create with the full name, then `tick 2`; any other line passes
            // through unchanged.
            all.addAll(!w[0].equals("make") ? List.of(line) : List.of("console /origin set " + w[1] + " origins:origin origins:human",
                    "console /origin set " + w[1] + " origins_classes:class origins_classes:warrior", "create " + w[1] + " " + w[2], "tick 2"));
        }
        return Session.run(world, all.toArray(String[]::new));
    }

    /** The lines appear in the output one after another, in this order (packet lines skipped unless the block names one). */
    private static void has(List<String> out, String... block) {
        // Packet lines are dropped before matching unless some expected line starts with
        // "[packet", so blocks without packets still match when packet lines fall between them;
        // when one does, the full output is searched and every packet line must sit exactly where
        // listed.
        List<String> seen = Stream.of(block).anyMatch(line -> line.startsWith("[packet")) ? out : out.stream().filter(line -> !line.startsWith("[packet")).toList();
        // indexOfSubList needs the lines to be consecutive, not just in order; the failure message
        // is built lazily and shows the whole output.
        assertTrue(Collections.indexOfSubList(seen, List.of(block)) >= 0, () -> "missing " + List.of(block) + " in\n" + String.join("\n", out));
    }

    private Path file(String player) {
        // The file name is the name-based UUID of "OfflinePlayer:" followed by the player name, so
        // the same name always maps to the same file across runs.
        return world.resolve("playerdata/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8)) + ".json");
    }

    private JsonObject profile(String player) throws IOException {
        // A file without an attachments object or without the velredor:profile entry ends in a
        // NullPointerException rather than an assertion failure.
        return JsonParser.parseString(Files.readString(file(player))).getAsJsonObject().getAsJsonObject("attachments").getAsJsonObject("velredor:profile");
    }

    @Test
    void job1ModLoadingRegistersTheEconomyTabAndTheProfileKey() {
        List<String> out = run("creative");
        // The load summary must start the line exactly as given: counts of items, tabs and
        // payloads, then the key list.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[launcher] velredor loaded: 15 items, 1 creative tab, 8 payloads, keys [key.socialInteractions, key.velredor.profile]")), out.toString());
        // The expected tab is this header followed by one indented entry per denomination, in enum
        // order and with nothing in between.
        List<String> tab = new ArrayList<>(List.of("[creative] velredor:economy \"Velredor Economy\" icon velredor:coin_2_euros"));
        for (CurrencyDenomination denomination : CurrencyDenomination.values()) tab.add("  velredor:" + denomination.id());
        has(out, tab.toArray(String[]::new));
    }

    @Test
    void job2EconomyConfigIsWrittenWithDefaultsAndShapesNewCharacters() throws IOException {
        // With the config deleted, the next run writes the defaults, which are then read back from
        // the file.
        Files.delete(world.resolve("serverconfig/velredor-server.toml"));
        run();
        // Lines are stripped, so indentation in the written TOML does not matter.
        List<String> toml = Files.readAllLines(world.resolve("serverconfig/velredor-server.toml")).stream().map(String::strip).toList();
        // Read in groups of three per band in BANDS order: weight, minimum, maximum. For example,
        // i = 4 gives BANDS[1] "humilde", suffix index 1 "Minimo" and value 50, so the line
        // "humildeMinimo = 50" is expected.
        int[] defaults = {8, 20, 40, 24, 50, 80, 36, 100, 140, 18, 170, 220, 9, 260, 340, 4, 450, 600, 1, 800, 1000};
        assertTrue(toml.contains("[economia]"), toml.toString());
        for (int i = 0; i < defaults.length; i++) {
            assertTrue(toml.contains(BANDS[i / 3] + new String[] {"Peso", "Minimo", "Maximo"}[i % 3] + " = " + defaults[i]), toml.toString());
        }

        // The minimum of 2000 is above the maximum of 1999; no "Invalid economy" line may appear,
        // and the balance may be either 199900 or 200000 cents.
        economy("herdeira", 2000, 1999);
        List<String> out = run("join Alex", "tick 2", "make Alex Aldric Stone");
        assertFalse(out.stream().anyMatch(line -> line.contains("Invalid economy")), out.toString());
        JsonObject alex = profile("Alex");
        assertEquals("Herdeira", alex.get("origin").getAsString());
        assertTrue(List.of(199_900L, 200_000L).contains(alex.get("balance").getAsLong()), alex.toString());

        // A null band matches no name, so every weight and bound is 0; the mod reports this as
        // invalid, uses the defaults, and creation still reaches the destiny screen.
        economy(null, 0, 0);
        out = run("join Bob", "tick 2", "make Bob Berta Vale");
        assertTrue(out.stream().anyMatch(line -> line.endsWith("Invalid economy configuration: using the defaults.")), out.toString());
        has(out, "[screen] DestinyRevealScreen");
    }

    @Test
    void job10BalanceShowsDigitalCashAndTotalOrTheCreationHint() {
        // Cash is 2 × €5 + €0.50 = €10.50; the coin's trailing 40 is the slot it lands in, as the
        // slot numbers printed in job12 show. With €100.00 digital this gives €110.50 in total,
        // and the first saldo runs before the character exists.
        List<String> out = run("join Alex", "tick 2", "Alex /rp saldo", "make Alex Aldric Stone",
                "give Alex velredor:note_5_euros 2", "give Alex velredor:coin_50_cents 1 40", "Alex /rp balance");
        has(out, "[Alex chat] Create your character with /rp profile.");
        has(out, "[Alex chat] Balance: €100.00 digital, €10.50 in cash, €110.50 in total.");
    }

    @Test
    void job11PaymentMovesDigitalBalanceOrExplainsTheRefusal() {
        // In order: Bob has no character yet, paying oneself, three decimals, zero, €100.01
        // against €100.00, then "12,50" with a decimal comma accepted, so Bob ends on €100.00 +
        // €12.50 = €112.50.
        List<String> out = run("join Alex", "join Bob", "tick 2", "make Alex Aldric Stone", "Alex /rp pay Bob 5", "make Bob Berta Vale",
                "Alex /rp pagar Alex 5", "Alex /rp pay Bob 1.234", "Alex /rp pay Bob 0", "Alex /rp pay Bob 100.01", "Alex /rp pagar Bob 12,50", "tick", "Bob /rp saldo");
        has(out, "[Alex chat] Both characters must be created.");
        // Because this block names packet lines, the profile_state packets for both players must
        // come right after the two money messages and before Bob's balance.
        has(out, "[Alex chat] Choose another player.", "[Alex chat] Enter an amount in euros, e.g. 12.50 (up to two decimal places).",
                "[Alex chat] The amount must be at least €0.01.", "[Alex chat] You don't have enough digital balance.",
                "[Alex chat] You sent €12.50 to Berta Vale.", "[Bob chat] You received €12.50 from Aldric Stone.",
                "[packet Alex] velredor:profile_state", "[packet Bob] velredor:profile_state",
                "[Bob chat] Balance: €112.50 digital, €0.00 in cash, €112.50 in total.");
    }

    @Test
    void job12ExchangeCommandsPayOutAndTakeInCash() {
        List<String> lines = new ArrayList<>(List.of("join Alex", "tick 2", "Alex /rp levantar 5", "make Alex Aldric Stone",
                "Alex /rp cambio", "tick", "key ESCAPE", "Alex /rp withdraw", "tick", "Alex /rp exchange", "tick",
                "Alex /rp withdraw 2.22", "Alex /rp depositar 1", "inv Alex", "Alex /rp deposit all",
                "Alex /rp levantarpecas 2e 3", "Alex /rp depositpieces 2e 2", "Alex /rp depositar tudo",
                "Alex /rp withdrawpieces xx 1", "Alex /rp levantarpecas 2e 0",
                "Alex /rp levantar 100.01", "suggest Alex /rp depositarpecas 2", "give Alex velredor:coin_2_euros 1 40"));
        // Thirty-six emerald stacks fill slots 0 to 35, leaving no main slot free for the next
        // withdrawal.
        IntStream.range(0, 36).forEach(slot -> lines.add("give Alex minecraft:emerald 64"));
        lines.addAll(List.of("Alex /rp withdrawpieces 2e 1", "inv Alex"));
        // The digital balance goes 100 − 2.22 + 1 + 1.22 − 6 + 4 + 2 = €100.00, so the later
        // withdrawal of €100.01 is refused.
        List<String> out = run(lines.toArray(String[]::new));
        has(out, "[Alex chat] Create your character first with /rp profile.");
        // The four screen lines must be consecutive: the exchange, the profile after Escape, then
        // the exchange again for the bare withdraw and exchange commands.
        has(out, "[screen] CurrencyExchangeScreen", "[screen] CharacterProfileScreen", "[screen] CurrencyExchangeScreen", "[screen] CurrencyExchangeScreen");
        // Depositing 1 € from 2 € + 20c + 2c: 20c and 2c, then the 2 € piece for the rest, 1.22 € back as change
        has(out, "[Alex chat] Withdrew €2.22.",
                "[Alex chat] Deposited €1.00.", "[inv Alex] 0 velredor:coin_1_euro x1", "[inv Alex] 1 velredor:coin_20_cents x1",
                "[inv Alex] 2 velredor:coin_2_cents x1",
                "[Alex chat] Deposited €1.22.", "[Alex chat] Withdrew €6.00.", "[Alex chat] Deposited €4.00.", "[Alex chat] Deposited €2.00.",
                "[Alex chat] Choose a valid coin or note (e.g. 50c, 2e, 20e).",
                "[Alex chat] Integer must not be less than 1, found 0 at position 20: ...rpecas 2e <--[HERE]",
                "[Alex chat] You don't have enough digital balance.",
                "[suggest] 2c 20c 2e 20e 200e");
        // No room in the main slots: refused, the off-hand stack takes nothing
        has(out, "[Alex chat] There is no inventory space for the money or change. Free up some slots.", "[inv Alex] 0 minecraft:emerald x64");
        // Slot 35 is the last emerald stack, and slot 40 still holds the single 2-euro coin given
        // earlier.
        has(out, "[inv Alex] 35 minecraft:emerald x64", "[inv Alex] 40 velredor:coin_2_euros x1");
    }

    @Test
    void job14CashItemsShowTheirValueAndDepositFromEitherHand() {
        List<String> out = run("join Alex", "tick 2", "give Alex velredor:coin_2_euros 3", "use Alex", "make Alex Aldric Stone",
                "tooltip Alex", "use Alex", "sneak Alex on", "give Alex velredor:note_5_euros 2 40", "use Alex offhand", "use Alex",
                "inv Alex", "Alex /rp saldo");
        // Using cash before the character exists shows the hint on the actionbar and the use
        // fails.
        has(out, "[Alex actionbar] Create your character first with /rp profile.", "[use Alex] FAIL");
        // The stack of three 2-euro coins shows €6.00. Then a plain use deposits one coin, €2.
        // With sneak on, the off-hand use deposits both €5 notes, €10, and the main hand deposits
        // the two remaining coins, €4. The balance ends at 100 + 2 + 10 + 4 = €116.00.
        has(out, "[tooltip] 2 Euro Coin", "[tooltip] Value: €2.00", "[tooltip] Stack: €6.00", "[tooltip] Right-click: deposit one",
                "[tooltip] Sneak + right-click: deposit the stack",
                "[Alex actionbar] Deposited €2.00.", "[use Alex] CONSUME",
                "[Alex actionbar] Deposited €10.00.", "[use Alex] CONSUME",
                "[Alex actionbar] Deposited €4.00.", "[use Alex] CONSUME",
                "[Alex chat] Balance: €116.00 digital, €0.00 in cash, €116.00 in total.");
    }

    @Test
    void job15AdminCommandsNeedPermissionTwoAndReportToAdmins() throws IOException {
        // Carl is not an operator, Bob joins as one, and the last line runs from the server
        // console.
        List<String> out = run("join Alex", "join Bob op", "join Carl", "tick 2", "make Alex Aldric Stone",
                "Carl /rp admin give Alex 5", "Bob /rp admin dar Alex 10", "Bob /rp admin give Carl 5",
                "Bob /rp admin reputacao Alex 101", "Bob /rp admin reputation Alex 55", "Bob /rp admin missao Alex",
                "Bob /rp admin mission Alex 1000000", "Bob /rp admin medalha Alex prata", "Bob /rp admin medal Alex gold",
                "suggest Bob /rp admin medalha Alex ", "console /rp admin give Alex 1");
        // For Carl, parsing fails at "rp" itself; each admin action by Bob is also echoed to the
        // console, and the console's own give is echoed to Bob as coming from the server.
        has(out, "[Carl chat] Unknown or incomplete command at position 3: rp <--[HERE]",
                "[Bob chat] Gave €10.00 to Aldric Stone.", "[console] [Bob: Gave €10.00 to Aldric Stone.]", "[Alex chat] An admin gave you €10.00.",
                "[Bob chat] That player's character has not been created yet.",
                "[Bob chat] Integer must not be more than 100, found 101 at position 24: ...acao Alex <--[HERE]",
                "[Bob chat] Reputation updated (Aldric Stone).", "[console] [Bob: Reputation updated (Aldric Stone).]",
                "[Bob chat] Mission completed (Aldric Stone).", "[console] [Bob: Mission completed (Aldric Stone).]",
                "[Bob chat] The number of missions exceeds the allowed limit.",
                "[Bob chat] Silver medal awarded (Aldric Stone).", "[console] [Bob: Silver medal awarded (Aldric Stone).]",
                "[Bob chat] Gold medal awarded (Aldric Stone).", "[console] [Bob: Gold medal awarded (Aldric Stone).]",
                "[suggest] bronze prata ouro",
                "[console] Gave €1.00 to Aldric Stone.", "[Bob chat] [Server: Gave €1.00 to Aldric Stone.]", "[Alex chat] An admin gave you €1.00.");
        // 100 + 10 + 1 = €111.00, stored as 11100 cents; the €5 for Carl was refused because Carl
        // has no character.
        assertEquals(11_100, profile("Alex").get("balance").getAsLong());
    }

    @Test
    void job16PublicNamesFollowTheCharacterAndTheClientCacheEmptiesOnLeave() {
        List<String> out = run("join Alex", "join Bob", "tick 2", "names", "make Alex Aldric Stone", "make Bob Berta Vale", "names",
                "leave Alex", "names");
        // Before creation, every name is the account name and the cache is empty.
        has(out, "[names] Alex display=\"Alex\" tablist=\"Alex\" client=\"Alex\" cached=\"\"",
                "[names] Bob display=\"Bob\" tablist=\"Bob\" client=\"Bob\" cached=\"\"");
        has(out, "[names] Alex display=\"Aldric Stone\" tablist=\"Aldric Stone\" client=\"Aldric Stone\" cached=\"Aldric Stone\"",
                "[names] Bob display=\"Berta Vale\" tablist=\"Berta Vale\" client=\"Berta Vale\" cached=\"Berta Vale\"");
        // After Alex leaves, Bob's line shows empty client and cached names.
        has(out, "[launcher] Alex left", "[names] Bob display=\"Berta Vale\" tablist=\"Berta Vale\" client=\"\" cached=\"\"");
    }

    @Test
    void job18ProfilesPersistInCentsMigrateOldEurosAndRefuseBadData() throws IOException {
        // "0,5" uses a decimal comma and adds €0.50; the balance must survive leaving, joining
        // again and respawning.
        List<String> out = run("join Alex", "tick 2", "make Alex Aldric Stone", "console /rp admin give Alex 0,5", "leave Alex", "join Alex",
                "Alex /rp saldo", "respawn Alex", "tick", "Alex /rp saldo");
        String balance = "[Alex chat] Balance: €100.50 digital, €0.00 in cash, €100.50 in total.";
        has(out, "[launcher] Alex joined as the client's player", balance, balance);
        JsonObject alex = profile("Alex");
        // Amounts are stored in cents: 10000 initial, 10050 now, with money version 1.
        assertEquals(List.of(10_000L, 10_050L, 1L), List.of(alex.get("initialBalance").getAsLong(), alex.get("balance").getAsLong(), alex.get("moneyVersion").getAsLong()));

        // Bob's file has no moneyVersion and a balance of 150, read as old euros and saved as
        // 15000 cents; Carl's moneyVersion of 2 is refused, so Carl is treated as having no
        // character.
        Files.writeString(file("Bob"), "{\"attachments\":{\"velredor:profile\":{\"created\":true,\"name\":\"Berta Vale\",\"balance\":150}}}");
        Files.writeString(file("Carl"), "{\"attachments\":{\"velredor:profile\":{\"created\":true,\"name\":\"Carla\",\"moneyVersion\":2}}}");
        // This second run uses the same world, so Alex keeps the €100.50 saved by the first run.
        out = run("join Alex", "join Bob", "join Carl", "Alex /rp saldo", "Bob /rp saldo", "Carl /rp saldo");
        has(out, "[error] Carl: refused velredor:profile data", "[launcher] Carl joined", balance,
                "[Bob chat] Balance: €150.00 digital, €0.00 in cash, €150.00 in total.", "[Carl chat] Create your character with /rp profile.");
        assertEquals(15_000, profile("Bob").get("balance").getAsLong());
    }

    @Test
    void job19AnOriginChangeResendsTheProfileWithTheNewRace() throws IOException {
        // The origin change after creation must produce a second profile_state packet, and the
        // saved race follows the new origin.
        List<String> out = run("join Alex", "tick 2", "make Alex Aldric Stone", "console /origin set Alex origins:origin origins:merling", "tick");
        has(out, "[console] Set Alex's origin in Origin to Merling", "[packet Alex] velredor:profile_state", "[packet Alex] velredor:profile_state");
        assertEquals("origins:merling", profile("Alex").get("race").getAsString());
    }

    @Test
    void job20NotificationsCarryTheMessagesWhileTheModIsPresent() {
        // With notifications on, money and info messages arrive as notifications instead of chat
        // lines, while the admin's own confirmation to Bob stays in chat and on the console.
        List<String> out = run("join Alex", "join Bob op", "tick 2", "make Alex Aldric Stone", "make Bob Berta Vale", "notifications on",
                "Alex /rp pay Bob 1", "Alex /rp withdraw 1", "Bob /rp admin give Alex 2", "use Alex");
        has(out, "[Alex notify money] You sent €1.00 to Berta Vale.", "[Bob notify money] You received €1.00 from Aldric Stone.",
                "[Alex notify info] Withdrew €1.00.",
                "[Alex notify money] An admin gave you €2.00.", "[Bob chat] Gave €2.00 to Aldric Stone.", "[console] [Bob: Gave €2.00 to Aldric Stone.]",
                "[Alex notify info] Deposited €1.00.", "[use Alex] CONSUME");
    }
}
