// Stand-in for Minecraft's PlayerTeam (stubs/): a scoreboard team; this world has none, so names are left as they are.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam {
    private PlayerTeam() {}

    public static MutableComponent formatNameForTeam(PlayerTeam team, Component name) {
        return name.copy();
    }
}
