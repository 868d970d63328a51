package XcoreXcloudantX260X9655;

/**
 * A column, input or output: its name, xs:type and flags as a script's attr, input or output
 * declares them.
 */
public class Column {
	public final String name;
	public final String type;
	public boolean key;
	public boolean readOnly;
	public boolean required;
	public String description;
	public String defaultValue;
	/**
	 * The document path the column reads, when it differs from its name.
	 */
	public String path;

	public Column(String name, String type) {
		this.name = name;
		this.type = type == null || type.isEmpty() ? "string" : type.toLowerCase();
	}

	/**
	 * The path in the document that this column reads and writes.
	 */
	public String documentPath() {
		return path == null || path.isEmpty() ? name : path;
	}
}
