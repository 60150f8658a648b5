/*
 * Gathers every translation key the code can use, from both TranslationCatalog maps, an item key
 * for each currency denomination and every quoted key literal found by scanning the main source
 * files, and requires both the en_us and pt_pt language files to hold them all. It also requires
 * the two files to have the same key set and each Portuguese error text to match its catalog
 * entry.
 */
package pt.velredor.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pt.velredor.domain.CurrencyDenomination;

/** Every text key the code names is translated in both languages. */
class TranslationFilesTest {
    /**
     * Reads a language file from the test classpath as UTF-8 JSON.
     */
    private static JsonObject lang(String code) {
        return JsonParser.parseReader(new InputStreamReader(TranslationFilesTest.class.getResourceAsStream(
                "/assets/velredor/lang/" + code + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    void bothLanguagesHoldEveryKeyTheCodeUses() throws IOException {
        Set<String> keys = new TreeSet<>(TranslationCatalog.ERRORS.values());
        keys.addAll(TranslationCatalog.LABELS.values());
        for (CurrencyDenomination denomination : CurrencyDenomination.values()) keys.add("item.velredor." + denomination.id());
        // Matches a quoted string of lowercase words each ending in a dot, then velredor, then one
        // or more dot-separated segments of lowercase letters, digits or underscores.
        Pattern literal = Pattern.compile("\"((?:[a-z]+\\.)+velredor(?:\\.[a-z0-9_]+)+)\"");
        // The path is relative to the working directory, so the test must run from the project
        // root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher matcher = literal.matcher(Files.readString(file));
                while (matcher.find()) keys.add(matcher.group(1));
            }
        }
        JsonObject english = lang("en_us");
        JsonObject portuguese = lang("pt_pt");
        for (String key : keys) {
            assertTrue(english.has(key), "en_us lacks " + key);
            assertTrue(portuguese.has(key), "pt_pt lacks " + key);
        }
        // Equal key sets mean neither file has a key the other lacks.
        assertEquals(english.keySet(), portuguese.keySet());
        // Each catalog error text must be its key's pt_pt value, unless several texts share that
        // key, when only one of them can match.
        TranslationCatalog.ERRORS.forEach((text, key) -> assertTrue(portuguese.get(key).getAsString().equals(text)
                || TranslationCatalog.ERRORS.values().stream().filter(key::equals).count() > 1, key));
    }
}
