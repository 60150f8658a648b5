package pt.velredor.i18n;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.domain.Money;

/** Build translatable chat components for server feedback. */
public final class ModMessages {
	private ModMessages() {
	}

	/** Create a translated component with positional arguments. */
	public static MutableComponent tr(String key, Object... arguments) {
		return Component.translatable(key, arguments);
	}

	/** Map a Portuguese error text to its translation key, falling back to a generic failure. */
	public static Component error(String legacyMessage) {
		// Null means an unknown failure, while an empty string means no error and yields an empty
		// component; ProfileNetwork.send passes "" on success.
		if (legacyMessage == null) {
			return tr("error.velredor.action_failed");
		}
		if (legacyMessage.isEmpty()) {
			return Component.empty();
		}
		// Any text not in the catalog, even one differing by a single character, shows the generic
		// failure.
		String key = TranslationCatalog.ERRORS
				.getOrDefault(legacyMessage, "error.velredor.action_failed");
		return tr(key);
	}

	/** Translate an internal category value, falling back to the raw text. */
	public static Component label(String category, String canonical) {
		String key = TranslationCatalog.LABELS.get(category + "/" + canonical);
		return key == null ? Component.literal(canonical) : tr(key);
	}

	/** Format cents as English and existing Portuguese currency text. */
	public static Component money(long cents) {
		return tr("format.velredor.money", Money.formatEnglish(cents), Money.format(cents));
	}

	/** Format a number with thousands separators in both languages. */
	public static Component number(long value) {
		// Locale.ROOT groups with commas, e.g. 1234567 gives "1,234,567" and "1.234.567".
		String grouped = String.format(Locale.ROOT, "%,d", value);
		return tr("format.velredor.number", grouped, grouped.replace(',', '.'));
	}

	/** Translate a physical-money denomination. */
	public static Component denomination(CurrencyDenomination denomination) {
		return tr("item.velredor." + denomination.id());
	}
}
