// Stand-in for Minecraft's Options (stubs/): the key bindings shown in the controls list.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keySocialInteractions = new KeyMapping("key.socialInteractions", InputConstants.KEY_P, "key.categories.multiplayer");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keySocialInteractions));
}
