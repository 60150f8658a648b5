/*
 * Immutable record of a character's occupation, reputation from 0 to 100, mission and medal
 * counts, and best medal. The constructor checks every rule, and withOccupation, withReputation,
 * completeMissions and award all return new instances that pass through the same checks. medals is
 * zero exactly when bestMedal is NONE.
 */
package pt.velredor.domain;

import java.util.List;
import java.util.Objects;

/** Profession, reputation and achievement state of a character. */
public record RpProgress(String occupation, int reputation, int missions,
                         int medals, RpProgress.Medal bestMedal) {
    /**
     * Upper bound for both missions and medals, also used by the ranges in
     * ProfileStorage.PROGRESS_CODEC.
     */
    public static final int MAX_COUNTER = 1_000_000;
    /**
     * Matched exactly and case-sensitively, and EMPTY uses the first entry.
     */
    public static final List<String> OCCUPATIONS = List.of(
            "Aventureiro", "Estudioso", "Guerreiro", "Mago", "Guardião",
            "Caçador", "Ferreiro", "Mercador", "Curandeiro", "Bardo");
    public static final RpProgress EMPTY = new RpProgress("Aventureiro", 0, 0, 0, Medal.NONE);

    /**
     * Declaration order is the ranking, because award compares ordinals. Reordering the constants
     * would change which medal counts as best.
     */
    public enum Medal {
        NONE("Nenhuma", "nenhuma"), BRONZE("Bronze", "bronze"), SILVER("Prata", "prata"),
        GOLD("Ouro", "ouro");

        private final String label;
        private final String id;

        Medal(String label, String id) {
            this.label = label;
            this.id = id;
        }

        public String label() {
            return label;
        }

        public String id() {
            return id;
        }

        /**
         * A null or unknown id matches no constant and throws.
         */
        public static Medal fromId(String id) {
            for (Medal value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Medalha desconhecida.");
        }
    }

    public RpProgress {
        if (!OCCUPATIONS.contains(occupation)) {
            throw new IllegalArgumentException("Escolhe uma ocupação válida.");
        }
        if (reputation < 0 || reputation > 100) {
            throw new IllegalArgumentException("A reputação deve estar entre 0 e 100.");
        }
        if (missions < 0 || missions > MAX_COUNTER || medals < 0 || medals > MAX_COUNTER) {
            throw new IllegalArgumentException("O número de conquistas ultrapassa o limite permitido.");
        }
        Objects.requireNonNull(bestMedal);
        // Rejects, for example, 0 medals with GOLD, or 3 medals with NONE.
        if ((medals == 0) != (bestMedal == Medal.NONE)) {
            throw new IllegalArgumentException("A melhor medalha não corresponde ao registo.");
        }
    }

    /**
     * An occupation that is not in OCCUPATIONS throws from the constructor.
     */
    public RpProgress withOccupation(String value) { return new RpProgress(value, reputation, missions, medals, bestMedal); }

    public RpProgress withReputation(int value) { return new RpProgress(occupation, value, missions, medals, bestMedal); }

    public RpProgress completeMissions(int amount) {
        // The check is written as a subtraction so that missions + amount cannot overflow. With
        // 999_990 missions, an amount of 10 passes and 11 is refused.
        if (amount < 1 || amount > MAX_COUNTER - missions) {
            throw new IllegalArgumentException("O número de missões ultrapassa o limite permitido.");
        }
        return new RpProgress(occupation, reputation, missions + amount, medals, bestMedal);
    }

    public RpProgress award(Medal medal) {
        if (medal == null || medal == Medal.NONE) {
            throw new IllegalArgumentException("Escolhe bronze, prata ou ouro.");
        }
        if (medals == MAX_COUNTER) {
            throw new IllegalArgumentException("O número de medalhas ultrapassa o limite permitido.");
        }
        // The best medal only goes up. With SILVER as best, awarding BRONZE raises the count and
        // keeps SILVER.
        return new RpProgress(occupation, reputation, missions, medals + 1,
                medal.ordinal() > bestMedal.ordinal() ? medal : bestMedal);
    }

    /**
     * Only reputation exactly 100 gives Netherite. For example, 79 falls through to "Ouro".
     */
    public String classification() {
        if (reputation == 100) return "Netherite";
        if (reputation >= 80) return "Diamante";
        if (reputation >= 60) return "Ouro";
        if (reputation >= 40) return "Ferro";
        if (reputation >= 20) return "Cobre";
        return "Carvão";
    }
}
