// Stand-in for Minecraft's SoundManager (stubs/): no audio; each played sound is printed as `[sound] id`.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        System.out.println("[sound] " + sound.sound().location());
    }
}
