/*
 * Defines the carried item for one cash denomination. Its tooltip shows the value of a single
 * piece and of the whole stack. Using it on the server deposits pieces from the hand into the
 * player's profile through CashService.depositHand. The result is sent through NotificationsBridge
 * and falls back to the action bar when that returns false. An IllegalArgumentException from the
 * deposit becomes a red action-bar error instead.
 */
package pt.velredor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import pt.velredor.compat.NotificationsBridge;
import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.i18n.ModMessages;

/** A physical piece of cash that can be carried in the inventory. */
public final class CashItem extends Item {
    /**
     * Fixed at construction; CurrencyItems creates exactly one instance per denomination.
     */
    private final CurrencyDenomination denomination;

    public CashItem(Properties properties, CurrencyDenomination denomination) {
        super(properties);
        this.denomination = denomination;
    }

    public CurrencyDenomination denomination() {
        return this.denomination;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.velredor.cash.value", ModMessages.money(this.denomination.cents())).withStyle(ChatFormatting.GOLD));
        // Cents are widened to long before multiplying by the count so the stack total cannot
        // overflow int; for example, a 200-cent piece in a stack of 64 shows 12800 cents.
        tooltip.add(Component.translatable("tooltip.velredor.cash.stack", ModMessages.money((long) this.denomination.cents() * stack.getCount())).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.velredor.cash.use").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.velredor.cash.shift").withStyle(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success and leaves the inventory alone; the deposit itself runs
        // solely on the server.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.pass(stack);

        try {
            // Snapshot index 36 stands for the off hand.
            int selected = hand == InteractionHand.OFF_HAND ? 36 : player.getInventory().selected;
            // Sneaking asks to deposit the whole held stack, otherwise a single piece.
            int requested = player.isShiftKeyDown() ? stack.getCount() : 1;
            Component message = CashService.depositHand(serverPlayer, selected, requested);
            if (!NotificationsBridge.send(serverPlayer, "info", message)) player.displayClientMessage(message, true);
            // The hand is read again because the deposit may have shrunk or emptied the held
            // stack.
            return InteractionResultHolder.consume(player.getItemInHand(hand));
        } catch (IllegalArgumentException exception) {
            // Only IllegalArgumentException is caught; its message goes through ModMessages.error,
            // is shown in red on the action bar, and the use fails.
            player.displayClientMessage(ModMessages.error(exception.getMessage()).copy().withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stack);
        }
    }
}
