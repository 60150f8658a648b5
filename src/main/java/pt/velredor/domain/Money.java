/*
 * Keeps money as a long count of cents in the range 0 to MAX_CENTS. parse and fromEuros turn input
 * into cents and pass it through checked. format and formatEnglish turn cents back into
 * Portuguese-style and English-style text.
 */
package pt.velredor.domain;

import java.math.BigDecimal;
import java.util.Locale;

/** Integer-cent money operations. */
public final class Money {
    /**
     * Well below Long.MAX_VALUE, so adding two capped amounts cannot overflow a long.
     */
    public static final long MAX_CENTS = 900_000_000_000_000_000L;

    private Money() {}

    public static long fromEuros(long euros) {
        try {
            // multiplyExact throws on long overflow, and checked rejects negative euros and
            // results above the cap.
            return checked(Math.multiplyExact(euros, 100L));
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("Esse valor ultrapassa o limite de saldo.");
        }
    }

    public static long checked(long cents) {
        if (cents < 0 || cents > MAX_CENTS) {
            throw new IllegalArgumentException("Esse valor ultrapassa o limite de saldo.");
        }
        return cents;
    }

    /** Accepts 1, 1.5 or 1,50 euros and converts it to whole cents. */
    public static long parse(String raw) {
        // The pattern allows no sign and at most two decimals after a dot or comma, so negative
        // values and "1.234" fail here. Surrounding whitespace is stripped first.
        if (raw == null || !raw.strip().matches("[0-9]+([.,][0-9]{1,2})?")) {
            throw new IllegalArgumentException("Escreve um valor em euros, por exemplo 12,50 (até duas casas decimais).");
        }
        try {
            // For example "1,5" becomes "1.5" and then 150 cents. longValueExact throws only when
            // the value exceeds a long, and larger amounts that still fit are rejected by checked.
            return checked(new BigDecimal(raw.strip().replace(',', '.'))
                    .movePointRight(2)
                    .longValueExact());
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("Esse valor ultrapassa o limite de saldo.");
        }
    }

    public static long positive(String raw) {
        long cents = parse(raw);
        if (cents == 0) {
            throw new IllegalArgumentException("O valor deve ser pelo menos 0,01 €.");
        }
        return cents;
    }

    public static String format(long cents) {
        if (cents < 0) {
            throw new IllegalArgumentException("O valor não pode ser negativo.");
        }
        // For example 123450 gives "1,234", then "1.234", then "1.234,50 €".
        return String.format(Locale.ROOT, "%,d", cents / 100).replace(',', '.')
                + "," + String.format(Locale.ROOT, "%02d", cents % 100) + " €";
    }

    /** Formats the amount in the English style, such as €1,234.50. */
    public static String formatEnglish(long cents) {
        if (cents < 0) {
            throw new IllegalArgumentException("O valor não pode ser negativo.");
        }
        // For example 123450 gives "€1,234.50".
        return "€" + String.format(Locale.ROOT, "%,d", cents / 100)
                + "." + String.format(Locale.ROOT, "%02d", cents % 100);
    }
}
