/*
 * Connects CashExchange's calculations to the live player. It snapshots 37 slots, inventory slots
 * 0 to 35 plus the off hand, into CashExchange.Slot records. CashExchange then computes a
 * Transaction from the profile and that snapshot. Both perform and depositHand follow the order
 * snapshot, compute, commit, then return a message naming the amount moved. Commit writes back
 * only the slots that differ from the snapshot, stores the new profile, marks the inventory
 * changed, broadcasts open menus and sends a profile sync.
 */
package pt.velredor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import pt.velredor.domain.CashExchange;
import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.i18n.ModMessages;
import pt.velredor.network.CashPackets;
import pt.velredor.network.ProfileNetwork;
import pt.velredor.network.ProfilePackets;

/** Applies cash transactions to the server-side player inventory. */
public final class CashService {
    private CashService() {
    }

    /**
     * Each Slot holds the denomination (null when not cash), the count, and whether the stack
     * matches a fresh one-piece stack ignoring count, so pieces carrying extra components are not
     * canonical. It also records whether the slot is in the main inventory, which is false only
     * for index 36.
     */
    public static List<CashExchange.Slot> snapshot(ServerPlayer player) {
        ArrayList<CashExchange.Slot> result = new ArrayList<>();

        for (int menuSlot = 0; menuSlot < 37; menuSlot++) {
            ItemStack stack = player.getInventory().getItem(realIndex(menuSlot));
            CurrencyDenomination money = CurrencyItems.denomination(stack);
            boolean canonical = money != null && ItemStack.isSameItemSameComponents(stack, CurrencyItems.stack(money, 1));
            result.add(new CashExchange.Slot(money, stack.getCount(), canonical, menuSlot < 36));
        }

        return result;
    }

    /**
     * Maps snapshot indices to inventory indices: 36 becomes the off hand, while 0 to 35 stay the
     * same.
     */
    private static int realIndex(int menuSlot) {
        return menuSlot == 36 ? Inventory.SLOT_OFFHAND : menuSlot;
    }

    public static Component perform(ServerPlayer player, CashPackets.Request request) {
        // This snapshot is both the input to CashExchange and the baseline that commit compares
        // against.
        List<CashExchange.Slot> before = snapshot(player);
        CharacterProfile profile = player.getData(ModAttachments.PROFILE.get());
        // Any action other than the CashPackets codes throws before anything changes.
        CashExchange.Transaction result = switch (request.action()) {
            case CashPackets.WITHDRAW -> CashExchange.withdraw(profile, before, request.amount());
            case CashPackets.DEPOSIT -> CashExchange.deposit(profile, before, request.amount());
            case CashPackets.WITHDRAW_PIECES -> CashExchange.withdrawPieces(profile, before,
                    CurrencyDenomination.byId(request.denomination()), request.quantity());
            case CashPackets.DEPOSIT_PIECES -> CashExchange.depositPieces(profile, before,
                    CurrencyDenomination.byId(request.denomination()), request.quantity());
            case CashPackets.DEPOSIT_ALL -> CashExchange.depositAll(profile, before);
            default -> throw new IllegalArgumentException("Operação de câmbio inválida.");
        };

        // If CashExchange or the switch throws, this line is never reached, so neither inventory
        // nor profile is written.
        commit(player, before, result);
        // Only the two withdraw codes pick the withdrawn message; every deposit variant reports as
        // deposited.
        boolean withdrawn = request.action() == CashPackets.WITHDRAW
                || request.action() == CashPackets.WITHDRAW_PIECES;
        return ModMessages.tr(withdrawn ? "message.velredor.cash.withdrawn" : "message.velredor.cash.deposited",
                ModMessages.money(result.amount()));
    }

    /**
     * menuSlot uses snapshot indexing, with 36 meaning the off hand; CashItem passes 1 or the full
     * stack count as requestedCount.
     */
    public static Component depositHand(ServerPlayer player, int menuSlot, int requestedCount) {
        List<CashExchange.Slot> before = snapshot(player);
        CharacterProfile profile = player.getData(ModAttachments.PROFILE.get());
        CashExchange.Transaction result = CashExchange.depositSlot(profile, before, menuSlot, requestedCount);
        commit(player, before, result);
        return ModMessages.tr("message.velredor.cash.deposited", ModMessages.money(result.amount()));
    }

    private static void commit(ServerPlayer player, List<CashExchange.Slot> before, CashExchange.Transaction result) {
        // Relies on result.slots() matching the snapshot's length and order; unchanged slots are
        // skipped so unrelated items are never rewritten.
        for (int index = 0; index < before.size(); index++) {
            CashExchange.Slot original = before.get(index);
            CashExchange.Slot updated = result.slots().get(index);
            if (original.equals(updated)) continue;

            ItemStack current = player.getInventory().getItem(realIndex(index));
            // A slot CashExchange marks empty is cleared. A slot keeping the same non-null
            // denomination gets a copy of the live stack with the new count, preserving its
            // components. Any other change gets a fresh canonical stack; for example, five pieces
            // becoming two keep their data, while a slot changing denomination is rebuilt.
            ItemStack replacement = updated.emptySlot()
                    ? ItemStack.EMPTY
                    : updated.money() == original.money() && original.money() != null
                    ? current.copyWithCount(updated.count())
                    : CurrencyItems.stack(updated.money(), updated.count());
            player.getInventory().setItem(realIndex(index), replacement);
        }

        // The profile is stored only after every changed slot has been written.
        player.setData(ModAttachments.PROFILE.get(), result.profile());
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        // The player's own inventory menu is always broadcast; a different open container is
        // broadcast too, so an open screen shows the new counts.
        if (player.containerMenu != player.inventoryMenu) player.containerMenu.broadcastChanges();
        ProfileNetwork.send(player, ProfilePackets.SYNC, "");
    }
}
