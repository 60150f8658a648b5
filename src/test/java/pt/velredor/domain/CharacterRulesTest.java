/*
 * Checks the character-sheet rules by building profiles through CharacterRules.create and
 * editStory and asserting either the exact resulting CharacterProfile or the exact Portuguese
 * message of the thrown IllegalArgumentException. A shared one-pixel drawing and a single fixed
 * economy band make every created profile deterministic. RpProgress is tested directly for counter
 * limits, medal ordering and reputation classes, SignatureDrawing for bit packing and encoding,
 * and RpName for which public names are accepted.
 */
package pt.velredor.domain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import pt.velredor.domain.RpProgress.Medal;

/** CharacterRules, RpProgress, SignatureDrawing and RpName: what a character sheet may hold. */
class CharacterRulesTest {
    /**
     * Blank ink buffer of the full drawing size; the static block sets one byte so the encoded
     * drawing is not empty.
     */
    private static final byte[] INK = new byte[SignatureDrawing.BYTES];
    private static final String DRAWN;
    /**
     * A single band with weight 1 and both bounds at 450 euros, so every roll gives 450 euros,
     * which the profiles below show as 45_000 cents.
     */
    private static final EconomySettings NOBLE = new EconomySettings(List.of(new EconomySettings.Band("Nobre", 1, 450, 450)));

    static {
        // Marks one byte of ink so creation, which demands a drawing, accepts DRAWN.
        INK[7] = 1;
        DRAWN = SignatureDrawing.encode(INK);
    }

    /**
     * Creates from an empty profile with a seeded Random, the drawing DRAWN, occupation "Mago", a
     * blank signature and "origins:human" as the only allowed race, so only the four arguments
     * vary between cases.
     */
    private static CharacterProfile create(String name, int age, String race, String description) {
        return CharacterRules.create(CharacterProfile.empty(), new CharacterDraft(name, age, race, description, " ", DRAWN, "Mago"), NOBLE,
                new Random(1), Set.of("origins:human"));
    }

    /**
     * Compares the whole message text, so a changed wording fails the test as much as a missing
     * refusal does.
     */
    private static void refused(String message, Executable action) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, action).getMessage());
    }

    @Test
    void creationCleansTheDraftAndStartsBothBalancesAtTheRolledEuros() {
        // The name is trimmed, the blank signature is replaced by that trimmed name, and the
        // description keeps its newline and tab; both balances are 45_000 cents from the fixed
        // band.
        CharacterProfile made = create("  Aldric Stone ", 999, "origins:human", "Line one\n\tLine two");
        assertEquals(new CharacterProfile(true, "Aldric Stone", 999, "origins:human", "Line one\n\tLine two", "Aldric Stone", "Nobre",
                45_000, 45_000, DRAWN, RpProgress.EMPTY.withOccupation("Mago")), made);
        assertEquals(1, create("Al", 1, "origins:human", "").age());
        // An already-created profile is refused with this message even though "Humano" is not an
        // allowed race here, so that check comes before the race check.
        refused("A tua personagem já está criada.", () -> CharacterRules.create(made, new CharacterDraft("Al", 5, "Humano", "", ""), NOBLE, new Random(1)));
        refused("O nome precisa de pelo menos 2 caracteres.", () -> create(" A ", 5, "origins:human", ""));
        // 41 characters is one more than the limit.
        refused("Um dos textos ultrapassa o limite permitido.", () -> create("a".repeat(41), 5, "origins:human", ""));
        refused("O texto contém caracteres não permitidos.", () -> create("Al§c", 5, "origins:human", ""));
        // A carriage return is refused although the newline and tab in the first case were kept.
        refused("O texto contém caracteres não permitidos.", () -> create("Al", 5, "origins:human", "a\rb"));
        // Age bounds are inclusive: 1 and 999 pass, 0 and 1000 are refused.
        refused("A idade deve estar entre 1 e 999.", () -> create("Al", 0, "origins:human", ""));
        refused("A idade deve estar entre 1 e 999.", () -> create("Al", 1000, "origins:human", ""));
        // The race must be one of the allowed ids passed to create; "Humano" is not in the set.
        refused("Escolhe uma raça válida.", () -> create("Al", 5, "Humano", ""));
        // The overloads without a drawing are refused with the drawing message, so a drawing is
        // required at creation.
        refused("Desenha a tua assinatura no pergaminho.", () -> CharacterRules.create(CharacterProfile.empty(),
                new CharacterDraft("Al", 5, "Humano", "", ""), NOBLE, new Random(1)));
    }

    @Test
    void editingChangesOnlyTheStoryAndKeepsADrawingOnceThereIsOne() {
        // withBalance changes only the current balance, so the edit below must keep 7 while the
        // initial balance stays 45_000.
        CharacterProfile made = create("Aldric", 30, "origins:human", "Old").withBalance(7);
        // Only description, signature, drawing and occupation change; the description is trimmed,
        // and name, age, race, band and both balances pass through.
        assertEquals(new CharacterProfile(true, "Aldric", 30, "origins:human", "New", "A. S.", "Nobre", 45_000, 7, DRAWN,
                RpProgress.EMPTY.withOccupation("Bardo")), CharacterRules.editStory(made, " New ", "A. S.", DRAWN, "Bardo"));
        refused("Preenche a assinatura.", () -> CharacterRules.editStory(made, "New", "  "));
        // Once a profile holds a drawing, an empty drawing is refused rather than clearing it.
        refused("Desenha a tua assinatura no pergaminho.", () -> CharacterRules.editStory(made, "New", "A", ""));
        // This constructor gives a profile with no drawing, so an empty drawing is accepted on
        // edit.
        CharacterProfile undrawn = new CharacterProfile(true, "Aldric", 30, "origins:human", "", "A", "Nobre", 0, 0);
        assertEquals("", CharacterRules.editStory(undrawn, "New", "A", "").signatureDrawing());
        // The occupation must come from a fixed list that does not include "Pirata".
        refused("Escolhe uma ocupação válida.", () -> CharacterRules.editStory(undrawn, "New", "A", "", "Pirata"));
        // Editing requires a created profile.
        refused("Cria primeiro a tua personagem.", () -> CharacterRules.editStory(CharacterProfile.empty(), "", "A"));
    }

    @Test
    void progressCountersStayInRangeAndTheBestMedalOnlyRises() {
        // MAX_COUNTER can be reached exactly: MAX_COUNTER - 1 missions, then one more.
        assertEquals(RpProgress.MAX_COUNTER, RpProgress.EMPTY.completeMissions(RpProgress.MAX_COUNTER - 1).completeMissions(1).missions());
        // Zero missions gets the same limit message as an overflow.
        refused("O número de missões ultrapassa o limite permitido.", () -> RpProgress.EMPTY.completeMissions(0));
        refused("O número de missões ultrapassa o limite permitido.", () -> RpProgress.EMPTY.completeMissions(1).completeMissions(RpProgress.MAX_COUNTER));
        refused("A reputação deve estar entre 0 e 100.", () -> RpProgress.EMPTY.withReputation(101));
        refused("A reputação deve estar entre 0 e 100.", () -> RpProgress.EMPTY.withReputation(-1));
        // Silver then bronze makes 2 medals while the best stays silver, since a lower award does
        // not lower it.
        RpProgress medals = RpProgress.EMPTY.award(Medal.SILVER).award(Medal.BRONZE);
        assertEquals(List.of(2, Medal.SILVER, Medal.GOLD), List.of(medals.medals(), medals.bestMedal(), medals.award(Medal.GOLD).bestMedal()));
        refused("Escolhe bronze, prata ou ouro.", () -> RpProgress.EMPTY.award(Medal.NONE));
        // The medal count is capped at MAX_COUNTER like the mission count.
        refused("O número de medalhas ultrapassa o limite permitido.", () -> new RpProgress("Bardo", 0, 0, RpProgress.MAX_COUNTER, Medal.GOLD).award(Medal.GOLD));
        // A record with one medal but best medal NONE is refused by the constructor.
        refused("A melhor medalha não corresponde ao registo.", () -> new RpProgress("Bardo", 0, 0, 1, Medal.NONE));
        // Each pair sits on a boundary: 100 is Netherite, 80 to 99 Diamante, 60 to 79 Ouro, 40 to
        // 59 Ferro, 20 to 39 Cobre and below 20 Carvão.
        assertEquals(List.of("Netherite", "Diamante", "Diamante", "Ouro", "Ouro", "Ferro", "Ferro", "Cobre", "Cobre", "Carvão"),
                List.of(100, 99, 80, 79, 60, 59, 40, 39, 20, 19).stream().map(r -> RpProgress.EMPTY.withReputation(r).classification()).toList());
    }

    @Test
    void signaturePixelsArePackedOneBitEachAndOnlyWellFormedInkDecodes() {
        byte[] ink = new byte[SignatureDrawing.BYTES];
        // (256, 0), (0, 96) and (-1, 0) are out of range and leave the buffer unchanged; (11, 1)
        // is set and then cleared on the next line.
        for (int[] xy : new int[][] {{10, 1}, {11, 1}, {256, 0}, {0, 96}, {-1, 0}}) SignatureDrawing.pixel(ink, xy[0], xy[1], true);
        SignatureDrawing.pixel(ink, 11, 1, false);
        byte[] expected = new byte[SignatureDrawing.BYTES];
        // Pixel (10, 1) is bit 1 * 256 + 10 = 266, so byte 266 / 8 = 33 and bit 266 % 8 = 2, which
        // is 0b100, least significant bit first.
        expected[33] = 0b100;
        assertArrayEquals(expected, ink);
        assertTrue(SignatureDrawing.pixel(ink, 10, 1));
        assertFalse(SignatureDrawing.pixel(ink, 9, 1));
        String encoded = SignatureDrawing.encode(ink);
        assertArrayEquals(ink, SignatureDrawing.decode(encoded));
        // The encoding of blank ink validates to the empty string when the second argument is
        // false.
        assertEquals("", SignatureDrawing.validate(SignatureDrawing.encode(new byte[SignatureDrawing.BYTES]), false));
        refused("A assinatura está em falta.", () -> SignatureDrawing.decode(null));
        // Three malformed forms: a different five-character prefix, one extra trailing character,
        // and the last character replaced by one outside the encoding alphabet.
        for (String bad : List.of("ink2:" + encoded.substring(5), encoded + "A", encoded.substring(0, encoded.length() - 1) + "*")) {
            refused("O desenho da assinatura não é válido.", () -> SignatureDrawing.decode(bad));
        }
    }

    @Test
    void publicNamesAreTwoToFortyPlainCharactersWithWholeSurrogatePairs() {
        // The public name is the trimmed stored name, and it is empty when the profile is not
        // created or the name holds a refused character.
        assertEquals("Aldric", RpName.publicName(new CharacterProfile(true, " Aldric ", 30, "Elfo", "", "A", "Comum", 0, 0)));
        assertEquals("", RpName.publicName(new CharacterProfile(false, "Aldric", 30, "Elfo", "", "A", "Comum", 0, 0)));
        assertEquals("", RpName.publicName(new CharacterProfile(true, "A§b", 30, "Elfo", "", "A", "Comum", 0, 0)));
        // The emoji counts as a valid pair of surrogates.
        for (String good : List.of("Al", "a".repeat(40), "Ana \uD83D\uDE00")) assertTrue(RpName.isValid(good), good);
        // Refused: too short, too long, a leading space, a newline, the line separator U+2028, a
        // lone high surrogate at the end, a lone low surrogate at the start, and a high surrogate
        // followed by a non-surrogate.
        for (String bad : List.of("A", "a".repeat(41), " Ana", "Ana\nB", "Ana\u2028", "Ana\uD83D", "\uDE00Ana", "Ana\uD83Dx")) {
            assertFalse(RpName.isValid(bad), bad);
        }
        // An empty name passes checkedUpdate unchanged, while null is refused.
        assertEquals("", RpName.checkedUpdate(""));
        refused("O nome público da personagem é inválido.", () -> RpName.checkedUpdate(null));
    }
}
