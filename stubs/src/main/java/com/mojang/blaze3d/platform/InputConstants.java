// Stand-in for Mojang's InputConstants (stubs/): GLFW key codes and a name-to-code lookup for the launcher.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final int KEY_SPACE = 32, KEY_P = 80;
    public static final int KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_TAB = 258, KEY_BACKSPACE = 259,
            KEY_DELETE = 261, KEY_RIGHT = 262, KEY_LEFT = 263, KEY_DOWN = 264, KEY_UP = 265, KEY_HOME = 268,
            KEY_END = 269;

    private InputConstants() {}

    /** Launcher helper: "A", "7", "ESCAPE", "ENTER", "TAB", "LEFT", ... to the key code; -1 if unknown. */
    public static int keyCode(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.length() == 1 && (key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' || key.charAt(0) >= '0' && key.charAt(0) <= '9'))
            return key.charAt(0);
        return switch (key) {
            case "SPACE" -> KEY_SPACE;
            case "ESCAPE", "ESC" -> KEY_ESCAPE;
            case "ENTER", "RETURN" -> KEY_RETURN;
            case "TAB" -> KEY_TAB;
            case "BACKSPACE" -> KEY_BACKSPACE;
            case "DELETE", "DEL" -> KEY_DELETE;
            case "RIGHT" -> KEY_RIGHT;
            case "LEFT" -> KEY_LEFT;
            case "DOWN" -> KEY_DOWN;
            case "UP" -> KEY_UP;
            case "HOME" -> KEY_HOME;
            case "END" -> KEY_END;
            default -> -1;
        };
    }
}
