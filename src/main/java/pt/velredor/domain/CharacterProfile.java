/*
 * Immutable stored character sheet that adds origin, starting and current balance, and roleplay
 * progress to the draft fields. The shorter constructors set progress to RpProgress.EMPTY and the
 * drawing to an empty string. Each with method checks its one new value and returns a copy with
 * only that field changed.
 */
package pt.velredor.domain;

import java.util.Objects;

public record CharacterProfile(boolean created, String name, int age, String race, String description,
                                String signature, String origin, long initialBalance, long balance,
                                String signatureDrawing, RpProgress progress) {
    public CharacterProfile(boolean created, String name, int age, String race, String description,
                            String signature, String origin, long initialBalance, long balance,
                            String signatureDrawing) {
        this(created, name, age, race, description, signature, origin, initialBalance, balance,
                signatureDrawing, RpProgress.EMPTY);
    }

    public CharacterProfile(boolean created, String name, int age, String race, String description,
                            String signature, String origin, long initialBalance, long balance) {
        this(created, name, age, race, description, signature, origin, initialBalance, balance, "");
    }

    /**
     * Money.checked runs on every construction, including each with copy, so neither balance can
     * be stored outside the range it allows.
     */
    public CharacterProfile {
        Money.checked(initialBalance);
        Money.checked(balance);
    }

    /**
     * created false marks a player with no character. CharacterRules.create requires this state,
     * and edits and CashExchange operations reject it.
     */
    public static CharacterProfile empty() {
        return new CharacterProfile(false, "", 0, "", "", "", "", 0, 0);
    }

    /**
     * Rejects negatives and values above CharacterRules.MAX_BALANCE. CashExchange.credited
     * converts only long overflow into its own message, so a deposit past this limit surfaces the
     * message thrown here.
     */
    public CharacterProfile withBalance(long value) {
        if (value < 0 || value > CharacterRules.MAX_BALANCE)
            throw new IllegalArgumentException("O saldo ultrapassa o limite permitido.");
        return new CharacterProfile(created, name, age, race, description, signature, origin, initialBalance,
                value, signatureDrawing, progress);
    }

    public CharacterProfile withRace(String value) {
        if (value == null || value.isBlank() || value.length() > CharacterRules.RACE_LIMIT)
            throw new IllegalArgumentException("Escolhe uma raça válida.");
        return new CharacterProfile(created, name, age, value, description, signature, origin, initialBalance,
                balance, signatureDrawing, progress);
    }

    /**
     * Refuses profiles not yet created and null progress.
     */
    public CharacterProfile withProgress(RpProgress value) {
        if (!created)
            throw new IllegalArgumentException("Cria primeiro a tua personagem.");
        return new CharacterProfile(created, name, age, race, description, signature, origin, initialBalance,
                balance, signatureDrawing, Objects.requireNonNull(value));
    }
}
