/*
 * Shows the Origins origin-view screen with a themed back button in place of its own close button,
 * and returns to the screen that opened it when closed. Call sites pass the screen to go back to;
 * `onClose` restores it.
 */
package pt.velredor.client;

import com.iafenvoy.origins.screen.ViewOriginScreen;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.contents.TranslatableContents;

final class OriginsViewScreen extends ViewOriginScreen {
    private final Screen parent;

    OriginsViewScreen(Screen parent) {
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        // The loop walks a copy because `removeWidget` and `addRenderableWidget` change the live
        // children list during the loop. Only a button whose message is the translatable key
        // `origins.gui.close` is swapped, and the new button keeps its position and size.
        for (GuiEventListener child : List.copyOf(this.children())) {
            if (!(child instanceof Button button)
                    || !(button.getMessage().getContents() instanceof TranslatableContents translatable)
                    || !translatable.getKey().equals("origins.gui.close"))
                continue;
            this.removeWidget(button);
            this.addRenderableWidget(new RpgButton(button.getX(), button.getY(), button.getWidth(),
                    button.getHeight(), UiText.s("gui.velredor.button.back"), false, true, this::onClose));
        }
    }

    @Override
    public void onClose() {
        // The back button runs `onClose`, so it also returns to `parent`.
        this.minecraft.setScreen(this.parent);
    }
}
