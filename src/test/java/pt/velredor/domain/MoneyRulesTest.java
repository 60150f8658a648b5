/*
 * Checks the money rules in cents: parsing and formatting amounts with Money, moving whole
 * balances between created profiles with Wallet, and turning balance into coin and note stacks in
 * inventory slots and back with CashExchange. Slots are immutable values compared by equality, so
 * each case asserts the exact slot list a transaction returns together with the new balance and
 * the amount moved. Refusals are checked by exact message text, which also shows which check runs
 * first when several could apply.
 */
package pt.velredor.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import pt.velredor.domain.CashExchange.Slot;

/** Money, Wallet and CashExchange: amounts in cents, transfers, and cash going in and out of an inventory. */
class MoneyRulesTest {
    private static final Slot EMPTY = Slot.empty();
    /**
     * The slot a stack leaves behind once all its pieces are taken.
     */
    private static final Slot CLEARED = new Slot(null, 0, false, true);

    /**
     * A created profile whose balance is in cents, with an initial balance of 0.
     */
    private static CharacterProfile created(long balance) {
        return new CharacterProfile(true, "Ana", 20, "Elfo", "", "Ana", "Comum", 0, balance);
    }

    /**
     * Builds a stack from a denomination id such as "2e" or "20c".
     */
    private static Slot coins(String alias, int count) {
        return Slot.money(CurrencyDenomination.byId(alias), count);
    }

    private static void refused(String message, Executable action) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, action).getMessage());
    }

    @Test
    void amountsParseWithEitherSeparatorAndFormatInBothStyles() {
        // "7" is 700 cents, " 1.5 " is trimmed to 150, "1,05" is 105, and 9000000000000000 euros
        // is the largest amount accepted.
        assertEquals(List.of(700L, 150L, 105L, 900_000_000_000_000_000L),
                List.of(Money.parse("7"), Money.parse(" 1.5 "), Money.parse("1,05"), Money.parse("9000000000000000")));
        // Refused: a sign, an exponent, three decimals, both separators, no integer digits, empty
        // and null.
        for (String bad : Arrays.asList("-1", "1e2", "1.234", "1,000.50", ".5", "", null)) {
            refused("Escreve um valor em euros, por exemplo 12,50 (até duas casas decimais).", () -> Money.parse(bad));
        }
        // One cent above the largest amount.
        refused("Esse valor ultrapassa o limite de saldo.", () -> Money.parse("9000000000000000.01"));
        refused("Esse valor ultrapassa o limite de saldo.", () -> Money.parse("99999999999999999999"));
        // Converting Long.MAX_VALUE / 10 euros to cents would overflow, and it gets the limit
        // message.
        refused("Esse valor ultrapassa o limite de saldo.", () -> Money.fromEuros(Long.MAX_VALUE / 10));
        refused("O valor deve ser pelo menos 0,01 €.", () -> Money.positive("0,00"));
        // Portuguese style uses dots for thousands, a comma for decimals and a trailing €; English
        // style puts € first.
        assertEquals(List.of("0,05 €", "1.234.567,89 €", "€0.05", "€1,234,567.89"),
                List.of(Money.format(5), Money.format(123_456_789), Money.formatEnglish(5), Money.formatEnglish(123_456_789)));
        refused("O valor não pode ser negativo.", () -> Money.formatEnglish(-1));
    }

    @Test
    void transfersMoveTheWholeAmountOnlyBetweenCreatedCharactersWithFunds() {
        // The whole 250-cent balance may be sent: the sender ends at 0 and the receiver at 5 + 250
        // = 255.
        Wallet.Transfer all = Wallet.transfer(created(250), created(5), 250);
        assertEquals(List.of(0L, 255L), List.of(all.sender().balance(), all.receiver().balance()));
        refused("O valor deve ser positivo.", () -> Wallet.transfer(created(250), created(5), 0));
        // The receiver is already at MAX_BALANCE, so one more cent is refused.
        assertThrows(IllegalArgumentException.class, () -> Wallet.transfer(created(1), created(CharacterRules.MAX_BALANCE), 1));
    }

    @Test
    void withdrawnPiecesFillMatchingStacksToSixtyFourThenFreeSlotsThatTakeMoney() {
        Slot renamed = new Slot(CurrencyDenomination.EURO_2, 5, false, true);
        // A slot with both flags false gets no pieces, like the blocked slot.
        Slot offHand = new Slot(null, 0, false, false);
        List<Slot> before = List.of(renamed, coins("2e", 63), Slot.blocked(), offHand, EMPTY, EMPTY);
        // 66 two-euro pieces: the slot renamed is left alone, the 63 stack takes 1 to reach 64,
        // the blocked slot and offHand are passed over, and the free slots take 64 and 1.
        CashExchange.Transaction result = CashExchange.withdrawPieces(created(1000_00), before, CurrencyDenomination.EURO_2, 66);
        assertEquals(List.of(renamed, coins("2e", 64), Slot.blocked(), offHand,
                coins("2e", 64), coins("2e", 1)), result.slots());
        assertEquals(List.of(1000_00L - 66 * 200, 66 * 200L), List.of(result.profile().balance(), result.amount()));
        // The room is 1 + 64 + 64 = 129 pieces, so 130 does not fit.
        refused("Não há espaço no inventário para o dinheiro ou troco. Liberta algumas posições.",
                () -> CashExchange.withdrawPieces(created(1000_00), before, CurrencyDenomination.EURO_2, 130));
        // The balance is checked before the room.
        refused("Não tens saldo digital suficiente.", () -> CashExchange.withdraw(created(99), List.of(), 100));
        // 199 cents is one short of a single two-euro piece.
        refused("Não tens saldo digital suficiente.", () -> CashExchange.withdrawPieces(created(199), List.of(), CurrencyDenomination.EURO_2, 1));
        refused("O valor deve ser pelo menos 0,01 €.", () -> CashExchange.withdraw(created(100), List.of(), 0));
        // A negative amount gets the limit message, not the minimum message.
        refused("Esse valor ultrapassa o limite de saldo.", () -> CashExchange.withdraw(created(100), List.of(), -1));
    }

    @Test
    void depositsTakeTheLargestPiecesFromTheEarliestSlots() {
        // Holds 20 + 60 + 10 + 100 = 190 cents over four slots.
        List<Slot> held = List.of(coins("20c", 1), coins("20c", 3),
                coins("10c", 1), coins("1e", 1));
        // Two 20c pieces: the first slot's single piece is taken and cleared, then one of the
        // three in the second slot.
        CashExchange.Transaction pieces = CashExchange.depositPieces(created(0), held, CurrencyDenomination.CENT_20, 2);
        assertEquals(List.of(CLEARED, coins("20c", 2), held.get(2), held.get(3)), pieces.slots());
        assertEquals(40, pieces.profile().balance());
        // 1.30 = 1 € + 20c (from the first 20c slot) + 10c.
        assertEquals(List.of(0, 3, 0, 0), CashExchange.deposit(created(0), held, 130).slots().stream().map(Slot::count).toList());
        // 191 cents is one more than the 190 held.
        refused("Não tens dinheiro físico suficiente no inventário.", () -> CashExchange.deposit(created(0), held, 191));
        // Only 1 + 3 = 4 twenty-cent pieces are held.
        refused("Não tens essa quantidade de moedas ou notas.", () -> CashExchange.depositPieces(created(0), held, CurrencyDenomination.CENT_20, 5));
        // Blocked and empty slots hold no money, so the deposit amount is zero and below the
        // minimum.
        refused("O valor deve ser pelo menos 0,01 €.", () -> CashExchange.depositAll(created(0), List.of(Slot.blocked(), EMPTY)));
        // The 190 held cents would push a balance already at MAX_BALANCE over the limit.
        assertThrows(IllegalArgumentException.class, () -> CashExchange.depositAll(created(CharacterRules.MAX_BALANCE), held));
    }

    @Test
    void aHeldStackDepositsOnlyWhatItHoldsWithinThePieceRange() {
        List<Slot> hands = List.of(coins("5e", 3), EMPTY);
        // Only the named slot changes: one of its three 5e pieces is taken.
        assertEquals(List.of(coins("5e", 2), EMPTY), CashExchange.depositSlot(created(0), hands, 0, 1).slots());
        // Taking every piece clears the slot.
        assertEquals(List.of(CLEARED, EMPTY), CashExchange.depositSlot(created(0), hands, 0, 3).slots());
        refused("Essa pilha já não tem a quantidade pedida.", () -> CashExchange.depositSlot(created(0), hands, 0, 4));
        // The index must lie within the slot list.
        refused("Mão inválida.", () -> CashExchange.depositSlot(created(0), hands, 2, 1));
        refused("Mão inválida.", () -> CashExchange.depositSlot(created(0), hands, -1, 1));
        // Slot 1 is empty, so the request gets the piece-range message.
        refused("Escolhe entre 1 e 1.000.000 de peças.", () -> CashExchange.depositSlot(created(0), hands, 1, 1));
        // One million 500 € notes is 50_000 cents times 1_000_000 = 50_000_000_000 cents, the
        // largest count allowed.
        assertEquals(50_000_000_000L, CashExchange.piecesValue(CurrencyDenomination.NOTE_500, 1_000_000));
        refused("Escolhe entre 1 e 1.000.000 de peças.", () -> CashExchange.piecesValue(CurrencyDenomination.NOTE_500, 1_000_001));
        refused("Escolhe entre 1 e 1.000.000 de peças.", () -> CashExchange.piecesValue(CurrencyDenomination.CENT_1, 0));
    }
}
