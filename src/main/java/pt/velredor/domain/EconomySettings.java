/*
 * Draws a random starting balance from named bands. roll first picks a band with probability
 * weight divided by the total weight, then picks a uniform amount inside that band's inclusive
 * range. The compact constructor copies the list and rejects an empty list or a zero total weight,
 * so roll always has something to pick.
 */
package pt.velredor.domain;

import java.util.List;
import java.util.random.RandomGenerator;

/** Weighted distribution for the random initial wallet. */
public record EconomySettings(List<EconomySettings.Band> bands) {
    public record Band(String name, int weight, int minimum, int maximum) {
        public Band {
            // A weight of zero is allowed, and roll never picks such a band.
            if (weight < 0 || weight > 1_000 || minimum < 0 || maximum < minimum || maximum > 100_000_000) {
                throw new IllegalArgumentException("Configuração económica inválida.");
            }
        }
    }

    public record StartingMoney(String origin, long amount) {}

    public EconomySettings {
        // Copying means later changes to the caller's list cannot alter the bands.
        bands = List.copyOf(bands);
        if (bands.isEmpty() || bands.stream().mapToInt(Band::weight).sum() <= 0) {
            throw new IllegalArgumentException("É necessária pelo menos uma origem ativa.");
        }
    }

    public static EconomySettings defaults() {
        return new EconomySettings(List.of(
                new Band("Desamparada", 8, 20, 40),
                new Band("Humilde", 24, 50, 80),
                new Band("Comum", 36, 100, 140),
                new Band("Confortável", 18, 170, 220),
                new Band("Abastada", 9, 260, 340),
                new Band("Nobre", 4, 450, 600),
                new Band("Herdeira", 1, 800, 1_000)));
    }

    public StartingMoney roll(RandomGenerator random) {
        int total = bands.stream().mapToInt(Band::weight).sum();
        // With the defaults the total is 100, so cursor values 0–7 give Desamparada, 8–31 Humilde
        // and 32–67 Comum.
        int cursor = random.nextInt(total);
        for (Band band : bands) {
            if (cursor < band.weight()) {
                // Adding 1 makes maximum reachable, and maximum >= minimum keeps the bound
                // strictly above the origin.
                return new StartingMoney(band.name(), random.nextInt(band.minimum(), band.maximum() + 1));
            }
            cursor -= band.weight();
        }
        // This cannot be reached, because cursor is always below the sum of the weights.
        throw new IllegalStateException("Falha no sorteio da origem.");
    }
}
