// Stand-in for Minecraft's Util (stubs/): the millisecond clock; the launcher's `wait` moves it on.
package net.minecraft;

public final class Util {
    private static long offset;

    private Util() {}

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L + offset;
    }

    public static void advance(long millis) {
        offset += millis;
    }
}
