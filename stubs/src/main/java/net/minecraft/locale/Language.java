// Stand-in for Minecraft's Language (stubs/): translations from assets/<namespace>/lang/<code>.json on the class path.
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance;

    private final String code;
    private final Map<String, String> table;

    private Language(String code, Map<String, String> table) {
        this.code = code;
        this.table = table;
    }

    public static Language getInstance() {
        Language current = instance;
        if (current == null) {
            // Loads en_us lazily on the first call, whereas Minecraft's Language fills its
            // instance when the class initializes.
            load(DEFAULT);
            current = instance;
        }
        return current;
    }

    /** Switches to language {@code code}; keys it lacks fall back to en_us. */
    public static synchronized void load(String code) {
        Map<String, String> table = read(DEFAULT);
        if (!code.equals(DEFAULT)) table.putAll(read(code));
        instance = new Language(code, Map.copyOf(table));
    }

    public static String code() {
        return getInstance().code;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    /** Left-to-right only: the styled code points in order. */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return sink -> text.<Boolean>visit((style, piece) -> FormattedCharSequence.forward(piece, style).accept(sink)
                ? Optional.empty() : Optional.of(Boolean.FALSE), Style.EMPTY).isEmpty();
    }

    private static Map<String, String> read(String code) {
        String file = "/lang/" + code + ".json";
        Pattern entryName = Pattern.compile("assets/([^/]+)" + Pattern.quote(file));
        Set<String> namespaces = new LinkedHashSet<>();
        Set<URL> sources = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path path = Path.of(entry);
            try {
                if (Files.isDirectory(path.resolve("assets"))) {
                    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(path.resolve("assets"))) {
                        for (Path dir : dirs) {
                            Path lang = dir.resolve("lang").resolve(code + ".json");
                            if (!Files.isRegularFile(lang)) continue;
                            namespaces.add(dir.getFileName().toString());
                            sources.add(lang.toUri().toURL());
                        }
                    }
                } else if (Files.isRegularFile(path)) {
                    try (ZipFile zip = new ZipFile(path.toFile())) {
                        for (Enumeration<? extends ZipEntry> it = zip.entries(); it.hasMoreElements(); ) {
                            Matcher matcher = entryName.matcher(it.nextElement().getName());
                            if (!matcher.matches()) continue;
                            namespaces.add(matcher.group(1));
                            sources.add(URI.create("jar:" + path.toUri() + "!/" + matcher.group()).toURL());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Language: skipping class path entry " + entry + ": " + e);
            }
        }
        ClassLoader loader = Language.class.getClassLoader();
        for (String namespace : namespaces) {
            try {
                sources.addAll(Collections.list(loader.getResources("assets/" + namespace + file)));
            } catch (IOException e) {
                System.err.println("Language: cannot list " + namespace + file + ": " + e);
            }
        }
        Map<String, String> table = new HashMap<>();
        for (URL source : sources) {
            try {
                URLConnection connection = source.openConnection();
                connection.setUseCaches(false);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        // Values are stored raw and non-primitive values are skipped; Minecraft's
                        // loader rejects non-string values and rewrites %d and %f placeholders to
                        // %s, so here such a format fails to decompose in TranslatableContents and
                        // is shown as is.
                        if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Language: cannot read " + source + ": " + e);
            }
        }
        return table;
    }
}
