// Stand-in for NeoForge's ModConfigSpec (stubs/): typed, commented TOML config values with range checks.
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only int values exist in this stub, while NeoForge's spec also defines booleans, doubles,
 * strings, enums and lists.
 */
public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);
    private final Map<List<String>, String> sectionComments;
    private final List<IntValue> values;

    private ModConfigSpec(Map<List<String>, String> sectionComments, List<IntValue> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    /** Writes the defaults (with comments) when the file is missing, otherwise reads it; bad values use defaults. */
    public void load(Path file) {
        try {
            if (Files.notExists(file)) {
                if (file.getParent() != null) Files.createDirectories(file.getParent());
                CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
                sectionComments.forEach(config::setComment);
                for (IntValue value : values) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                    value.value = value.defaultValue;
                }
                TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
                return;
            }
            CommentedConfig config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
            for (IntValue value : values) {
                Object raw = config.get(value.path);
                String key = String.join(".", value.path);
                if (raw instanceof Integer || raw instanceof Long) {
                    long number = ((Number) raw).longValue();
                    if (number >= value.min && number <= value.max) {
                        value.value = (int) number;
                        continue;
                    }
                    LOGGER.warn("Config {} in {}: {} is out of range {} ~ {}; using default {}",
                            key, file, raw, value.min, value.max, value.defaultValue);
                } else if (raw == null) {
                    LOGGER.warn("Config {} missing in {}; using default {}", key, file, value.defaultValue);
                } else {
                    LOGGER.warn("Config {} in {}: {} is not an integer; using default {}",
                            key, file, raw, value.defaultValue);
                }
                value.value = value.defaultValue;
            }
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException("Could not load config " + file, exception);
        }
    }

    public static final class IntValue {
        private final List<String> path;
        private final int defaultValue;
        private final int min;
        private final int max;
        private final String comment;
        private volatile int value;

        private IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.comment = comment;
            this.value = defaultValue;
        }

        /**
         * Before load runs, this stub returns the default, while NeoForge throws
         * IllegalStateException when a value is read before its config is loaded.
         */
        public Integer get() {
            return value;
        }
    }

    public static final class Builder {
        private final List<String> current = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<IntValue> values = new ArrayList<>();
        private String pendingComment;

        /** Attaches to the next push or define. */
        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            if (pendingComment != null) sectionComments.put(List.copyOf(current), " " + pendingComment);
            pendingComment = null;
            return this;
        }

        public Builder pop() {
            // NeoForge reports popping more levels than were pushed with IllegalArgumentException,
            // not IllegalStateException as here.
            if (current.isEmpty()) throw new IllegalStateException("pop() without matching push()");
            current.removeLast();
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " of " + path + " is outside " + min + " ~ " + max);
            }
            List<String> full = new ArrayList<>(current);
            full.addAll(Arrays.asList(path.split("\\.")));
            String range = " Range: " + min + " ~ " + max + ", default: " + defaultValue;
            IntValue value = new IntValue(List.copyOf(full), defaultValue, min, max,
                    pendingComment == null ? range : " " + pendingComment + "\n" + range);
            pendingComment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + current);
            return new ModConfigSpec(Map.copyOf(sectionComments), List.copyOf(values));
        }
    }
}
