/*
 * Moves money between a profile's digital balance and physical coins or notes, which are modelled
 * as a list of inventory slots. Each operation validates the profile and amount, copies the slot
 * list, edits the copy and returns a Transaction holding the updated profile, the new slots and
 * the amount moved; the list passed in is not modified. Withdrawals place pieces through add or
 * through the greedy addChange, while deposits take pieces through remove and may break one larger
 * piece and hand back change.
 */
package pt.velredor.domain;

import java.util.ArrayList;
import java.util.List;

public final class CashExchange {
    /**
     * Snapshot of one inventory position. money is null for contents that are not money, mergeable
     * allows more pieces to be stacked onto it, and acceptsMoney marks whether money may be placed
     * there.
     */
    public record Slot(CurrencyDenomination money, int count, boolean mergeable, boolean acceptsMoney) {
        public Slot {
            if (count < 0)
                throw new IllegalArgumentException("Pilha inválida.");
        }

        public static Slot empty() {
            return new Slot(null, 0, false, true);
        }

        /**
         * A count of 1 with no money makes the slot non-empty, so add never fills it and total
         * ignores it.
         */
        public static Slot blocked() {
            return new Slot(null, 1, false, true);
        }

        public static Slot money(CurrencyDenomination money, int count) {
            return new Slot(money, count, true, true);
        }

        public boolean emptySlot() {
            return count == 0;
        }
    }

    public static final int STACK_LIMIT = 64;

    public record Transaction(CharacterProfile profile, List<Slot> slots, long amount) {
        public Transaction {
            slots = List.copyOf(slots);
        }
    }

    private CashExchange() {
    }

    /**
     * Adds cents times count over every money slot. Math.addExact throws ArithmeticException
     * rather than wrapping on overflow.
     */
    public static long total(List<Slot> slots) {
        long total = 0;
        for (Slot slot : slots) {
            if (slot.money() != null)
                total = Math.addExact(total, (long) slot.money().cents() * slot.count());
        }
        return total;
    }

    public static long count(List<Slot> slots, CurrencyDenomination money) {
        return slots.stream().filter(s -> s.money() == money).mapToLong(Slot::count).sum();
    }

    private static void validate(CharacterProfile profile, long amount) {
        if (!profile.created())
            throw new IllegalArgumentException("Cria primeiro a tua personagem com /rp ficha.");
        Money.checked(amount);
        if (amount == 0)
            throw new IllegalArgumentException("O valor deve ser pelo menos 0,01 €.");
    }

    /**
     * For example, 5 pieces of a denomination worth 200 cents give 1000 cents. Because cents is an
     * int, the one million cap keeps the product well inside long range.
     */
    public static long piecesValue(CurrencyDenomination money, int count) {
        if (money == null || count <= 0 || count > 1_000_000)
            throw new IllegalArgumentException("Escolhe entre 1 e 1.000.000 de peças.");
        return (long) money.cents() * count;
    }

    /**
     * The balance is checked before change is built. If addChange throws for lack of space,
     * neither the profile nor the caller's list has been altered. The amount is broken into the
     * largest denominations first.
     */
    public static Transaction withdraw(CharacterProfile profile, List<Slot> inventory, long amount) {
        validate(profile, amount);
        if (profile.balance() < amount)
            throw new IllegalArgumentException("Não tens saldo digital suficiente.");
        ArrayList<Slot> slots = new ArrayList<>(inventory);
        addChange(slots, amount);
        return new Transaction(profile.withBalance(profile.balance() - amount), slots, amount);
    }

    public static Transaction withdrawPieces(CharacterProfile profile, List<Slot> inventory, CurrencyDenomination money, int count) {
        long amount = piecesValue(money, count);
        validate(profile, amount);
        if (profile.balance() < amount)
            throw new IllegalArgumentException("Não tens saldo digital suficiente.");
        ArrayList<Slot> slots = new ArrayList<>(inventory);
        add(slots, money, count);
        return new Transaction(profile.withBalance(profile.balance() - amount), slots, amount);
    }

    public static Transaction deposit(CharacterProfile profile, List<Slot> inventory, long amount) {
        validate(profile, amount);
        if (total(inventory) < amount)
            throw new IllegalArgumentException("Não tens dinheiro físico suficiente no inventário.");
        // credited runs before any slot changes, so a balance over the limit fails before pieces
        // are removed.
        CharacterProfile updated = credited(profile, amount);
        ArrayList<Slot> slots = new ArrayList<>(inventory);
        long remaining = amount;
        // Greedy pass from the largest denomination down, using as many held pieces as fit in what
        // remains. For example, with 250 cents due and one 200-cent and one 100-cent piece held,
        // the 200 is used and 50 remains.
        for (CurrencyDenomination money : CurrencyDenomination.DESCENDING) {
            long used = Math.min(count(slots, money), remaining / money.cents());
            remove(slots, money, used);
            remaining -= used * money.cents();
        }
        // The greedy pass can leave a remainder even when total covers the amount. It is paid with
        // the smallest held piece worth at least the remainder. Continuing the example, the
        // 100-cent piece is removed and 50 cents of change is added back.
        if (remaining > 0) {
            long needed = remaining;
            CurrencyDenomination bigger = CurrencyDenomination.ASCENDING.stream()
                    .filter(m -> m.cents() >= needed && count(slots, m) > 0).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Não tens dinheiro físico suficiente."));
            remove(slots, bigger, 1);
            addChange(slots, bigger.cents() - remaining);
        }
        return new Transaction(updated, slots, amount);
    }

    /**
     * Credits the whole physical total and clears every money slot while keeping its acceptsMoney
     * flag. validate rejects an inventory whose total is zero.
     */
    public static Transaction depositAll(CharacterProfile profile, List<Slot> inventory) {
        long amount = total(inventory);
        validate(profile, amount);
        ArrayList<Slot> slots = new ArrayList<>(inventory);
        for (int index = 0; index < slots.size(); index++) {
            if (slots.get(index).money() != null)
                slots.set(index, cleared(slots.get(index)));
        }
        return new Transaction(credited(profile, amount), slots, amount);
    }

    public static Transaction depositPieces(CharacterProfile profile, List<Slot> inventory, CurrencyDenomination money, int count) {
        long amount = piecesValue(money, count);
        validate(profile, amount);
        if (count(inventory, money) < count)
            throw new IllegalArgumentException("Não tens essa quantidade de moedas ou notas.");
        ArrayList<Slot> slots = new ArrayList<>(inventory);
        remove(slots, money, count);
        return new Transaction(credited(profile, amount), slots, amount);
    }

    /**
     * Deposits from one slot index. piecesValue throws when that slot holds no money, and the
     * count check catches a stack that has shrunk since the request was made.
     */
    public static Transaction depositSlot(CharacterProfile profile, List<Slot> inventory, int slot, int count) {
        if (slot < 0 || slot >= inventory.size())
            throw new IllegalArgumentException("Mão inválida.");
        Slot held = inventory.get(slot);
        long amount = piecesValue(held.money(), count);
        validate(profile, amount);
        if (held.count() < count)
            throw new IllegalArgumentException("Essa pilha já não tem a quantidade pedida.");
        ArrayList<Slot> slots = new ArrayList<>(inventory);
        slots.set(slot, reduced(held, count));
        return new Transaction(credited(profile, amount), slots, amount);
    }

    private static CharacterProfile credited(CharacterProfile profile, long amount) {
        try {
            return profile.withBalance(Math.addExact(profile.balance(), amount));
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("Esse depósito ultrapassa o limite de saldo.");
        }
    }

    private static Slot cleared(Slot slot) {
        return new Slot(null, 0, false, slot.acceptsMoney());
    }

    /**
     * Taking the whole stack clears the slot rather than leaving a money slot with count zero, so
     * emptySlot treats it as free again.
     */
    private static Slot reduced(Slot slot, int amount) {
        return slot.count() == amount ? cleared(slot)
                : new Slot(slot.money(), slot.count() - amount, slot.mergeable(), slot.acceptsMoney());
    }

    /**
     * Takes pieces from matching slots in list order and throws when fewer than count are present.
     */
    private static void remove(List<Slot> slots, CurrencyDenomination money, long count) {
        for (int index = 0; index < slots.size() && count > 0; index++) {
            Slot slot = slots.get(index);
            if (slot.money() != money)
                continue;
            int used = (int) Math.min(count, slot.count());
            slots.set(index, reduced(slot, used));
            count -= used;
        }
        if (count != 0)
            throw new IllegalArgumentException("Não tens essa quantidade de moedas ou notas.");
    }

    /**
     * Greedy change from the largest denomination down. With denominations of 200, 100 and 50
     * cents, 350 cents becomes one 200, one 100 and one 50.
     */
    private static void addChange(List<Slot> slots, long amount) {
        for (CurrencyDenomination denomination : CurrencyDenomination.DESCENDING) {
            long count = amount / denomination.cents();
            amount %= denomination.cents();
            if (count > 0)
                add(slots, denomination, count);
        }
    }

    /**
     * First tops up mergeable stacks of the same denomination to STACK_LIMIT. It then fills empty
     * slots that accept money, up to 64 pieces each. Any count left over throws.
     */
    private static void add(List<Slot> slots, CurrencyDenomination money, long count) {
        for (int index = 0; index < slots.size() && count > 0; index++) {
            Slot slot = slots.get(index);
            if (!slot.acceptsMoney() || slot.money() != money || !slot.mergeable())
                continue;
            // Math.max keeps the free room at zero or more when a stack already holds more than
            // STACK_LIMIT.
            int added = (int) Math.min(count, Math.max(0, STACK_LIMIT - slot.count()));
            slots.set(index, Slot.money(money, slot.count() + added));
            count -= added;
        }
        for (int index = 0; index < slots.size() && count > 0; index++) {
            Slot slot = slots.get(index);
            if (!slot.acceptsMoney() || !slot.emptySlot())
                continue;
            int added = (int) Math.min(count, STACK_LIMIT);
            slots.set(index, Slot.money(money, added));
            count -= added;
        }
        if (count != 0)
            throw new IllegalArgumentException("Não há espaço no inventário para o dinheiro ou troco. Liberta algumas posições.");
    }
}
