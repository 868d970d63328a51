package LantaRo;

import java.util.Hashtable;

/**
 * Parses "Name=Value;Name=Value". Names are trimmed and lowercased, values kept as written; a value
 * quoted with ' or " may hold a ';'.
 */
public class SettingsParser {
	public static Hashtable<String, String> parse(String settings) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		int i = 0;
		int length = settings.length();
		while (i < length) {
			int eq = settings.indexOf('=', i);
			int semi = settings.indexOf(';', i);
			if (eq < 0 || (semi >= 0 && semi < eq)) {
				// A part without '=' carries no setting.
				i = semi < 0 ? length : semi + 1;
				continue;
			}
			String name = settings.substring(i, eq).trim().toLowerCase();
			int start = eq + 1;
			while (start < length && settings.charAt(start) == ' ') {
				start++;
			}
			String value;
			char quote = start < length ? settings.charAt(start) : 0;
			int close = quote == '\'' || quote == '"' ? settings.indexOf(quote, start + 1) : -1;
			if (close > 0) {
				value = settings.substring(start + 1, close);
				semi = settings.indexOf(';', close);
			} else {
				semi = settings.indexOf(';', start);
				value = settings.substring(eq + 1, semi < 0 ? length : semi);
			}
			if (!name.isEmpty()) {
				result.put(name, value);
			}
			i = semi < 0 ? length : semi + 1;
		}
		return result;
	}
}
