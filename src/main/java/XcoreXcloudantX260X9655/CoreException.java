package XcoreXcloudantX260X9655;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The core exception behind the driver's SQLExceptions. Its records say where a failure came from
 * (source), its code (the HTTP status for the service, 0 where there is none) and named properties.
 */
public class CoreException extends Exception {
	public static class Record {
		public final String source;
		public final int code;
		public final Map<String, String> properties = new LinkedHashMap<String, String>();

		Record(String source, int code) {
			this.source = source;
			this.code = code;
		}
	}

	private final List<Record> records = new ArrayList<Record>();

	/**
	 * One record from source with the message and the given properties, which alternate names and
	 * values.
	 */
	public CoreException(String source, int code, String message, Throwable cause, String... properties) {
		super(message, cause);
		Record record = new Record(source, code);
		record.properties.put("message", message);
		for (int i = 0; i + 1 < properties.length; i += 2) {
			record.properties.put(properties[i], properties[i + 1]);
		}
		records.add(record);
	}

	public int getCode() {
		return records.get(0).code;
	}

	public boolean containsErrorSource(String source) {
		return find(source) != null;
	}

	/**
	 * The code of the first record from source, or -1 when there is none.
	 */
	public int getErrorCodeFromSource(String source) {
		Record record = find(source);
		return record == null ? -1 : record.code;
	}

	public boolean containsErrorCode(int code) {
		return records.stream().anyMatch(r -> r.code == code);
	}

	public String findErrorProperty(String name) {
		return records.stream().filter(r -> r.properties.containsKey(name)).map(r -> r.properties.get(name)).findFirst().orElse(null);
	}

	/**
	 * One line a record: source, code, then its properties.
	 */
	public String formatErrorRecords() {
		StringBuilder sb = new StringBuilder();
		for (Record r : records) {
			sb.append(r.source).append(" (").append(r.code).append(")");
			r.properties.forEach((k, v) -> sb.append(' ').append(k).append('=').append(v));
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}

	/**
	 * Hands each record to visitor, which must be a Consumer.
	 */
	@SuppressWarnings("unchecked")
	public void visit(Object visitor) throws Exception {
		if (!(visitor instanceof Consumer)) {
			throw new IllegalArgumentException("The visitor must be a java.util.function.Consumer.");
		}
		records.forEach((Consumer<Record>) visitor);
	}

	private Record find(String source) {
		return records.stream().filter(r -> r.source.equalsIgnoreCase(source)).findFirst().orElse(null);
	}
}
