/*
 * Defines the "economia" config section with a weight, minimum and maximum for each of seven
 * wealth bands, and converts the live values into EconomySettings. All band entries are defined in
 * the static initializer before SPEC is built from the same builder. Each settings call reads the
 * current values and falls back to EconomySettings.defaults with a warning when construction
 * rejects them.
 */
package pt.velredor;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

import pt.velredor.domain.EconomySettings;

/** Server configuration for the economy bands and their starting funds. */
public final class ServerConfig {
    public static final ModConfigSpec SPEC;

    private record BandConfig(
            ModConfigSpec.IntValue weight,
            ModConfigSpec.IntValue minimum,
            ModConfigSpec.IntValue maximum) {
        /**
         * Each band gets three keys, for example "comumPeso", "comumMinimo" and "comumMaximo".
         * Weights range from 0 to 1000 and amounts from 0 to 100,000,000.
         */
        private BandConfig(
                final ModConfigSpec.Builder builder,
                final String key,
                final int defaultWeight,
                final int defaultMinimum,
                final int defaultMaximum) {
            this(
                    builder.defineInRange(key + "Peso", defaultWeight, 0, 1000),
                    builder.defineInRange(key + "Minimo", defaultMinimum, 0, 100_000_000),
                    builder.defineInRange(key + "Maximo", defaultMaximum, 0, 100_000_000));
        }

        /**
         * Reversed bounds are swapped rather than rejected, so a minimum of 140 with a maximum of
         * 100 gives a band from 100 to 140.
         */
        private EconomySettings.Band band(final String name) {
            return new EconomySettings.Band(
                    name, weight.get(), Math.min(minimum.get(), maximum.get()),
                    Math.max(minimum.get(), maximum.get()));
        }
    }

    private static final BandConfig DESTITUTE;
    private static final BandConfig HUMBLE;
    private static final BandConfig COMMON;
    private static final BandConfig COMFORTABLE;
    private static final BandConfig WEALTHY;
    private static final BandConfig NOBLE;
    private static final BandConfig HEIR;

    static {
        var builder = new ModConfigSpec.Builder();
        // push nests every band key under "economia", and the pop comes before build.
        builder.comment("Relative weights and starting funds in whole euros. Changes affect new characters only.")
                .push("economia");
        DESTITUTE = new BandConfig(builder, "desamparada", 8, 20, 40);
        HUMBLE = new BandConfig(builder, "humilde", 24, 50, 80);
        COMMON = new BandConfig(builder, "comum", 36, 100, 140);
        COMFORTABLE = new BandConfig(builder, "confortavel", 18, 170, 220);
        WEALTHY = new BandConfig(builder, "abastada", 9, 260, 340);
        NOBLE = new BandConfig(builder, "nobre", 4, 450, 600);
        HEIR = new BandConfig(builder, "herdeira", 1, 800, 1_000);
        builder.pop();
        SPEC = builder.build();
    }

    private ServerConfig() {}

    /** Captures the current configuration, falling back to the defaults when it is invalid. */
    public static EconomySettings settings() {
        try {
            // The band names passed here are display names with accents, separate from the plain
            // config keys, and list order follows the config definitions.
            return new EconomySettings(List.of(
                    DESTITUTE.band("Desamparada"),
                    HUMBLE.band("Humilde"),
                    COMMON.band("Comum"),
                    COMFORTABLE.band("Confortável"),
                    WEALTHY.band("Abastada"),
                    NOBLE.band("Nobre"),
                    HEIR.band("Herdeira")));
        } catch (final IllegalArgumentException exception) {
            // Any IllegalArgumentException from EconomySettings replaces the whole configuration
            // with the defaults, not just the offending band.
            VelreDor.LOGGER.warn("Invalid economy configuration: using the defaults.");
            return EconomySettings.defaults();
        }
    }
}
