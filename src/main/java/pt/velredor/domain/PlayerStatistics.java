package pt.velredor.domain;

import java.util.Locale;

/** Minecraft metrics recorded for a player. */
public record PlayerStatistics(long playTicks, int creaturesDefeated, int bossesDefeated) {
    public static final PlayerStatistics EMPTY = new PlayerStatistics(0L, 0, 0);

    public PlayerStatistics {
        if (playTicks < 0 || creaturesDefeated < 0 || bossesDefeated < 0) {
            throw new IllegalArgumentException("Estatísticas negativas.");
        }
    }

    /** Vanilla stores play time in 20 ticks per second (72,000 ticks per hour). */
    public String playTime() {
        // 1,200 ticks per minute, with partial minutes dropped. 75,000 ticks gives 62 minutes,
        // which prints "1h 02min".
        long minutes = playTicks / 1_200L;
        return minutes / 60L + "h " + String.format(Locale.ROOT, "%02d", minutes % 60L) + "min";
    }
}
