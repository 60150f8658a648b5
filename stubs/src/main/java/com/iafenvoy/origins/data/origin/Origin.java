// Stand-in for the Origins mod's Origin (stubs/): a choosable origin with a translated name and description.
package com.iafenvoy.origins.data.origin;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Origin(Component name, Component description) {
    public static final Origin EMPTY = new Origin(Component.empty(), Component.empty());

    public static Component getName(Holder<Origin> origin) {
        return origin.value().name();
    }

    public static Component getDescription(Holder<Origin> origin) {
        return origin.value().description();
    }
}
