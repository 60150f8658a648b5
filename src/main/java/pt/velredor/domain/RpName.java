/*
 * Decides whether a character name may be shown. publicName returns the stripped name only for a
 * created profile whose name passes isValid, and returns an empty string otherwise. checkedUpdate
 * also accepts an empty name, which clears the name.
 */
package pt.velredor.domain;

/** Validation of the public name of a character profile. */
public final class RpName {
    private RpName() {}

    public static String publicName(CharacterProfile profile) {
        if (profile == null || !profile.created() || profile.name() == null) {
            return "";
        }
        String name = profile.name().strip();
        return isValid(name) ? name : "";
    }

    public static boolean isValid(String name) {
        // Length is counted in UTF-16 units, so a supplementary character counts as two toward
        // NAME_LIMIT. Comparing the name with its stripped form rejects leading or trailing
        // whitespace.
        if (name == null || name.length() < 2 || name.length() > CharacterRules.NAME_LIMIT || name.isBlank() || !name.equals(name.strip())) {
            return false;
        }
        for (int index = 0; index < name.length(); index++) {
            char value = name.charAt(index);
            // '§' starts a Minecraft formatting code, and control characters and line or paragraph
            // separators would break the name's display line.
            if (value == '§' || Character.isISOControl(value) || value == '\u2028' || value == '\u2029') return false;
            // A high surrogate must be followed by a low surrogate, and the index then skips over
            // that pair. A lone surrogate of either kind fails the check.
            if (Character.isHighSurrogate(value)) { if (++index >= name.length() || !Character.isLowSurrogate(name.charAt(index))) return false; }
            else if (Character.isLowSurrogate(value)) return false;
        }
        return true;
    }

    /** Accepts an empty name or a valid one. */
    public static String checkedUpdate(String name) {
        // The name is not stripped here, so unlike publicName a name padded with spaces is
        // rejected rather than trimmed.
        if (name == null || (!name.isEmpty() && !isValid(name))) {
            throw new IllegalArgumentException("O nome público da personagem é inválido.");
        }
        return name;
    }
}
