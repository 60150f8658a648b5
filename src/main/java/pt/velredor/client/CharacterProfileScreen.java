/*
 * Draws the character profile as a two-page book. The left page always shows the name, a portrait
 * and seven label/value rows, and the right page shows one of four tabs picked by page: 0
 * attributes, 1 deeds, 2 memories, 3 wallet. Every value is read from ClientState on each frame;
 * ClientState swaps in new data when packets arrive and asks the server for a refresh every 40
 * ticks while this screen is open. Only the decoded signature is cached here. When bookHeight is
 * below 270, a compact layout uses tighter rows, a small head icon instead of the portrait, and no
 * help text.
 */
package pt.velredor.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pt.velredor.CurrencyItems;
import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.domain.PlayerStatistics;
import pt.velredor.domain.RpProgress;
import pt.velredor.domain.SignatureDrawing;

/**
 * Livro do perfil com quatro separadores: atributos, conquistas, memórias e
 * bolsa.
 */
public final class CharacterProfileScreen extends BookScreen {
    /**
     * Sprite ids for the HUD heart and armor icons, drawn to the left of the health and armor
     * meters.
     */
    private static final ResourceLocation HEART = ResourceLocation.withDefaultNamespace("hud/heart/full");
    private static final ResourceLocation ARMOR = ResourceLocation.withDefaultNamespace("hud/armor_full");
    /**
     * Index of the right-page tab: 0 attributes, 1 deeds, 2 memories, 3 wallet.
     */
    private int page;
    /**
     * Index of the first memories line shown. It is reset to 0 on every tab click, clamped in
     * mouseScrolled and clamped again in story().
     */
    private int storyScroll;
    private final RpgButton[] tabs = new RpgButton[4];
    /**
     * The last signature string seen and its decoded ink, which is null when that string is empty.
     * A new decode runs only when the profile's string differs from cachedDrawing.
     */
    private String cachedDrawing;
    private byte[] cachedInk;
    /**
     * Botão de câmbio, visível apenas no separador da bolsa.
     */
    private RpgButton cashButton;

    public CharacterProfileScreen() {
        super(UiText.s("gui.velredor.title.profile"));
    }

    /**
     * Opens the book straight on a given tab; updateTabs in init then marks that tab selected.
     */
    public CharacterProfileScreen(int page) {
        this();
        this.page = page;
    }

    @Override
    protected void init() {
        measure();
        int x = pageRight(), w = pageWidth();
        // Four tabs share the page with three 2 px gaps, so 6 px is taken off first; for w = 120
        // each tab is 28 wide and they start at x, x+30, x+60 and x+90.
        int tw = (w - 6) / 4;
        String[] labels = {UiText.s("gui.velredor.tab.profile"), UiText.s("gui.velredor.tab.deeds"), bookHeight < 270 ? UiText.s("gui.velredor.tab.story_short") : UiText.s("gui.velredor.tab.story"), UiText.s("gui.velredor.tab.wallet")};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i for the lambda, so each tab's click sets its own index.
            final int target = i;
            tabs[i] = button(x + i * (tw + 2), top + 45, tw, labels[i], false, () -> {
                page = target;
                storyScroll = 0;
                updateTabs();
            }).fitLabel();
        }
        // Sits 23 px above the footer row on the right page; whether it shows is set only in
        // updateTabs.
        cashButton = button(x, footerY() - 23, w, UiText.s("gui.velredor.button.exchange"), true,
                () -> minecraft.setScreen(new CurrencyExchangeScreen())).fitLabel();
        // Must run after cashButton exists so the starting page both highlights its tab and shows
        // or hides the exchange button.
        updateTabs();
        // The two left-page buttons split the page width evenly, with a 4 px gap between them.
        int identityButtonW = (pageWidth() - 4) / 2;
        button(pageLeft(), footerY(), identityButtonW, UiText.s("gui.velredor.button.edit_memories"), false,
                () -> minecraft.setScreen(new CharacterCreationScreen(true))).fitLabel();
        button(pageLeft() + identityButtonW + 4, footerY(), identityButtonW, UiText.s("gui.velredor.origins.button"), false,
                () -> minecraft.setScreen(new OriginsViewScreen(this))).fitLabel();
        // Close is at most 58 wide or half the page less 3, and destiny takes up to 75 of the
        // rest, leaving 6 px between them; for w = 120 both are 57 wide and close starts at x+63.
        int closeW = Math.min(58, w / 2 - 3);
        int revealW = Math.min(75, w - closeW - 6);
        RpgButton reveal = button(x, footerY(), revealW, UiText.s("gui.velredor.button.destiny"), false,
                () -> minecraft.setScreen(new DestinyRevealScreen(ClientState.profile())));
        reveal.setTooltip(Tooltip.create(UiText.c("gui.velredor.tooltip.destiny")));
        button(x + w - closeW, footerY(), closeW, UiText.s("gui.velredor.button.close"), true, this::onClose);
    }

    private void updateTabs() {
        // Only the tab equal to page is selected, and the exchange button is visible only on the
        // wallet tab.
        for (int i = 0; i < tabs.length; i++) if (tabs[i] != null) tabs[i].selected(i == page);
        if (cashButton != null) cashButton.visible = page == 3;
    }

    private int storyHeight() {
        // Room for memories text between its start at top+94 and 18 px above the footer, never
        // under 18; with footerY - top = 250 that is 138 px.
        return Math.max(18, footerY() - (top + 94) - 18);
    }

    /** The memories text: the description, or the placeholder when it is blank. */
    private static String storyText() {
        return ClientState.profile().description().isBlank() ? UiText.s("gui.velredor.story.empty") : ClientState.profile().description();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Takes the scroll only on the memories tab with the pointer over the right page
        // horizontally; any other scroll goes to the parent.
        if (page == 2 && mx >= pageRight() && mx <= pageRight() + pageWidth()) {
            // Wraps the same text at w - 6, as story() does, so both count the same lines.
            int lines = font.split(Component.literal(storyText()), pageWidth() - 6).size();
            int visible = Math.max(1, storyHeight() / font.lineHeight);
            // Each notch moves two lines, and a positive sy scrolls back toward the start; with 30
            // lines and 12 visible the limit is 18, so 17 scrolled down becomes 19 and clamps to
            // 18.
            storyScroll = Math.clamp(storyScroll - (int) Math.signum(sy) * 2, 0, Math.max(0, lines - visible));
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    protected void renderBook(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        CharacterProfile p = ClientState.profile();
        int lx = pageLeft(), rx = pageRight(), w = pageWidth();
        // The same cut-off as the compact tab label in init, so the layout and the labels switch
        // together.
        boolean compact = bookHeight < 270;
        heading(g, UiText.s("gui.velredor.heading.traveler"), lx, top + 27, w, INK);
        heading(g, p.name(), lx, top + 47, w, INK);
        RpgTheme.rule(g, lx, top + 66, w, 0x668B724A);
        // The seven rows are anchored up from the footer: 7 × 15 = 105 fits in 117 and 7 × 11 = 77
        // fits in 86, leaving a margin above the footer buttons.
        int rowsY = footerY() - (compact ? 86 : 117);
        int rowH = compact ? 11 : 15;
        int portraitY = top + 76;
        if (compact) {
            RpgTheme.frame(g, lx, portraitY, w, 20, 0x18755831, 0x778D734A);
            if (minecraft.player != null) {
                ResourceLocation texture = minecraft.player.getSkin().texture();
                RenderSystem.enableBlend();
                // Draws the 8×8 face at u=8, v=8 of the 64×64 skin at 16×16, then the hat layer at
                // u=40 over it; blending is on so the hat's transparent pixels let the face show
                // through.
                g.blit(texture, lx + 4, portraitY + 2, 16, 16, 8.0F, 8, 8, 8, 64, 64);
                g.blit(texture, lx + 4, portraitY + 2, 16, 16, 40.0F, 8, 8, 8, 64, 64);
                RenderSystem.disableBlend();
                // Shows the character name once the profile is created, and the account name
                // before that.
                text(g, p.created() ? p.name() : minecraft.player.getGameProfile().getName(), lx + 26, portraitY + 6, w - 31, MUTED);
            }
        } else {
            // The portrait fills the space down to 9 px above the rows, but is never shorter than
            // 45.
            portrait(g, lx, portraitY, w, Math.max(45, rowsY - portraitY - 9), mouseX, mouseY, false);
        }
        // An em dash stands in when there is no player, since blockPosition needs one.
        String position = minecraft.player == null ? "—" : minecraft.player.blockPosition().getX() + ", " + minecraft.player.blockPosition().getY() + ", " + minecraft.player.blockPosition().getZ();
        row(g, UiText.s("gui.velredor.label.lineage"), UiText.selectedRace() + " · " + p.age() + UiText.s("gui.velredor.label.years_suffix"), lx, rowsY, w, INK, mouseX, mouseY);
        row(g, UiText.s("gui.velredor.origins.class"), UiText.playerClass(), lx, rowsY + rowH, w, INK, mouseX, mouseY);
        row(g, UiText.s("gui.velredor.label.occupation"), UiText.occupation(p.progress().occupation()), lx, rowsY + rowH * 2, w, INK, mouseX, mouseY);
        row(g, UiText.s("gui.velredor.label.rank"), UiText.rank(p.progress().classification()), lx, rowsY + rowH * 3, w, 0xFF9A742A, mouseX, mouseY);
        row(g, UiText.s("gui.velredor.label.position"), position, lx, rowsY + rowH * 4, w, INK, mouseX, mouseY);
        row(g, UiText.s("gui.velredor.label.playtime"), ClientState.statistics().playTime(), lx, rowsY + rowH * 5, w, INK, mouseX, mouseY);
        row(g, UiText.s("gui.velredor.label.digital"), RpgTheme.money(p.balance()), lx, rowsY + rowH * 6, w, RpgTheme.originColor(p.origin()), mouseX, mouseY);
        String s;
        switch (page) {
            case 1 -> s = UiText.s("gui.velredor.heading.achievements");
            case 2 -> s = UiText.s("gui.velredor.heading.memories");
            case 3 -> s = UiText.s("gui.velredor.heading.wallet");
            default -> s = UiText.s("gui.velredor.heading.attributes");
        }
        heading(g, s, rx, top + 27, w, INK);
        int y = top + 77;
        if (page == 0) attributes(g, rx, y, w, compact);
        else if (page == 1) accomplishments(g, rx, y, w, compact, mouseX, mouseY);
        else if (page == 2) story(g, rx, y, w);
        else wallet(g, rx, y, w);
    }

    /**
     * Draws a muted label on the left and a right-aligned value in the given colour, with a
     * tooltip holding the full text when the value had to be cut.
     */
    private void row(GuiGraphics g, String label, String value, int x, int y, int w, int color, int mx, int my) {
        // A etiqueta ocupa a sua largura, até cerca de metade da página; um
        // valor cortado mostra-se completo na dica.
        int labelW = Math.min(w / 2 + 8, font.width(label) + 8);
        text(g, label, x, y, labelW - 3, MUTED);
        // The value gets whatever width the label leaves; for w = 120 and a 40 px label, labelW =
        // min(68, 48) = 48, so the value is cut to 72 px.
        String clipped = font.plainSubstrByWidth(value, Math.max(1, w - labelW));
        g.drawString(font, clipped, x + w - font.width(clipped), y, color, false);
        // The tooltip hit box is the full row width and 10 px tall from the row's top.
        if (!clipped.equals(value) && mx >= x && mx <= x + w && my >= y && my <= y + 10)
            g.renderTooltip(font, Component.literal(label + ": " + value), mx, my);
    }

    /**
     * Stacks the reputation, health and armor meters and the experience level at step spacing,
     * then fills the bottom of the page with the signature frame.
     */
    private void attributes(GuiGraphics g, int x, int y, int w, boolean compact) {
        CharacterProfile p = ClientState.profile();
        int step = compact ? 18 : 26;
        g.pose().pushPose();
        g.pose().translate(x, y - 1, 0.0F);
        // Scales the 16 px emerald item to 10 px so it fits beside the reputation label, just like
        // the 9 px sprites beside the other meters.
        g.pose().scale(0.625F, 0.625F, 1.0F);
        g.renderItem(new ItemStack(Items.EMERALD), 0, 0);
        g.pose().popPose();
        meter(g, UiText.s("gui.velredor.label.reputation"), p.progress().reputation(), 100.0F, x, y, w, 0xFF537C67);
        if (minecraft.player != null) {
            g.blitSprite(HEART, x, y + step, 9, 9);
            meter(g, UiText.s("gui.velredor.label.health"), minecraft.player.getHealth(), minecraft.player.getMaxHealth(), x, y + step, w, 0xFF94513E);
            g.blitSprite(ARMOR, x, y + step * 2, 9, 9);
            meter(g, UiText.s("gui.velredor.label.armor"), minecraft.player.getArmorValue(), 20.0F, x, y + step * 2, w, 0xFF638394);
            text(g, UiText.s("gui.velredor.label.experience_prefix") + minecraft.player.experienceLevel, x, y + step * 3, w, INK);
            if (!compact) segments(g, x, y + step * 3 + 13, w, minecraft.player.experienceProgress, 0xFF59704A);
        }
        // The signature frame is 68 px tall, or 32 when compact, and ends 8 px above the footer.
        int sh = compact ? 32 : 68;
        int sy = footerY() - sh - 8;
        if (!compact) text(g, UiText.s("gui.velredor.signature.title"), x, sy - 12, w, MUTED);
        RpgTheme.frame(g, x, sy, w, sh, 0x309A7946, 0x66886E43);
        // O desenho da assinatura só é descodificado quando muda, não a cada frame.
        if (!p.signatureDrawing().equals(cachedDrawing)) {
            cachedDrawing = p.signatureDrawing();
            // An empty drawing yields null ink, which falls through to the text signature in the
            // else branch.
            cachedInk = cachedDrawing.isEmpty() ? null : SignatureDrawing.decode(cachedDrawing);
        }
        if (cachedInk != null) {
            // Mantém a proporção 256×96, centrado.
            int sw = Math.min(w - 8, (sh - 8) * SignatureDrawing.WIDTH / SignatureDrawing.HEIGHT);
            // In compact mode sh = 32 gives 24 × WIDTH / HEIGHT as the width, and the ink is
            // centred by indenting (w - sw) / 2.
            SignaturePad.renderInk(g, cachedInk, x + (w - sw) / 2, sy + 4, sw, sh - 8, INK);
        } else {
            heading(g, p.signature(), x + 6, sy + Math.max(5, (sh - 10) / 2), w - 12, INK);
        }
    }

    /**
     * Draws the label after a 14 px icon gap, capped at w - 70 so the right-aligned number fits,
     * with a ten-cell bar 12 px below.
     */
    private void meter(GuiGraphics g, String label, float value, float maximum, int x, int y, int w, int color) {
        text(g, label, x + 14, y, w - 70, INK);
        // Locale.ROOT keeps the digits the same in every client locale; 13 of 20 health prints "13
        // / 20".
        String number = String.format(Locale.ROOT, "%.0f / %.0f", value, maximum);
        g.drawString(font, number, x + w - font.width(number), y, MUTED, false);
        // Dividing by at least 1 avoids a division by zero when the maximum is 0; 13 / 20 gives
        // 0.65.
        segments(g, x, y + 12, w, value / Math.max(1.0F, maximum), color);
    }

    /**
     * Draws ten 4 px cells across w. Cell i is filled by clamp(filled - i, 0, 1), so 0.65 gives
     * filled = 6.5: cells 0 to 5 are full, cell 6 is half full and the rest are empty.
     */
    private void segments(GuiGraphics g, int x, int y, int w, float fraction, int color) {
        float filled = Math.clamp(fraction, 0.0F, 1.0F) * 10.0F;
        for (int i = 0; i < 10; i++) {
            // Integer division makes the cells tile w exactly, each one ending 1 px short of the
            // next to leave a gap.
            int sx = x + i * w / 10;
            int ex = x + (i + 1) * w / 10 - 1;
            g.fill(sx, y, ex, y + 4, 0x40866B43);
            int fw = (int) ((ex - sx) * Math.clamp(filled - i, 0.0F, 1.0F));
            if (fw > 0) g.fill(sx, y, sx + fw, y + 4, color);
        }
    }

    /**
     * Four count rows, then a framed best-medal panel that fills from below the rows to 7 px above
     * the footer.
     */
    private void accomplishments(GuiGraphics g, int x, int y, int w, boolean compact, int mx, int my) {
        RpProgress progress = ClientState.profile().progress();
        PlayerStatistics stats = ClientState.statistics();
        int step = compact ? 18 : 25;
        row(g, UiText.s("gui.velredor.label.missions"), RpgTheme.number(progress.missions()), x, y, w, INK, mx, my);
        row(g, UiText.s("gui.velredor.label.medals"), RpgTheme.number(progress.medals()), x, y + step, w, INK, mx, my);
        row(g, UiText.s("gui.velredor.label.bosses"), RpgTheme.number(stats.bossesDefeated()), x, y + step * 2, w, INK, mx, my);
        row(g, UiText.s("gui.velredor.label.creatures"), RpgTheme.number(stats.creaturesDefeated()), x, y + step * 3, w, INK, mx, my);
        int cy = y + step * 4 + 7;
        int h = footerY() - cy - 7;
        RpgTheme.frame(g, x, cy, w, h, 0x18755831, 0x668D734A);
        if (compact) {
            medal(g, x + 12, cy + h / 2, 6, progress.bestMedal());
            text(g, UiText.s("gui.velredor.label.best_prefix") + UiText.medal(progress.bestMedal()), x + 26, cy + (h - 9) / 2, w - 30, INK);
        } else {
            RpgTheme.centered(g, RpgTheme.heading(UiText.s("gui.velredor.label.best_medal")), x + w / 2, cy + 8, INK, w - 12);
            medal(g, x + w / 2, cy + 42, 14, progress.bestMedal());
            RpgTheme.centered(g, Component.literal(progress.bestMedal() == RpProgress.Medal.NONE ? UiText.s("gui.velredor.label.no_medal") : UiText.medal(progress.bestMedal())), x + w / 2, cy + 66, MUTED, w - 12);
        }
    }

    /**
     * Bronze, silver and gold each get a solid colour; any other medal is drawn only as a faint
     * outline ring and diamond.
     */
    private void medal(GuiGraphics g, int cx, int cy, int r, RpProgress.Medal medal) {
        int color = switch (medal) {
            case BRONZE -> 0xFFAA724B;
            case SILVER -> 0xFF9BAEAF;
            case GOLD -> 0xFFC7A04F;
            default -> 0x66836E4C;
        };
        // Com medalha: duas fitas por baixo, disco cheio, aro e losango ao centro.
        if (medal != RpProgress.Medal.NONE) {
            // Two ribbons, r rows tall and starting at cy + r/2, hang either side of centre below
            // the disc.
            for (int k = 0; k < r; k++) {
                g.fill(cx - r / 2 - 2, cy + k + r / 2, cx - 1, cy + k + r / 2 + 1, 0xFF6E4450);
                g.fill(cx + 1, cy + k + r / 2, cx + r / 2 + 2, cy + k + r / 2 + 1, 0xFF6E4450);
            }
            for (int dy = -r; dy <= r; dy++) {
                // Fills the disc one scanline at a time with half-width sqrt(r² - dy²); for r = 14
                // the middle row is 29 px wide and the top and bottom rows are 1 px.
                int dx = (int) Math.sqrt(r * r - dy * dy);
                g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
            }
            RpgTheme.ring(g, cx, cy, r - 2, 0xFF735936, 0);
            RpgTheme.diamond(g, cx, cy, Math.max(2, r / 3), 0xFFF1DDA1);
        } else {
            RpgTheme.ring(g, cx, cy, r, color, 0);
            RpgTheme.diamond(g, cx, cy, Math.max(2, r / 3), color);
        }
    }

    private void story(GuiGraphics g, int x, int y, int w) {
        text(g, UiText.s("gui.velredor.story.heading"), x, y, w, MUTED);
        // Wraps at w - 6, the same width mouseScrolled uses, which leaves room for the 2 px
        // scrollbar at the right edge.
        List<FormattedCharSequence> lines = this.font.split(Component.literal(storyText()), w - 6);
        int visible = Math.max(1, storyHeight() / this.font.lineHeight);
        // Clamped again because the text or the height can change between scrolls when a refreshed
        // profile arrives.
        int start = Math.min(storyScroll, Math.max(0, lines.size() - visible));
        for (int i = start; i < Math.min(lines.size(), start + visible); i++)
            g.drawString(this.font, lines.get(i), x, top + 94 + (i - start) * this.font.lineHeight, INK, false);
        if (lines.size() > visible) {
            int track = storyHeight();
            // The thumb is sized by the visible share of lines, at least 8 px, and its offset maps
            // start onto the track; with track 138, 15 visible and 45 lines, thumb = 46 and start
            // 15 of 30 gives offset 46.
            int thumb = Math.max(8, track * visible / lines.size());
            int offset = (track - thumb) * start / Math.max(1, lines.size() - visible);
            g.fill(x + w - 2, top + 94, x + w, top + 94 + track, 0x44836A43);
            g.fill(x + w - 2, top + 94 + offset, x + w, top + 94 + offset + thumb, 0xFF967447);
            text(g, UiText.s("gui.velredor.story.scroll"), x, footerY() - 13, w, MUTED);
        }
    }

    private void wallet(GuiGraphics g, int x, int y, int w) {
        CharacterProfile p = ClientState.profile();
        text(g, UiText.s("gui.velredor.wallet.digital"), x, y, w, MUTED);
        Component amount = RpgTheme.heading(RpgTheme.money(p.balance()));
        // Enlarges the balance up to 1.5× but shrinks it to fit w - 5; a 60 px amount on w = 120
        // stays at 1.5, while a 100 px amount scales to 1.15.
        float scale = Math.min(1.5F, (w - 5.0F) / Math.max(1, font.width(amount)));
        g.pose().pushPose();
        g.pose().translate(x, y + 14, 0.0F);
        g.pose().scale(scale, scale, 1.0F);
        g.drawString(font, amount, 0, 0, INK, false);
        g.pose().popPose();
        long physical = 0;
        if (minecraft.player != null) {
            // Walks the inventory slots 0 to 40 and sums the currency stacks; stacks that are not
            // currency have a null denomination and add nothing.
            for (int i = 0; i < 41; i++) {
                // Ignora os espaços de armadura (36 a 39).
                if (i >= 36 && i < 40) continue;
                ItemStack stack = minecraft.player.getInventory().getItem(i);
                CurrencyDenomination d = CurrencyItems.denomination(stack);
                // The long cast does the cents times count product in 64 bits, so large stacks
                // cannot overflow an int.
                if (d != null) physical += (long) d.cents() * stack.getCount();
            }
        }
        text(g, UiText.s("gui.velredor.wallet.physical_prefix") + RpgTheme.money(physical), x, y + 35, w, INK);
        // The total adds the physical coin sum to the digital balance.
        text(g, UiText.s("gui.velredor.wallet.total_prefix") + RpgTheme.money(p.balance() + physical), x, y + 48, w, INK);
        text(g, UiText.s("gui.velredor.wallet.origin_prefix") + UiText.origin(p.origin()), x, y + 61, w, RpgTheme.originColor(p.origin()));
        text(g, UiText.s("gui.velredor.wallet.initial_prefix") + RpgTheme.money(p.initialBalance()), x, y + 73, w, MUTED);
        // The transfer help is shown only on full-height books, in the space between y + 96 and
        // just above the footer.
        if (bookHeight >= 270) paragraph(g, UiText.s("gui.velredor.wallet.transfer_help"), x, y + 96, w, footerY() - y - 125, INK);
    }

}
