/*
 * Lists the euro coins and notes in order of rising value, each with an id, a short alias, its
 * value in cents and a Portuguese label. ASCENDING is sorted only because the constants are
 * declared smallest first, and DESCENDING is the same list in reverse order. byId accepts either
 * the long id or the alias, so "coin_50_cents" and "50c" give the same constant.
 */
package pt.velredor.domain;

import java.util.Arrays;
import java.util.List;

/** Canon Portuguese euro coin and note denominations. */
public enum CurrencyDenomination {
    CENT_1("coin_1_cent", "1c", 1, "1 cêntimo"),
    CENT_2("coin_2_cents", "2c", 2, "2 cêntimos"),
    CENT_5("coin_5_cents", "5c", 5, "5 cêntimos"),
    CENT_10("coin_10_cents", "10c", 10, "10 cêntimos"),
    CENT_20("coin_20_cents", "20c", 20, "20 cêntimos"),
    CENT_50("coin_50_cents", "50c", 50, "50 cêntimos"),
    EURO_1("coin_1_euro", "1e", 100, "1 euro"),
    EURO_2("coin_2_euros", "2e", 200, "2 euros"),
    NOTE_5("note_5_euros", "5e", 500, "5 euros"),
    NOTE_10("note_10_euros", "10e", 1_000, "10 euros"),
    NOTE_20("note_20_euros", "20e", 2_000, "20 euros"),
    NOTE_50("note_50_euros", "50e", 5_000, "50 euros"),
    NOTE_100("note_100_euros", "100e", 10_000, "100 euros"),
    NOTE_200("note_200_euros", "200e", 20_000, "200 euros"),
    NOTE_500("note_500_euros", "500e", 50_000, "500 euros");

    /**
     * Follows declaration order, so a constant inserted out of value order would leave this list
     * unsorted.
     */
    public static final List<CurrencyDenomination> ASCENDING = List.of(values());
    public static final List<CurrencyDenomination> DESCENDING = ASCENDING.reversed();

    private final String id;
    private final String alias;
    private final String label;
    private final int cents;

    /**
     * The parameter order puts cents before label, unlike the field order.
     */
    CurrencyDenomination(String id, String alias, int cents, String label) {
        this.id = id;
        this.alias = alias;
        this.cents = cents;
        this.label = label;
    }

    public String id() {
        return id;
    }

    public String alias() {
        return alias;
    }

    public int cents() {
        return cents;
    }

    public String label() {
        return label;
    }

    public boolean isNote() {
        // 500 cents makes the 5 euro note the smallest note, while the 2 euro coin (200) stays a
        // coin.
        return cents >= 500;
    }

    public String shortLabel() {
        // Integer division is exact here because every value of 100 or more is a whole number of
        // euros: 50 gives "50c", 2000 gives "20€".
        return cents < 100 ? cents + "c" : cents / 100 + "€";
    }

    /**
     * A null or unknown string matches nothing and ends in the IllegalArgumentException with usage
     * examples.
     */
    public static CurrencyDenomination byId(String id) {
        return Arrays.stream(values())
                .filter(denomination -> denomination.id.equals(id) || denomination.alias.equals(id))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Escolhe uma moeda ou nota válida (ex.: 50c, 2e, 20e)."));
    }
}
