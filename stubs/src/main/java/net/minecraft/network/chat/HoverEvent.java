// Stand-in for Minecraft's HoverEvent (stubs/): what hovering a piece of text shows.
package net.minecraft.network.chat;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;

public final class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = Objects.requireNonNull(action);
        this.value = Objects.requireNonNull(value);
    }

    public Action<?> getAction() {
        return action;
    }

    /** The value when this event has the given action, else null. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> wanted) {
        return action == wanted ? (T) value : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HoverEvent that && action == that.action && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + value.hashCode();
    }

    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        /**
         * Only these two actions exist here; Minecraft also has show_item.
         */
        public static final Action<EntityTooltipInfo> SHOW_ENTITY = new Action<>("show_entity");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public record EntityTooltipInfo(EntityType<?> type, UUID id, Component name) {
    }
}
