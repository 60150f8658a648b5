// Stand-in for Minecraft's client (stubs/): the open screen, the local player and level, options, font, sounds.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Thread thread = Thread.currentThread();
    private int guiWidth = 640;
    private int guiHeight = 360;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Posts ScreenEvent.Opening (which may cancel the screen), then shows the screen. */
    public void setScreen(Screen next) {
        if (next != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(next));
            if (event.isCanceled()) return;
        }
        if (screen != null && screen != next) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
        System.out.println("[screen] " + (next == null ? "none" : next.getClass().getSimpleName()));
    }

    /** A new GUI size; the open screen is rebuilt. */
    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) screen.resize(this, width, height);
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    /** The integrated server pauses while a pause screen is open, unless other players share it (opened to LAN). */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen() && ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().size() <= 1;
    }
}
