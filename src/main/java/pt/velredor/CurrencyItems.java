/*
 * Registers one CashItem per CurrencyDenomination, each capped at CashExchange.STACK_LIMIT per
 * stack, plus an "economy" creative tab listing them in enum order. The map filled in the static
 * block lets item and stack find the registered item for a denomination. denomination maps a stack
 * back, giving null for empty or non-cash stacks. register must be called with the mod event bus
 * so the deferred entries actually get created.
 */
package pt.velredor;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import pt.velredor.domain.CashExchange;
import pt.velredor.domain.CurrencyDenomination;

public final class CurrencyItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(VelreDor.MOD_ID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, VelreDor.MOD_ID);
    /**
     * Holds deferred holders, so item() only resolves once the item registry has been populated.
     */
    private static final Map<CurrencyDenomination, DeferredItem<CashItem>> MONEY = new EnumMap<>(CurrencyDenomination.class);

    static {
        for (CurrencyDenomination denomination : CurrencyDenomination.values()) {
            // Each item's registry path is the denomination's id.
            MONEY.put(denomination, ITEMS.registerItem(denomination.id(), properties -> new CashItem(properties, denomination), new Item.Properties().stacksTo(CashExchange.STACK_LIMIT)));
        }

        TABS.register("economy", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.velredor.economy"))
                .icon(() -> stack(CurrencyDenomination.EURO_2, 1))
                .displayItems((parameters, output) -> {
                    // The tab lists every denomination, in the enum's declaration order.
                    for (CurrencyDenomination denomination : CurrencyDenomination.values()) output.accept(item(denomination));
                })
                .build());
    }

    private CurrencyItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }

    public static CashItem item(CurrencyDenomination denomination) {
        return MONEY.get(denomination).get();
    }

    public static ItemStack stack(CurrencyDenomination denomination, int count) {
        return new ItemStack(item(denomination), count);
    }

    public static CurrencyDenomination denomination(ItemStack stack) {
        // Returns null for empty stacks and any item that is not a CashItem, which snapshot treats
        // as non-cash.
        return !stack.isEmpty() && stack.getItem() instanceof CashItem cash ? cash.denomination() : null;
    }
}
