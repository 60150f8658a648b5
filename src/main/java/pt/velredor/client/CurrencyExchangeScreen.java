/*
 * Lets the player move money between the digital balance in the client profile and the currency
 * items in their inventory. init lays out the denomination buttons on the left page and the tabs,
 * amount field and quantity field on the right; the tabs flip the depositing flag, and
 * updateControls relabels the action buttons to match. Every action builds a CashPackets.Request
 * and goes through send, which sets pending and disables the action buttons until serverResult
 * clears it. The in-hand total and the per-denomination counts are recounted from the inventory on
 * each frame rather than cached.
 */
package pt.velredor.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import pt.velredor.CurrencyItems;
import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.domain.Money;
import pt.velredor.i18n.ModMessages;
import pt.velredor.network.CashPackets;

/**
 * Ecrã de troca entre o saldo digital e o dinheiro físico no inventário.
 */
public final class CurrencyExchangeScreen extends BookScreen {
    /**
     * Denomination used by piece requests; only CashButton.onPress changes it, and as a field it
     * survives a layout rebuild.
     */
    private CurrencyDenomination selected = CurrencyDenomination.NOTE_5;
    /**
     * Chooses deposit over withdraw for the value and piece actions; deposit-all ignores it.
     */
    private boolean depositing;
    /**
     * True from send until serverResult, and blocks further sends in the meantime.
     */
    private boolean pending;
    /**
     * success and error pick the colour of the status line in render; when both are false it is
     * drawn muted.
     */
    private boolean success;
    private boolean error;
    /**
     * Status line drawn under the right page; send, fail and serverResult replace it.
     */
    private String message = UiText.s("gui.velredor.cash.select");
    private RpgEditBox amount;
    private RpgEditBox quantity;
    private RpgButton withdrawTab;
    private RpgButton depositTab;
    private RpgButton valueButton;
    private RpgButton piecesButton;
    private RpgButton allButton;
    /**
     * The three buttons that send requests and are disabled while pending; it is refilled on each
     * init.
     */
    private final List<RpgButton> transactionButtons = new ArrayList<>();

    public CurrencyExchangeScreen() {
        super(UiText.s("gui.velredor.title.exchange"));
    }

    @Override
    protected void init() {
        // init runs again on resize, so the typed text is read from the old edit boxes before new
        // ones replace them; on first open the boxes are null and defaults are used.
        String previousAmount = amount == null ? UiText.s("gui.velredor.cash.default_amount") : amount.getValue();
        String previousQuantity = quantity == null ? "1" : quantity.getValue();
        measure();
        // Without this clear, each resize would keep the previous layout's buttons in the list
        // alongside the new ones.
        transactionButtons.clear();
        int lx = pageLeft();
        int rx = pageRight();
        int w = pageWidth();

        // Three columns with 2-pixel gaps; for example a page width of 130 gives (130 - 4) / 3 =
        // 42 pixels per button.
        int cw = (w - 4) / 3;
        // Space from top + 73 down to 5 pixels above the footer is split into five rows, never
        // below 18; for example footerY - top = 250 gives (250 - 73 - 5) / 5 = 34.
        int ch = Math.max(18, (footerY() - (top + 73) - 5) / 5);
        for (int i = 0; i < CurrencyDenomination.values().length; i++) {
            CurrencyDenomination denomination = CurrencyDenomination.values()[i];
            // Index i goes to column i % 3 and row i / 3, so i = 4 lands in column 1, row 1;
            // height ch - 2 leaves a 2-pixel gap between rows.
            addRenderableWidget(new CashButton(lx + (i % 3) * (cw + 2), top + 73 + (i / 3) * ch, cw, ch - 2, denomination));
        }

        // The two tabs share the page width with a 2-pixel gap; each only sets the mode and
        // refreshes the labels.
        withdrawTab = button(rx, top + 45, (w - 2) / 2, UiText.s("gui.velredor.button.withdraw"), false, () -> { depositing = false; updateControls(); });
        depositTab = button(rx + (w + 2) / 2, top + 45, (w - 2) / 2, UiText.s("gui.velredor.button.deposit"), false, () -> { depositing = true; updateControls(); });

        // Compact books (under 320 tall) move the fields up and shrink them to 18 pixels high.
        amount = addRenderableWidget(new RpgEditBox(font, rx, top + (compact() ? 90 : 111), w, UiText.s("gui.velredor.cash.amount")));
        if (compact()) amount.setHeight(18);
        amount.setMaxLength(24);
        amount.setValue(previousAmount);
        amount.setTooltip(Tooltip.create(UiText.c("gui.velredor.tooltip.amount")));
        valueButton = button(rx, top + (compact() ? 110 : 134), w, UiText.s("gui.velredor.button.withdraw_amount"), true, this::sendValue);

        int quantityY = top + (compact() ? 148 : 176);
        quantity = addRenderableWidget(new RpgEditBox(font, rx, quantityY, Math.max(33, w / 4), UiText.s("gui.velredor.cash.quantity")));
        if (compact()) quantity.setHeight(18);
        quantity.setMaxLength(7);
        quantity.setValue(previousQuantity);
        quantity.setTooltip(Tooltip.create(UiText.c("gui.velredor.tooltip.quantity")));
        int qw = quantity.getWidth();
        // The pieces button takes the width left beside the quantity box, which is a quarter of
        // the page but at least 33 pixels.
        piecesButton = button(rx + qw + 4, quantityY + 1, w - qw - 4, UiText.s("gui.velredor.button.withdraw_items"), false, this::sendPieces).fitLabel();

        // Deposit-all carries no amount, denomination or count and behaves the same in either tab.
        allButton = button(rx, footerY(), w, UiText.s("gui.velredor.button.deposit_all"), false,
                () -> send(new CashPackets.Request(CashPackets.DEPOSIT_ALL, 0L, "", 0)));
        allButton.setTooltip(Tooltip.create(UiText.c("gui.velredor.tooltip.deposit_all")));

        // The back button on the left page goes through onClose, which opens the profile screen.
        button(lx, footerY(), w, UiText.s("gui.velredor.button.back_profile"), false, this::onClose);
        transactionButtons.add(valueButton);
        transactionButtons.add(piecesButton);
        transactionButtons.add(allButton);
        // Called last so tab states, labels and enabled state match depositing and pending after a
        // rebuild.
        updateControls();
    }

    private boolean compact() { return bookHeight < 320; }

    private void updateControls() {
        // serverResult can call this before init has built the widgets; the null check skips the
        // update then.
        if (withdrawTab == null) return;
        withdrawTab.selected(!depositing);
        depositTab.selected(depositing);
        valueButton.setMessage(Component.literal(depositing ? UiText.s("gui.velredor.button.deposit_amount") : UiText.s("gui.velredor.button.withdraw_amount")));
        piecesButton.setMessage(Component.literal(depositing ? UiText.s("gui.velredor.button.deposit_items") : UiText.s("gui.velredor.button.withdraw_items")));
        // While a request is pending all three action buttons stay inactive, so only one request
        // is in flight at a time.
        for (RpgButton button : transactionButtons) button.active = !pending;
    }

    private void sendValue() {
        try {
            // Money.positive reads the typed amount; any IllegalArgumentException from it is shown
            // through fail and nothing is sent.
            send(new CashPackets.Request(depositing ? CashPackets.DEPOSIT : CashPackets.WITHDRAW,
                    Money.positive(amount.getValue()), "", 0));
        } catch (IllegalArgumentException exception) {
            fail(exception.getMessage());
        }
    }

    private void sendPieces() {
        try {
            // Only 1 to 7 digits pass, so parseInt cannot overflow; input such as "" or "12a" is
            // rejected here.
            if (!quantity.getValue().matches("[0-9]{1,7}")) throw new IllegalArgumentException("Escreve uma quantidade inteira de peças.");
            int count = Integer.parseInt(quantity.getValue());
            // "0000000" passes the pattern but parses to 0, and 7 digits reach 9,999,999, so the
            // range is enforced here.
            if (count <= 0 || count > 1_000_000) throw new IllegalArgumentException("Escolhe entre 1 e 1.000.000 de peças.");
            send(new CashPackets.Request(depositing ? CashPackets.DEPOSIT_PIECES : CashPackets.WITHDRAW_PIECES,
                    0L, selected.id(), count));
        } catch (IllegalArgumentException exception) {
            fail(exception.getMessage());
        }
    }

    private void send(CashPackets.Request request) {
        // A second click while waiting is ignored; only serverResult clears pending.
        if (pending) return;
        pending = true;
        success = false;
        error = false;
        message = UiText.s("gui.velredor.cash.counting");
        updateControls();
        PacketDistributor.sendToServer(request);
    }

    /**
     * fail leaves pending untouched, so a local validation error keeps the buttons usable.
     */
    private void fail(String message) {
        success = false;
        error = true;
        this.message = UiText.error(message);
    }

    /**
     * Receives the server's reply, clears pending, re-enables the buttons and shows the reply text
     * in green or red.
     */
    public void serverResult(CashPackets.Result result) {
        pending = false;
        success = result.success();
        error = !result.success();
        message = result.message().getString();
        updateControls();
    }

    /**
     * Counts the 36 main inventory slots plus the offhand; armour slots are not scanned. Returns 0
     * when there is no player.
     */
    private long owned(CurrencyDenomination denomination) {
        if (minecraft.player == null) return 0;
        long count = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack stack = minecraft.player.getInventory().getItem(i);
            if (CurrencyItems.denomination(stack) == denomination) count += stack.getCount();
        }
        ItemStack offhand = minecraft.player.getOffhandItem();
        if (CurrencyItems.denomination(offhand) == denomination) count += offhand.getCount();
        return count;
    }

    /**
     * Total in cents: for example 3 items worth 500 cents and 2 worth 100 give 1500 + 200 = 1700.
     */
    private long physical() {
        long cents = 0;
        for (CurrencyDenomination denomination : CurrencyDenomination.values()) cents += owned(denomination) * denomination.cents();
        return cents;
    }

    @Override
    protected void renderBook(GuiGraphics g, int mx, int my, float pt) {
        int lx = pageLeft();
        int rx = pageRight();
        int w = pageWidth();
        heading(g, UiText.s("gui.velredor.cash.in_hand"), lx, top + 27, w, INK);
        Component cash = RpgTheme.heading(RpgTheme.money(physical()));
        // Shrinks the total to fit the page, at most 1.25; for example text 160 pixels wide on a
        // 130 page gives 128 / 160 = 0.8. The max(1, ...) avoids dividing by zero.
        float scale = Math.min(1.25F, (w - 2.0F) / Math.max(1, font.width(cash)));
        g.pose().pushPose();
        g.pose().translate(lx, top + 46, 0);
        g.pose().scale(scale, scale, 1);
        g.drawString(font, cash, 0, 0, INK, false);
        g.pose().popPose();
        text(g, UiText.s("gui.velredor.cash.inventory"), lx, top + 61, w, MUTED);

        heading(g, UiText.s("gui.velredor.cash.heading"), rx, top + 27, w, INK);
        text(g, UiText.s("gui.velredor.cash.digital_prefix") + RpgTheme.money(ClientState.profile().balance()), rx, top + 70, w, INK);

        text(g, UiText.s("gui.velredor.cash.amount"), rx, top + (compact() ? 80 : 100), w, MUTED);
        RpgTheme.rule(g, rx, top + (compact() ? 131 : 157), w, 0x668B724A);
        text(g, UiText.s("gui.velredor.cash.item_prefix") + UiText.denomination(selected).getString(), rx, top + (compact() ? 136 : 164), w, INK);
        // The hint appears only in the full-size layout; its height is what remains above the
        // footer after 260 pixels, never negative.
        if (!compact()) paragraph(g, depositing ? UiText.s("gui.velredor.cash.deposit_hint") : UiText.s("gui.velredor.cash.withdraw_hint"),
                rx, top + 204, w, Math.max(0, footerY() - top - 260), MUTED);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        int x = pageRight();
        int y = footerY() - (compact() ? 13 : 48);
        int w = pageWidth();
        int color = success ? 0xFF466F52 : error ? 0xFF864C39 : MUTED;
        if (compact()) text(g, message, x, y, w, color); else paragraph(g, message, x, y, w, 32, color);
        // The message counts as clipped if one line is wider than the page, or if its wrapped
        // lines need more than 32 pixels; hovering it then shows the full text.
        boolean clipped = compact() ? font.width(message) > w : font.split(Component.literal(message), w).size() * font.lineHeight > 32;
        if (clipped && mx >= x && mx <= x + w && my >= y && my <= y + (compact() ? 9 : 32))
            g.renderTooltip(font, Component.literal(message), mx, my);
        // Looks for a hovered or focused denomination button and shows its name, the count held
        // and their value.
        for (GuiEventListener child : children()) {
            if (child instanceof CashButton cashButton && cashButton.isHoveredOrFocused())
                g.renderTooltip(font, List.of(UiText.denomination(cashButton.denomination),
                        UiText.c("message.velredor.cash.owned", owned(cashButton.denomination),
                                ModMessages.money(owned(cashButton.denomination) * cashButton.denomination.cents()))),
                        Optional.empty(), mx, my);
        }
    }

    /**
     * Closing returns to the profile screen, opened with 3, instead of leaving the menus.
     */
    @Override public void onClose() { minecraft.setScreen(new CharacterProfileScreen(3)); }
    @Override public boolean isPauseScreen() { return false; }

    /**
     * One per denomination; pressing it only selects that denomination for piece requests.
     */
    private final class CashButton extends AbstractButton {
        private final CurrencyDenomination denomination;

        CashButton(int x, int y, int w, int h, CurrencyDenomination denomination) {
            super(x, y, w, h, UiText.denomination(denomination));
            this.denomination = denomination;
        }

        @Override public void onPress() { selected = denomination; }

        @Override
        protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            boolean chosen = selected == denomination;
            // The selected button gets the strongest fill and a gold border; a hovered one gets a
            // lighter fill.
            RpgTheme.frame(g, getX(), getY(), width, height,
                    chosen ? 0x779F814B : isHoveredOrFocused() ? 0x559D814B : 0x18755831,
                    chosen ? 0xFF9A742A : 0x558D734A);
            // Icon is 13 pixels on buttons shorter than 23, else 16, drawn by scaling the 16-pixel
            // item render.
            int icon = height < 23 ? 13 : 16;
            g.pose().pushPose();
            g.pose().translate(getX() + 2, getY() + (height - icon) / 2.0F, 0);
            g.pose().scale(icon / 16.0F, icon / 16.0F, 1);
            g.renderItem(CurrencyItems.stack(denomination, 1), 0, 0);
            g.pose().popPose();
            int tx = getX() + icon + 4;
            int available = width - icon - 5;
            // Text scale fits the wider of the label and the count line into the space right of
            // the icon, capped at 0.85.
            float scale = Math.min(0.85F, available / (float) Math.max(font.width(denomination.shortLabel()), font.width("×" + owned(denomination))));
            g.pose().pushPose();
            // The two lines span 17 units (the second starts at 9), centred vertically after
            // scaling.
            g.pose().translate(tx, getY() + (height - 17.0F * scale) / 2.0F, 0);
            g.pose().scale(scale, scale, 1);
            g.drawString(font, denomination.shortLabel(), 0, 0, INK, false);
            g.drawString(font, "×" + owned(denomination), 0, 9, MUTED, false);
            g.pose().popPose();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
    }
}
