// Stand-in for FML's ModList (stubs/): which mods are loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /**
     * FML has no such method; here the set stays empty until this fills it.
     */
    public void add(String modId) {
        loaded.add(modId);
    }
}
