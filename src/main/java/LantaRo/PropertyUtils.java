package LantaRo;

public class PropertyUtils {
	public static String getSystemProperty(String name, String defaultValue) {
		return System.getProperty(name, defaultValue);
	}

	/**
	 * Names are equal when they match ignoring case, spaces and underscores.
	 */
	public static boolean namesEqual(String a, String b) {
		return a != null && b != null && normalize(a).equals(normalize(b));
	}

	static String normalize(String name) {
		return name.replace(" ", "").replace("_", "").toLowerCase();
	}
}
