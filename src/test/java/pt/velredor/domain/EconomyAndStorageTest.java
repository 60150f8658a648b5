/*
 * Checks how EconomySettings rolls starting money and how ProfileStorage writes and reads a
 * profile. The roll is driven by a scripted RandomGenerator that returns a chosen cursor among the
 * weights and then the lowest or highest value of the chosen band, so each case lands on an exact
 * band edge. The storage cases encode a full profile to JSON, compare individual fields, parse it
 * back, migrate old whole-euro records to cents and reject values out of range.
 */
package pt.velredor.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.random.RandomGenerator;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import pt.velredor.domain.EconomySettings.Band;
import pt.velredor.domain.EconomySettings.StartingMoney;

/** EconomySettings (the starting-money roll) and ProfileStorage (the saved profile). */
class EconomyAndStorageTest {
    /** Draws `cursor` among the weights, then the top or the bottom of the band. */
    private static RandomGenerator draw(int cursor, boolean top) {
        // nextLong throws, so the roll passes only if it uses the two nextInt overloads below.
        return new RandomGenerator() {
            public long nextLong() {
                throw new UnsupportedOperationException();
            }

            public int nextInt(int bound) {
                // The bound is the total weight, so the cursor must fall inside it.
                assertTrue(cursor < bound);
                return cursor;
            }

            public int nextInt(int origin, int bound) {
                // With an exclusive bound, bound - 1 gives the band maximum and origin gives the
                // minimum.
                return top ? bound - 1 : origin;
            }
        };
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void theRollWalksTheWeightsAndReachesBothEndsOfTheBand() {
        EconomySettings defaults = EconomySettings.defaults();
        // The default weights place cursor 7 in Desamparada and 8 in Humilde, 31 still in Humilde
        // and 32 in Comum, so these are cumulative-weight edges; 99 reaches Herdeira.
        assertEquals(List.of(new StartingMoney("Desamparada", 40), new StartingMoney("Humilde", 50), new StartingMoney("Humilde", 80),
                new StartingMoney("Comum", 100), new StartingMoney("Herdeira", 1_000)),
                List.of(defaults.roll(draw(7, true)), defaults.roll(draw(8, false)), defaults.roll(draw(31, true)), defaults.roll(draw(32, false)),
                        defaults.roll(draw(99, true))));
        // A zero-weight band is never chosen, so cursor 0 lands on Única and the top draw reaches
        // the 100_000_000 maximum.
        EconomySettings skipping = new EconomySettings(List.of(new Band("Vazia", 0, 1, 1), new Band("Única", 1000, 0, 100_000_000)));
        assertEquals(new StartingMoney("Única", 100_000_000), skipping.roll(draw(0, true)));
        // A list whose weights are all zero is refused, as is an empty list.
        assertThrows(IllegalArgumentException.class, () -> new EconomySettings(List.of(new Band("Vazia", 0, 1, 1))));
        assertThrows(IllegalArgumentException.class, () -> new EconomySettings(List.of()));
        // Band rules: weight 0 to 1000, a minimum of at least 0 and no more than the maximum, and
        // a maximum of at most 100_000_000.
        for (int[] bad : new int[][] {{-1, 0, 0}, {1001, 0, 0}, {1, -1, 0}, {1, 5, 4}, {1, 0, 100_000_001}}) {
            assertThrows(IllegalArgumentException.class, () -> new Band("Má", bad[0], bad[1], bad[2]));
        }
    }

    @Test
    void storageWritesEveryFieldInCentsReadsItBackAndMigratesWholeEuros() {
        byte[] ink = new byte[SignatureDrawing.BYTES];
        ink[0] = 1;
        // 123_45 is 123,45 € written in cents.
        CharacterProfile profile = new CharacterProfile(true, "Aldric", 30, "origins:human", "Story", "A. S.", "Nobre", 45_000, 123_45,
                SignatureDrawing.encode(ink), new RpProgress("Bardo", 55, 3, 2, RpProgress.Medal.SILVER));
        JsonObject stored = ProfileStorage.CODEC.encodeStart(JsonOps.INSTANCE, profile).getOrThrow().getAsJsonObject();
        // Money is stored in cents with moneyVersion 1, and progress is a nested object with the
        // medal written as "prata".
        assertEquals(List.of(json("1"), json("12345"), json("{\"occupation\":\"Bardo\",\"reputation\":55,\"missions\":3,\"medals\":2,\"bestMedal\":\"prata\"}")),
                List.of(stored.get("moneyVersion"), stored.get("balance"), stored.get("progress")));
        assertEquals(profile, ProfileStorage.CODEC.parse(JsonOps.INSTANCE, stored).getOrThrow());
        // Every field is optional: an empty object parses to the empty profile.
        assertEquals(CharacterProfile.empty(), ProfileStorage.CODEC.parse(JsonOps.INSTANCE, json("{}")).getOrThrow());
        // moneyVersion 0 marks whole euros, so 100 and 150 become 10_000 and 15_000 cents.
        CharacterProfile old = ProfileStorage.CODEC.parse(JsonOps.INSTANCE, json("{\"created\":true,\"initialBalance\":100,\"balance\":150,\"moneyVersion\":0}")).getOrThrow();
        assertEquals(List.of(10_000L, 15_000L), List.of(old.initialBalance(), old.balance()));
    }

    @Test
    void storageRefusesDataOutOfBounds() {
        // Each record breaks one bound: balance above the limit, a negative balance, a negative
        // moneyVersion, reputation 101, or an unknown medal name.
        for (String bad : List.of("{\"balance\":9000000000000001}", "{\"balance\":-1,\"moneyVersion\":1}", "{\"moneyVersion\":-1}",
                "{\"progress\":{\"reputation\":101}}", "{\"progress\":{\"medals\":1,\"bestMedal\":\"platina\"}}")) {
            assertTrue(ProfileStorage.CODEC.parse(JsonOps.INSTANCE, json(bad)).isError(), bad);
        }
    }
}
