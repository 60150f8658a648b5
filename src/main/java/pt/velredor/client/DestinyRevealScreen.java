/*
 * Plays a slot-machine style reveal of a starting balance and origin already fixed in the given
 * profile. Each digit of the balance in whole units gets a reel that eases out and stops on its
 * target, while the origin label cycles through the default economy bands until 3.2 seconds. tick
 * plays the click sounds and calls finish once elapsed time reaches duration; the reveal button
 * jumps straight to the end. Only after finish is the continue button active, and both it and
 * closing lead to the character profile screen.
 */
package pt.velredor.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.EconomySettings;

/**
 * Revelação animada do dinheiro inicial e da origem. A rolagem é puramente cosmética; o
 * resultado já chega decidido no perfil recebido.
 */
public final class DestinyRevealScreen extends BookScreen {
    private final CharacterProfile result;
    /**
     * Whole units of the initial balance, zero-padded to at least four digits; for example 50000
     * cents gives "0500". Larger balances give more digits and so more reels.
     */
    private final String digits;
    private final List<String> origins;
    /**
     * Captured at construction rather than in init, so a resize does not restart the animation.
     */
    private final long started = Util.getMillis();
    /**
     * chimed keeps the completion chime to a single play even if finish runs again.
     */
    private boolean skipped, finished, chimed;
    /**
     * Starts at -1 so the first tick always plays a click.
     */
    private int lastSoundStep = -1;
    private RpgButton continueButton, skipButton;

    public DestinyRevealScreen(CharacterProfile result) {
        super(UiText.s("gui.velredor.title.destiny"), true);
        this.result = result;
        this.digits = String.format(Locale.ROOT, "%04d", result.initialBalance() / 100L);
        // Names shown while the origin spins; the real origin is appended if missing so the cycle
        // can include it.
        ArrayList<String> choices = new ArrayList<>(EconomySettings.defaults().bands().stream().map(EconomySettings.Band::name).toList());
        if (!choices.contains(result.origin())) choices.add(result.origin());
        this.origins = List.copyOf(choices);
    }

    @Override
    protected void init() {
        // init can rerun after the reveal has finished, so button text, state and visibility are
        // taken from finished.
        measure();
        skipButton = button(left + 32, footerY(), 109, UiText.s("gui.velredor.button.reveal"), false,
                () -> { skipped = true; finish(); });
        continueButton = button(left + bookWidth - 154, footerY(), 122,
                finished ? UiText.s("gui.velredor.button.open_journal") : UiText.s("gui.velredor.status.revealing"), true,
                () -> minecraft.setScreen(new CharacterProfileScreen()));
        continueButton.active = finished;
        skipButton.visible = !finished;
    }

    private double elapsed() {
        // Skipping makes elapsed equal duration, so every reel draws as landed.
        return skipped ? duration() : Math.max(0.0, (Util.getMillis() - started) / 1000.0);
    }

    private double duration() {
        // The reveal ends 0.55 seconds after the last reel stops; four digits give 3.5 + 0.66 +
        // 0.55 = 4.71 seconds.
        return 3.5 + (digits.length() - 1) * 0.22 + 0.55;
    }

    private void finish() {
        finished = true;
        // The null checks cover a finish that runs when these buttons have not been built.
        if (continueButton != null) {
            continueButton.active = true;
            continueButton.setMessage(UiText.c("gui.velredor.button.open_journal"));
        }
        if (skipButton != null) skipButton.visible = false;
        if (!chimed && minecraft != null) {
            chimed = true;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.AMETHYST_BLOCK_CHIME, 0.85F, 0.35F));
        }
    }

    @Override
    public void tick() {
        double t = elapsed();
        if (!finished && t >= duration()) finish();
        // Steps advance at a rate falling from 11 per second toward a floor of 2; for example t =
        // 1 gives 9.5 and step 9, t = 3 gives 6.5 and step 19.
        int step = (int) (t * Math.max(2.0, 11.0 - t * 1.5));
        // A click plays for each new step, only before 3.7 seconds and before finishing.
        if (!finished && t < 3.7 && step != lastSoundStep) {
            lastSoundStep = step;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.UI_BUTTON_CLICK.value(), 0.65F, 0.08F));
        }
    }

    @Override
    public void onClose() { minecraft.setScreen(new CharacterProfileScreen()); }

    @Override
    protected void renderBook(GuiGraphics g, int mx, int my, float pt) {
        double t = elapsed();
        RpgTheme.centered(g, RpgTheme.heading(UiText.s("gui.velredor.title.destiny")), width / 2, top + 25,
                GOLD, bookWidth - 60);
        RpgTheme.centered(g, Component.literal(finished
                ? UiText.s("gui.velredor.destiny.sealed")
                : UiText.s("gui.velredor.destiny.intro")),
                width / 2, top + 48, RpgTheme.ASH, bookWidth - 60);

        // Slots are at most 54 wide and shrink so all digits fit within the book width minus 100.
        int slotW = Math.min(54, (bookWidth - 100) / digits.length());
        int gap = 5;
        int total = digits.length() * slotW + (digits.length() - 1) * gap;
        int sx = left + (bookWidth - total) / 2;
        int sy = top + 83;
        // Slot height follows the book height, clamped between 46 and 82.
        int slotH = Math.min(82, Math.max(46, bookHeight - 157));
        RpgTheme.centered(g, UiText.c("gui.velredor.destiny.starting_funds"), width / 2, top + 67,
                GOLD, bookWidth - 60);

        for (int i = 0; i < digits.length(); i++) {
            int x = sx + i * (slotW + gap);
            int target = digits.charAt(i) - '0';
            // Reel i stops at 3.5 + 0.22 * i seconds; u is the fraction of that time elapsed.
            double stop = 3.5 + i * 0.22;
            double u = Math.min(1.0, t / stop);
            // Cubic ease-out: the reel starts fast and slows to rest exactly at its stop time.
            double eased = 1.0 - Math.pow(1.0 - u, 3.0);
            // Reel i travels 50 + 10 * i + target positions, so it rests on the target digit; for
            // example reel 1 with target 7 travels 67, and 67 mod 10 is 7.
            double position = (50 + i * 10 + target) * eased;
            boolean landed = u >= 1.0;
            int base = (int) Math.floor(position);
            double fraction = position - base;
            RpgTheme.frame(g, x, sy, slotW, slotH, 0xE80A1320, landed ? 0xFFC6A468 : 0xFF746C65);
            // Clips the scrolling digits to the inside of the slot frame.
            g.enableScissor(x + 2, sy + 2, x + slotW - 2, sy + slotH - 2);
            // Draws the rows from one above to two below the current digit, 33 pixels apart and
            // shifted by the fraction so the reel scrolls smoothly.
            for (int row = -1; row <= 2; row++) {
                String label = Integer.toString(Math.floorMod(base + row, 10));
                Component text = RpgTheme.heading(label);
                float scale = Math.min(2.3F, (slotW - 8.0F) / Math.max(1, font.width(text)));
                float y = (float) (sy + slotH / 2.0 - 11.0 + (row - fraction) * 33.0);
                g.pose().pushPose();
                g.pose().translate(x + (slotW - font.width(text) * scale) / 2.0F, y, 0);
                g.pose().scale(scale, scale, 1);
                g.drawString(font, text, 0, 0, row == 0 && landed ? GOLD : RpgTheme.LIGHT, false);
                g.pose().popPose();
            }
            g.disableScissor();
            // These gradients fade the top and bottom 15 pixels of each reel into the background.
            g.fillGradient(x + 1, sy + 1, x + slotW - 1, sy + 16, 0xF00A1320, 0x000A1320);
            g.fillGradient(x + 1, sy + slotH - 16, x + slotW - 1, sy + slotH - 1, 0x000A1320, 0xF00A1320);
            RpgTheme.diamond(g, x + slotW / 2, sy - 4, 2, landed ? GOLD : 0xFF6F6A61);
        }

        // Before 3.2 seconds the label cycles at a rate falling from 13 per second toward 2;
        // afterwards it shows the profile's origin.
        String origin = t >= 3.2 ? result.origin()
                : origins.get((int) (t * Math.max(2.0, 13.0 - t * 2.0)) % origins.size());
        int oy = sy + slotH + 10;
        int oh = footerY() - oy - 8;
        int edge = t >= 3.2 ? RpgTheme.originColor(origin) : 0xFF6E6770;
        RpgTheme.frame(g, left + 38, oy, bookWidth - 76, Math.max(18, oh), 0x880A1424, edge);
        RpgTheme.centered(g, RpgTheme.heading(UiText.origin(origin)), width / 2, oy + 5,
                t >= 3.2 ? GOLD : RpgTheme.ASH, bookWidth - 95);
        // Extra lines need room: above 47 pixels for the balance line, above 83 for the lore text
        // and ornament.
        if (oh > 47) RpgTheme.centered(g, Component.literal(finished
                ? RpgTheme.money(result.initialBalance()) + UiText.s("gui.velredor.destiny.story_suffix")
                : UiText.s("gui.velredor.destiny.slowing")), width / 2, oy + 29,
                RpgTheme.ASH, bookWidth - 100);
        if (finished && oh > 83) {
            RpgTheme.centered(g, Component.literal(originFlavor(result.origin())), width / 2, oy + 49,
                    RpgTheme.LIGHT, bookWidth - 100);
            RpgTheme.ring(g, width / 2, oy + oh - 21, 9, 0x887E745E, t * 0.1);
            RpgTheme.diamond(g, width / 2, oy + oh - 21, 3, GOLD);
        }
        if (finished) {
            text(g, UiText.s("gui.velredor.destiny.once"),
                    left + 32, footerY() + 5, bookWidth - 205, RpgTheme.ASH);
        }
    }

    /**
     * Maps the listed origin names to lore texts; any other name gets the generic text.
     */
    private static String originFlavor(String origin) {
        return switch (origin) {
            case "Desamparada" -> UiText.s("gui.velredor.origin_lore.destitute");
            case "Humilde" -> UiText.s("gui.velredor.origin_lore.humble");
            case "Comum" -> UiText.s("gui.velredor.origin_lore.common");
            case "Confortável" -> UiText.s("gui.velredor.origin_lore.comfortable");
            case "Abastada" -> UiText.s("gui.velredor.origin_lore.wealthy");
            case "Nobre" -> UiText.s("gui.velredor.origin_lore.noble");
            case "Herdeira" -> UiText.s("gui.velredor.origin_lore.heir");
            default -> UiText.s("gui.velredor.origin_lore.other");
        };
    }
}
