/*
 * Validates and builds character profiles. create turns a draft into a new profile with a randomly
 * rolled starting balance, and editStory rewrites the description, signature, drawing and
 * occupation of an existing profile. Every free text goes through clean, which strips surrounding
 * whitespace, caps the length and rejects the section sign and control characters.
 */
package pt.velredor.domain;

import java.util.Set;
import java.util.random.RandomGenerator;

public final class CharacterRules {
    public static final int NAME_LIMIT = 40;
    public static final int DESCRIPTION_LIMIT = 600;
    public static final int SIGNATURE_LIMIT = 60;
    public static final int RACE_LIMIT = 256;
    public static final long MAX_BALANCE = 900_000_000_000_000_000L;

    /**
     * Allowed race names used by the four-argument create.
     */
    public static final Set<String> RACES = Set.of("Humano", "Elfo", "Anão", "Orc");

    private CharacterRules() {
    }

    public static CharacterProfile create(CharacterProfile current, CharacterDraft draft, EconomySettings economy,
                                          RandomGenerator random) {
        return create(current, draft, economy, random, RACES);
    }

    /**
     * Checks run in this order: profile not yet created, name of at least 2 characters after
     * cleaning, age from 1 to 999, and race within RACE_LIMIT and present in allowedRaces. A blank
     * signature falls back to the name. The rolled amount, converted from euros, sets both the
     * initial and the current balance.
     */
    public static CharacterProfile create(CharacterProfile current, CharacterDraft draft, EconomySettings economy,
                                          RandomGenerator random, Set<String> allowedRaces) {
        if (current.created())
            throw new IllegalArgumentException("A tua personagem já está criada.");
        String name = clean(draft.name(), NAME_LIMIT, false);
        if (name.length() < 2)
            throw new IllegalArgumentException("O nome precisa de pelo menos 2 caracteres.");
        if (draft.age() < 1 || draft.age() > 999)
            throw new IllegalArgumentException("A idade deve estar entre 1 e 999.");
        if (draft.race() == null || draft.race().length() > RACE_LIMIT || !allowedRaces.contains(draft.race()))
            throw new IllegalArgumentException("Escolhe uma raça válida.");
        RpProgress progress = RpProgress.EMPTY.withOccupation(draft.occupation());
        String description = clean(draft.description(), DESCRIPTION_LIMIT, true);
        String signature = clean(draft.signature(), SIGNATURE_LIMIT, false);
        if (signature.isBlank())
            signature = name;
        String signatureDrawing = SignatureDrawing.validate(draft.signatureDrawing(), true);
        EconomySettings.StartingMoney starting = economy.roll(random);
        long balance = Money.fromEuros(starting.amount());
        return new CharacterProfile(true, name, draft.age(), draft.race(), description, signature,
                starting.origin(), balance, balance, signatureDrawing, progress);
    }

    public static CharacterProfile editStory(CharacterProfile current, String description, String signature) {
        return editStory(current, description, signature, current.signatureDrawing());
    }

    public static CharacterProfile editStory(CharacterProfile current, String description, String signature,
                                             String signatureDrawing) {
        return editStory(current, description, signature, signatureDrawing, current.progress().occupation());
    }

    /**
     * Unlike create, a blank signature throws here. The second argument to the drawing check
     * depends on whether the profile already had a drawing. Name, age, race, origin and both
     * balances are copied unchanged.
     */
    public static CharacterProfile editStory(CharacterProfile current, String description, String signature,
                                             String signatureDrawing, String occupation) {
        if (!current.created())
            throw new IllegalArgumentException("Cria primeiro a tua personagem.");
        description = clean(description, DESCRIPTION_LIMIT, true);
        signature = clean(signature, SIGNATURE_LIMIT, false);
        if (signature.isBlank())
            throw new IllegalArgumentException("Preenche a assinatura.");
        String validatedSignatureDrawing = SignatureDrawing.validate(signatureDrawing, !current.signatureDrawing().isEmpty());
        return new CharacterProfile(true, current.name(), current.age(), current.race(), description, signature,
                current.origin(), current.initialBalance(), current.balance(), validatedSignatureDrawing,
                current.progress().withOccupation(occupation));
    }

    /**
     * Length is checked after stripping, so "  Ana\n" becomes "Ana" and is then measured. Inside
     * the text, newline and tab are allowed only when multiline is true; any other ISO control
     * character or a '§' throws.
     */
    private static String clean(String raw, int limit, boolean multiline) {
        if (raw == null)
            throw new IllegalArgumentException("Há campos em falta.");
        String value = raw.strip();
        if (value.length() > limit)
            throw new IllegalArgumentException("Um dos textos ultrapassa o limite permitido.");
        for (int index = 0; index < value.length(); index++) {
            char character = value.charAt(index);
            if (character == '§' || Character.isISOControl(character) && (!multiline || character != '\n' && character != '\t'))
                throw new IllegalArgumentException("O texto contém caracteres não permitidos.");
        }
        return value;
    }

}
