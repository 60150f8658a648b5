// Stand-in for Minecraft's MutableComponent (stubs/): a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    private MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = Objects.requireNonNull(contents);
        this.siblings = siblings;
        this.style = style;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.EMPTY);
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        // Returns a read-only view, unlike Minecraft, whose getSiblings hands out the mutable
        // list; add siblings through append.
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(contents, new ArrayList<>(siblings), style);
    }

    public MutableComponent setStyle(Style value) {
        this.style = Objects.requireNonNull(value);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style result = style;
        for (ChatFormatting format : formats) result = result.applyFormat(format);
        return setStyle(result);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && contents.equals(that.contents)
                && siblings.equals(that.siblings) && style.equals(that.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, siblings, style);
    }
}
