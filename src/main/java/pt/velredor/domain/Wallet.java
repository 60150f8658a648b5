/*
 * Works out a transfer between two profiles without changing either one. Both profiles must be
 * created, the amount must be positive and the sender must have enough balance. The result holds
 * the two new profiles built with withBalance.
 */
package pt.velredor.domain;

/** Validates and creates a digital-balance transfer. */
public final class Wallet {
    public record Transfer(CharacterProfile sender, CharacterProfile receiver) {}

    private Wallet() {}

    public static Transfer transfer(CharacterProfile sender, CharacterProfile receiver, long amount) {
        if (!sender.created() || !receiver.created()) {
            throw new IllegalArgumentException("As duas personagens precisam de estar criadas.");
        }
        if (amount <= 0) {
            throw new IllegalArgumentException("O valor deve ser positivo.");
        }
        // This check keeps the sender's new balance at zero or above.
        if (sender.balance() < amount) {
            throw new IllegalArgumentException("Não tens saldo digital suficiente.");
        }
        final long received;
        try {
            // addExact throws on long overflow, which is turned into a message about the
            // receiver's limit.
            received = Math.addExact(receiver.balance(), amount);
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("O destinatário atingiu o limite de saldo.");
        }
        CharacterProfile updatedReceiver = receiver.withBalance(received);
        CharacterProfile updatedSender = sender.withBalance(sender.balance() - amount);
        return new Transfer(updatedSender, updatedReceiver);
    }
}
