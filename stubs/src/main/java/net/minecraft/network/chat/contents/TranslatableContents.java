// Stand-in for Minecraft's TranslatableContents (stubs/): a translation key with %s / %N$s arguments.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public final class TranslatableContents implements ComponentContents {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args.clone();
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args.clone();
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        // The format is decomposed again on every visit; Minecraft caches the parts and rebuilds
        // them only when the language changes.
        for (FormattedText part : decompose(Language.getInstance().getOrDefault(key))) {
            Optional<T> result = part.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    /** Splits the format into literal pieces and arguments; a malformed format is shown as is. */
    private List<FormattedText> decompose(String format) {
        List<FormattedText> parts = new ArrayList<>();
        StringBuilder literal = new StringBuilder();
        int next = 0;
        Matcher matcher = PLACEHOLDER.matcher(format);
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%') {
                literal.append(c);
                continue;
            }
            if (!matcher.region(i, format.length()).lookingAt()) return List.of(FormattedText.of(format, Style.EMPTY));
            if (matcher.group().equals("%%")) {
                literal.append('%');
            } else {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                if (index < 0 || index >= args.length) return List.of(FormattedText.of(format, Style.EMPTY));
                flush(literal, parts);
                Object arg = args[index];
                parts.add(arg instanceof FormattedText text ? text : FormattedText.of(String.valueOf(arg), Style.EMPTY));
            }
            i = matcher.end() - 1;
        }
        flush(literal, parts);
        return parts;
    }

    private static void flush(StringBuilder literal, List<FormattedText> parts) {
        if (!literal.isEmpty()) parts.add(FormattedText.of(literal.toString(), Style.EMPTY));
        literal.setLength(0);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslatableContents that && key.equals(that.key) && Arrays.equals(args, that.args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }
}
