/*
 * Runs a four-stage form for creating or editing a character: name, age and lineage, then
 * occupation and story, then a drawn signature, then a review. Entered values live in plain String
 * fields. The widgets are rebuilt on every stage change through rebuild(), which copies the widget
 * contents back first and then clears and re-runs init. next() validates the current stage before
 * advancing. send() at the last stage sets waiting and sends a Create or Edit packet, and every
 * widget stays disabled until serverError clears waiting. Editing opens at stage 1 with values
 * loaded from the client profile, and name, age and race are never sent on edit.
 */
package pt.velredor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import pt.velredor.compat.OriginsBridge;
import pt.velredor.domain.CharacterDraft;
import pt.velredor.domain.CharacterProfile;
import pt.velredor.domain.CharacterRules;
import pt.velredor.domain.RpProgress;
import pt.velredor.domain.SignatureDrawing;
import pt.velredor.network.ProfilePackets;

/**
 * Four-stage ritual for creating or editing a character, drawn in the shared book shell.
 */
public final class CharacterCreationScreen extends BookScreen {
    private final boolean editing;
    /**
     * Ranges over 0 to 3 and indexes the stage titles in renderBook, so it must stay inside that
     * range.
     */
    private int stage;
    private String nameValue = "";
    private String ageValue = "24";
    private String raceValue = OriginsBridge.NO_ORIGIN;
    private String descriptionValue = "";
    private String signatureValue = "";
    private String drawingValue = "";
    private String error = "";
    private String occupationValue = "Aventureiro";
    /**
     * True while a request is pending. It blocks next, send, closing and Esc, and disables every
     * widget.
     */
    private boolean waiting;

    private RpgEditBox name;
    private RpgEditBox age;
    private RpgStoryBox description;
    private SignaturePad pad;
    private RpgButton submit;
    private int formX;
    private int formWidth;
    private int portraitX;
    private int portraitWidth;

    public CharacterCreationScreen(boolean editing) {
        super(
            editing
                ? UiText.s("gui.velredor.title.memories")
                : UiText.s("gui.velredor.title.pact"),
            true);
        this.editing = editing;
        if (editing) {
            CharacterProfile p = ClientState.profile();
            stage = 1;
            nameValue = p.name();
            ageValue = Integer.toString(p.age());
            raceValue = p.race();
            descriptionValue = p.description();
            signatureValue = p.signature();
            drawingValue = p.signatureDrawing();
            occupationValue = p.progress().occupation();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    private int bodyY() {
        return top + 70;
    }

    /**
     * Skips null widgets so that values belonging to stages that are not shown keep their last
     * captured text.
     */
    private void capture() {
        if (name != null) {
            nameValue = name.getValue();
        }
        if (age != null) {
            ageValue = age.getValue();
        }
        if (description != null) {
            descriptionValue = description.getValue();
        }
        if (pad != null) {
            drawingValue = pad.value();
        }
    }

    private void rebuild() {
        capture();
        clearWidgets();
        init();
    }

    @Override
    protected void init() {
        // init can run again whenever the screen is laid out, so typed text is captured before the
        // widgets are dropped. The references are nulled afterwards so a later capture never reads
        // widgets from an earlier stage.
        capture();
        measure();
        name = null;
        age = null;
        description = null;
        pad = null;
        submit = null;
        portraitX = left + 26;
        // The portrait takes 27% of the book width, clamped to 78..150. For a 600-wide book: 162
        // is clamped to 150, formX = left+198 and formWidth = 376.
        portraitWidth = Math.clamp(bookWidth * 27 / 100, 78, 150);
        formX = portraitX + portraitWidth + 22;
        formWidth = left + bookWidth - 26 - formX;
        if (!editing) {
            // The race always follows the current Origins choice of the player.
            raceValue = OriginsBridge.race(minecraft.player)
                .map(c -> c.id().toString()).orElse(OriginsBridge.NO_ORIGIN);
        }
        int y = bodyY();
        if (stage == 0) {
            name = addRenderableWidget(new RpgEditBox(font, formX, y + 13,
                formWidth - 56, UiText.s("gui.velredor.field.rp_name")));
            name.setMaxLength(CharacterRules.NAME_LIMIT);
            name.setValue(nameValue);
            name.setHint(UiText.c("gui.velredor.field.name_hint"));
            age = addRenderableWidget(new RpgEditBox(font, formX + formWidth - 48, y + 13, 48,
                UiText.s("gui.velredor.field.rp_age")));
            age.setMaxLength(3);
            // Accepts only an empty field or one to three digits. Range checking happens in
            // next().
            age.setFilter(s -> s.isEmpty() || s.matches("[0-9]{1,3}"));
            age.setValue(ageValue);
            int originY = y + 49;
            RpgButton originInfo = button(formX, originY, formWidth,
                UiText.s("gui.velredor.label.lineage_prefix") + UiText.selectedRace(), false, this::showOrigins)
                .fitLabel();
            originInfo.setTooltip(Tooltip.create(
                OriginsBridge.race(minecraft.player)
                    .map(c -> c.description().copy().append("\n\n")
                        .append(UiText.c("gui.velredor.origins.choose_help")))
                    .orElseGet(() -> UiText.c("gui.velredor.origins.choose_help").copy())));
            // On short books the occupation button sits higher, and the help paragraph in
            // renderBook is hidden under the same 270 threshold.
            occupationButton(y + (bookHeight < 270 ? 88 : 99));
            setInitialFocus(name);
        } else if (stage == 1) {
            occupationButton(y);
            description = addRenderableWidget(new RpgStoryBox(font, formX, y + 40, formWidth - 5,
                Math.max(30, footerY() - y - 59)));
            description.setCharacterLimit(CharacterRules.DESCRIPTION_LIMIT);
            description.setValue(descriptionValue);
            setInitialFocus(description);
        } else if (stage == 2) {
            // The pad height is kept between 36 and 90 pixels. The width follows the drawing's
            // aspect ratio plus an 8-pixel border and is capped at formWidth.
            int ph = Math.min(90, Math.max(36, footerY() - y - 64));
            int pw = Math.min(formWidth, (ph - 8) * SignatureDrawing.WIDTH / SignatureDrawing.HEIGHT + 8);
            pad = addRenderableWidget(new SignaturePad(formX + (formWidth - pw) / 2, y + 20, pw, ph, drawingValue));
            int toolY = pad.getY() + ph + 5;
            int toolW = (pw - 5) / 2;
            button(pad.getX(), toolY, toolW, UiText.s("gui.velredor.button.undo"), false, () -> pad.undo());
            button(pad.getX() + pw - toolW, toolY, toolW, UiText.s("gui.velredor.button.clear"), false, () -> pad.clear());
        }
        // Reads as stage == 0 || (editing && stage == 1). Those are the first stages of each mode,
        // where the button leaves the screen instead of stepping back.
        button(formX, footerY(), 68, stage == 0 || editing && stage == 1
                ? UiText.s("gui.velredor.button.back")
            : UiText.s("gui.velredor.button.previous"),
            false, () -> {
                if (stage == 0 || editing && stage == 1) {
                    onClose();
                } else {
                    capture();
                    stage--;
                    error = "";
                    rebuild();
                }
            });
        String label = stage == 3
            ? editing ? UiText.s("gui.velredor.button.save_record")
            : UiText.s("gui.velredor.button.seal_destiny")
            : UiText.s("gui.velredor.button.continue");
        // Leaves 75 pixels for the 68-wide back button and a 7-pixel gap. With formWidth 376 the
        // action button is 122 wide.
        int actionWidth = Math.min(122, formWidth - 75);
        submit = button(formX + formWidth - actionWidth, footerY(), actionWidth,
            waiting ? UiText.s("gui.velredor.status.saving") : label, true,
            () -> {
                if (stage == 3) {
                    send();
                } else {
                    next();
                }
            });
        // When creating, the name and final stages cannot be submitted until Origins is ready.
        // tick() re-enables the button once it is.
        if (!editing && (stage == 0 || stage == 3) && !OriginsBridge.ready(minecraft.player)) {
            submit.active = false;
        }
        // While a request is pending, every widget is disabled, including the submit button, whose
        // label shows the saving status.
        if (waiting) {
            for (var child : children()) {
                if (child instanceof AbstractWidget widget) {
                    widget.active = false;
                }
            }
        }
    }

    private void showOrigins() {
        // Keep the values typed so far while another screen replaces this one.
        capture();
        OriginsCreationFlow.open(this);
    }

    @Override
    public void tick() {
        super.tick();
        // The action becomes usable as soon as the Origins choice is ready.
        if (submit != null && !waiting && !editing && (stage == 0 || stage == 3)) {
            submit.active = OriginsBridge.ready(minecraft.player);
        }
    }

    /**
     * Cycles to the next occupation and wraps around. A value missing from the list gives indexOf
     * -1, so the next pick is the first entry.
     */
    private void occupationButton(int y) {
        RpgButton b = button(formX, y, formWidth,
            UiText.s("gui.velredor.label.occupation_prefix") + UiText.occupation(occupationValue), false, () -> {
                occupationValue = RpProgress.OCCUPATIONS.get(
                    (RpProgress.OCCUPATIONS.indexOf(occupationValue) + 1) % RpProgress.OCCUPATIONS.size());
                rebuild();
            });
        b.setTooltip(Tooltip.create(UiText.c("gui.velredor.tooltip.occupation")));
    }

    /**
     * Validates only the stage being left. On failure it sets error and stays on the same stage.
     */
    private void next() {
        if (waiting) {
            return;
        }
        capture();
        error = "";
        if (stage == 0) {
            if (nameValue.strip().length() < 2) {
                error = UiText.s("error.velredor.name_letters");
                return;
            }
            try {
                int age = Integer.parseInt(ageValue);
                // Values outside 1..999 reuse the NumberFormatException path so every bad age
                // shows the same message.
                if (age < 1 || age > 999) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException ex) {
                error = UiText.s("error.velredor.age_choice");
                return;
            }
            if (!OriginsBridge.ready(minecraft.player)) {
                error = UiText.s("error.velredor.origins_required");
                return;
            }
            // The signed name defaults to the written RP name.
            signatureValue = nameValue.strip();
        }
        if (stage == 2) {
            try {
                // The flag is true when creating, or when the stored profile already has a
                // drawing. On success the returned value replaces drawingValue. A rejection's
                // message becomes the error shown on screen.
                drawingValue = SignatureDrawing.validate(drawingValue, !editing || !ClientState.profile().signatureDrawing().isEmpty());
            } catch (IllegalArgumentException ex) {
                error = UiText.error(ex.getMessage());
                return;
            }
        }
        stage++;
        rebuild();
    }

    private void send() {
        if (waiting) {
            return;
        }
        if (!editing && !OriginsBridge.ready(minecraft.player)) {
            error = UiText.s("error.velredor.origins_required");
            return;
        }
        capture();
        error = "";
        // waiting is set and the widgets rebuilt before sending, so the form is locked even if the
        // reply arrives quickly.
        waiting = true;
        rebuild();
        // An edit carries only story, signature, drawing and occupation. A creation parses
        // ageValue, which next() has already checked at stage 0.
        if (editing) {
            PacketDistributor.sendToServer(new ProfilePackets.Edit(
                descriptionValue, signatureValue, drawingValue, occupationValue));
        } else {
            PacketDistributor.sendToServer(new ProfilePackets.Create(new CharacterDraft(
                nameValue, Integer.parseInt(ageValue), raceValue, descriptionValue,
                signatureValue, drawingValue, occupationValue)));
        }
    }

    /**
     * Called when the server rejects a request. It unlocks the form and shows the message over the
     * footer.
     */
    public void serverError(Component message) {
        waiting = false;
        error = message.getString();
        rebuild();
    }

    @Override
    public boolean isPauseScreen() {
        // Pauses only once Origins is ready and no request is pending.
        return !waiting && minecraft != null && OriginsBridge.ready(minecraft.player);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return !waiting;
    }

    @Override
    public void onClose() {
        if (!waiting) {
            // Edits return to the profile screen, while creation closes back to the game.
            minecraft.setScreen(editing ? new CharacterProfileScreen() : null);
        }
    }

    @Override
    public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        if (pad != null && pad.drawing()) {
            return pad.mouseDragged(x, y, button, dx, dy);
        }
        return super.mouseDragged(x, y, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double x, double y, int button) {
        if (pad != null && pad.drawing()) {
            pad.mouseReleased(x, y, button);
            // The default release handling is skipped here, so the screen's drag flag is reset by
            // hand.
            setDragging(false);
            return true;
        }
        return super.mouseReleased(x, y, button);
    }

    @Override
    protected void renderBook(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        RpgTheme.centered(g, RpgTheme.heading(editing
            ? UiText.s("gui.velredor.title.memories")
            : UiText.s("gui.velredor.title.pact")), width / 2, top + 25, GOLD, bookWidth - 60);
        String[] stages = {UiText.s("gui.velredor.stage.name"), UiText.s("gui.velredor.stage.story"),
            UiText.s("gui.velredor.stage.signature"), UiText.s("gui.velredor.stage.oath")};
        RpgTheme.centered(g, Component.literal(stages[stage]), width / 2, top + 46, RpgTheme.ASH, bookWidth - 50);
        int y = bodyY();
        portrait(g, portraitX, y - 2, portraitWidth, footerY() - y + 20, mouseX, mouseY, true);
        RpgTheme.rule(g, formX, top + 61, formWidth, 0x997B704F);

        if (stage == 0) {
            text(g, UiText.s("gui.velredor.field.rp_name"), formX, y, formWidth - 56, RpgTheme.LIGHT);
            text(g, UiText.s("gui.velredor.label.age"), formX + formWidth - 48, y, 48, RpgTheme.LIGHT);
            text(g, UiText.s("gui.velredor.label.lineage"), formX, y + 38, formWidth, GOLD);
            text(g, UiText.s("gui.velredor.origins.class_prefix") + UiText.playerClass(),
                formX, y + 73, formWidth, RpgTheme.LIGHT);
            if (bookHeight >= 270) {
                paragraph(g, UiText.s("gui.velredor.origins.creation_help"), formX, y + 125,
                    formWidth, footerY() - y - 139, RpgTheme.ASH);
            }
        } else if (stage == 1) {
            text(g, UiText.s("gui.velredor.label.your_story"), formX, y + 25, formWidth - 63, GOLD);
            // Counts the live widget text when the story box exists, so the counter updates while
            // typing.
            String count = (description == null ? descriptionValue.length() : description.getValue().length()) + " / " + CharacterRules.DESCRIPTION_LIMIT;
            text(g, count, formX + formWidth - font.width(count), y + 25, 63, RpgTheme.ASH);
        } else if (stage == 2) {
            text(g, UiText.s("gui.velredor.signature.controls"), formX, y, formWidth, RpgTheme.ASH);

            if (editing && drawingValue.isEmpty()) {
                text(g, UiText.s("gui.velredor.signature.keep_old"), formX, footerY() - 14,
                    formWidth, RpgTheme.ASH);
            }
        } else {
            heading(g, nameValue.strip(), formX, y + 1, formWidth, GOLD);
            text(g, UiText.selectedRace() + " · " + ageValue + UiText.s("gui.velredor.label.years_suffix"),
                formX, y + 22, formWidth, RpgTheme.LIGHT);
            text(g, UiText.playerClass() + " · " + UiText.occupation(occupationValue), formX, y + 37,
                formWidth, GOLD);
            paragraph(g, descriptionValue.isBlank() ? UiText.s("gui.velredor.story.begin") : descriptionValue,
                formX, y + 52, formWidth, Math.max(9, footerY() - y - 111), RpgTheme.ASH);
            // The signature preview height is a seventh of the book height, clamped to 26..52; a
            // 380-high book gives 52. The width uses the same aspect ratio as the pad.
            int signatureH = Math.min(52, Math.max(26, bookHeight / 7));
            int signatureW = Math.min(formWidth, (signatureH - 8) * SignatureDrawing.WIDTH / SignatureDrawing.HEIGHT + 8);
            int sx = formX + formWidth - signatureW;
            int sy = footerY() - signatureH - 20;
            // Draws the decoded ink strokes when there is a drawing, and otherwise falls back to
            // the signed name as text.
            if (!drawingValue.isEmpty()) {
                RpgTheme.frame(g, sx, sy, signatureW, signatureH, 0xFFE6D8B5, 0xFF9B8052);
                SignaturePad.renderInk(g, SignatureDrawing.decode(drawingValue),
                    sx + 4, sy + 4, signatureW - 8, signatureH - 8, INK);
            } else {
                text(g, signatureValue, formX, sy + 10, formWidth, GOLD);
            }
            text(g,
                editing
                    ? UiText.s("gui.velredor.story.continue")
                    : UiText.s("gui.velredor.story.origin_pending"),
                formX, footerY() - 14, formWidth, RpgTheme.ASH);
        }

        // The error banner covers the footer hint line, so errors replace it while set.
        if (!error.isEmpty()) {
            g.fill(formX - 2, footerY() - 15, formX + formWidth + 2, footerY() - 3, 0xFF251622);
            text(g, error, formX, footerY() - 13, formWidth, 0xFFF0A399);
        }
    }
}
