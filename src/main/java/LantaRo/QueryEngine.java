/*
 * Runs one SQL statement against the service. execute parses the text, and run sends EXEC to
 * procedure(), which loads the procedure's .RSB script, and any other kind to query(), which finds
 * the table's script and splits WHERE equalities into inputs and filters. Both then call operate,
 * which runs the operation the script names for the method and fills the shared rows, columns and
 * count. For SELECT and procedures, project() then filters, limits and converts the rows before
 * they go to the statement. Each engine serves one statement, because its table, inputs, filters,
 * columns and rows are filled as these steps run in order.
 */
package LantaRo;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import XcoreXcloudantX260X9655.Column;
import XcoreXcloudantX260X9655.ConnectionProperties;
import XcoreXcloudantX260X9655.ParentStatement;
import XcoreXcloudantX260X9655.TableDefinition;

/**
 * Runs one statement: finds the table's script, runs the operation the script names against the
 * service and hands the rows to the statement.
 */
public class QueryEngine {
	/**
	 * The string functions a select list may call, by name.
	 */
	private static final Map<String, StringFunction> FUNCTIONS = Map.of("REVERSE", new ReverseStringFunction());
	/**
	 * Ordered from narrowest to widest, so that detect can keep the wider of two number types by
	 * index: integer and double give double.
	 */
	private static final List<String> NUMBER_TYPES = Arrays.asList("integer", "long", "double");

	private final ConnectionProperties props;
	private final SqlCommand command;
	private TableDefinition table;
	/**
	 * Lookups ignore case, so an input given as databasename is found under DatabaseName.
	 */
	private final Map<String, Object> inputs = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	/**
	 * WHERE equalities that filter rows; those taken as inputs are left out.
	 */
	private final Map<String, Object> filters = new LinkedHashMap<String, Object>();
	/**
	 * Starts empty. procedure() may add its outputs before operate, and operate otherwise takes
	 * the table's columns. project() finally replaces the list with the selected columns.
	 */
	private List<Column> columns = new ArrayList<Column>();
	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	/**
	 * The number of documents or databases a write changed, reported to the statement.
	 */
	private int count;

	private QueryEngine(ConnectionProperties props, SqlCommand command) {
		this.props = props;
		this.command = command;
	}

	/**
	 * Any failure, whether in parsing or in a request, leaves as an SQLException; one that already
	 * is an SQLException passes through unchanged.
	 */
	public static void execute(ParentStatement statement, String sql) throws SQLException {
		try {
			QueryEngine engine = new QueryEngine(statement.props, SqlCommand.parse(sql));
			engine.run(statement);
		} catch (Exception e) {
			throw ConnectionHelper.toSQLException(e);
		}
	}

	private void run(ParentStatement statement) throws Exception {
		boolean procedure = command.kind.equals("EXEC");
		if (procedure) {
			procedure();
		} else {
			query();
		}
		// Only SELECT and procedures produce a result set. Writes hand over null columns and rows
		// and report just count.
		List<Object[]> result = procedure || command.kind.equals("SELECT") ? project() : null;
		statement.setResult(result == null ? null : columns.toArray(new Column[0]), result, table, procedure, count);
	}

	private void query() throws Exception {
		// The check comes before the table lookup, so a refused write sends no request.
		if (!command.kind.equals("SELECT") && props.getBoolean("ReadOnly")) {
			throw Errors.create("readonly", "The connection is read-only (ReadOnly=true): {0} is refused.", new Object[] { command.kind });
		}
		table = table(command.table);
		// A WHERE key that names a script input becomes an input. It stays a filter as well when
		// it is no input or when a column has the same name. For example, age = 5 on a database is
		// only a filter, while an input without a like-named column is only an input.
		for (Map.Entry<String, Object> entry : command.where.entrySet()) {
			Column input = TableDefinition.find(table.inputs, entry.getKey());
			if (input != null) {
				inputs.put(input.name, entry.getValue());
			}
			if (input == null || table.findColumn(entry.getKey()) != null) {
				filters.put(entry.getKey(), entry.getValue());
			}
		}
		// UPDATE runs the script's MERGE method; the other three kinds use methods of their own
		// name.
		Map<String, String> methods = Map.of("SELECT", "GET", "INSERT", "POST", "UPDATE", "MERGE", "DELETE", "DELETE");
		operate(methods.get(command.kind));
	}

	/**
	 * A schema file <name>.rsd in Location, else a table or view script of CloudantSchema, else a
	 * database of the service served through SYS_DATA.RSD.
	 */
	private TableDefinition table(String name) throws Exception {
		// Location may hold %VAR% references. A folder that is missing or cannot be listed gives
		// null, which is treated as empty. File names match ignoring case, so Pets.RSD serves
		// pets.
		File[] files = new File(ConnectionHelper.resolve(props.get("Location"))).listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().equalsIgnoreCase(name + ".rsd")) {
				TableDefinition found = TableDefinition.parse(name, Files.readString(file.toPath()));
				// The database is the script's info title when it has one, else the table name.
				found.database = found.info.getOrDefault("title", name);
				return found;
			}
		}
		CloudantSchema schema = CloudantSchema.getCloudant();
		if (schema.hasDefinition(name + ".RSD")) {
			return TableDefinition.parse(name, schema.getDefinition(name + ".RSD"));
		}
		// Any name that is neither a Location file nor a built-in script is taken to be a
		// database.
		TableDefinition data = TableDefinition.parse(name, schema.getDefinition("SYS_DATA.RSD"));
		data.database = name;
		// FROM names the database, so Sys_Data's Table input is none here: WHERE Table = ... filters.
		data.inputs.remove(TableDefinition.find(data.inputs, "Table"));
		return data;
	}

	private void operate(String method) throws Exception {
		String operation = table.operations.get(method);
		if (operation == null) {
			throw Errors.create("sql", "{0} does not support {1}.", new Object[] { table.name, command.kind });
		}
		if (table.name.equalsIgnoreCase("Sys_Data")) {
			// Sys_Data reads its database from the Table input, so a query without WHERE Table =
			// ... fails here.
			table.database = required("Table").toString();
		}
		// Null when the script names no database. In that case no document path is built and no
		// column cache entry is dropped after a write.
		String db = table.database == null ? null : "/" + encode(table.database);
		columns = columns.isEmpty() ? table.columns : columns;
		switch (operation) {
		case "cloudantadoSelect":
			// Reads every document; filtering waits for project(). Each row holds the flattened
			// paths and also the declared column names.
			columns = columns(table);
			for (JsonObject document : documents(db, Integer.MAX_VALUE)) {
				rows.add(row(document, table.columns));
			}
			break;
		case "cloudantadoInsert":
			JsonObject document = new JsonObject();
			setFields(document, command.values);
			props.request("POST", db, document);
			count = 1;
			break;
		case "cloudantadoUpdate":
		case "cloudantadoDelete":
			// Every document is read and checked against the filters. A match is updated by a PUT
			// of the whole changed document to its encoded _id, or deleted with its current _rev
			// as a query parameter. count ends as the number of matches.
			for (JsonObject match : documents(db, Integer.MAX_VALUE)) {
				if (matches(row(match, table.columns))) {
					String path = db + "/" + encode(match.get("_id").getAsString());
					if (operation.equals("cloudantadoUpdate")) {
						setFields(match, command.values);
						props.request("PUT", path, match);
					} else {
						props.request("DELETE", path + "?rev=" + encode(match.get("_rev").getAsString()), null);
					}
					count++;
				}
			}
			break;
		case "cloudantadoCreateTable":
		case "cloudantadoDropTable":
			// The copy ignores case, so TableName is found however it was written. Create reads it
			// from the statement's values and drop reads it from its WHERE.
			Map<String, Object> given = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			given.putAll(operation.endsWith("CreateTable") ? command.values : command.where);
			Object name = given.get("TableName");
			if (name == null) {
				throw Errors.create("sql", "{0} needs a TableName.", new Object[] { command.kind });
			}
			props.request(operation.endsWith("CreateTable") ? "PUT" : "DELETE", "/" + encode(name.toString()), null);
			// Forgets the scanned columns under the lowercased name, so a database created again
			// under that name is scanned afresh.
			props.columnCache.remove(name.toString().toLowerCase());
			count = 1;
			break;
		case "cloudantadoSysTables":
			sysTables();
			break;
		case "cloudantadoSysTableColumns":
			// The described table is looked up the same way as a FROM name. IsNullable is true
			// only for columns that are neither key nor required.
			TableDefinition described = table(required("TableName").toString());
			for (Column column : columns(described)) {
				rows.add(values("ColumnName", column.name, "IsKey", column.key, "SystemDataType", column.type, "IsReadOnly", column.readOnly,
						"IsNullable", !column.key && !column.required, "Description", column.description, "Required", column.required));
			}
			break;
		case "coreListIndexes":
			String indexed = required("TableName").toString();
			// Each field of each index definition becomes a row. A field object maps the column
			// name to its sort order. An index of type special counts as unique, and as primary
			// for its _id field.
			for (JsonElement index : props.request("GET", "/" + encode(indexed) + "/_index", null).getAsJsonObject().getAsJsonArray("indexes")) {
				JsonObject definition = index.getAsJsonObject();
				boolean special = definition.get("type").getAsString().equals("special");
				for (JsonElement field : definition.getAsJsonObject("def").getAsJsonArray("fields")) {
					for (Map.Entry<String, JsonElement> order : field.getAsJsonObject().entrySet()) {
						rows.add(values("IndexName", definition.get("name").getAsString(), "ColumnName", order.getKey(), "TableName", indexed,
								"IsUnique", special, "IsPrimary", special && order.getKey().equals("_id"), "Type", definition.get("type").getAsString(),
								"SortOrder", order.getValue().getAsString()));
					}
				}
			}
			break;
		case "cloudantadoTestConnection":
			props.request("GET", "/", null);
			break;
		case "cloudantadoExecuteOperation":
			executeOperation();
			break;
		case "coreCreateSchema":
			createSchema();
			break;
		case "coreClearMetadataCache":
			// An absent or empty Name clears the whole cache; otherwise only that database's
			// lowercased entry is dropped.
			Object cached = inputs.get("Name");
			if (cached == null || cached.toString().isEmpty()) {
				props.columnCache.clear();
			} else {
				props.columnCache.remove(cached.toString().toLowerCase());
			}
			break;
		case "coreInstallLicense":
			LicenseService.install(inputs);
			break;
		default:
			throw Errors.create("sql", "The operation {0} is not known.", new Object[] { operation });
		}
		// Writes and procedures against a database drop its cached columns, since the written
		// documents may bring new fields.
		if (!command.kind.equals("SELECT") && db != null) {
			props.columnCache.remove(table.database.toLowerCase());
		}
	}

	private void sysTables() throws Exception {
		List<String> allowed = new ArrayList<String>();
		// A comma list with blank entries skipped and case ignored: "pets, , Cats" allows pets and
		// cats. An empty list allows every name.
		for (String name : props.get("Tables").split(",")) {
			if (!name.trim().isEmpty()) {
				allowed.add(name.trim().toLowerCase());
			}
		}
		List<String> names = new ArrayList<String>();
		// The databases come first, then the base names of the .rsd files in Location (pets.rsd
		// gives pets); both are checked against Tables.
		for (JsonElement name : props.request("GET", "/_all_dbs", null).getAsJsonArray()) {
			names.add(name.getAsString());
		}
		File[] files = new File(ConnectionHelper.resolve(props.get("Location"))).listFiles((dir, file) -> file.toLowerCase().endsWith(".rsd"));
		for (File file : files == null ? new File[0] : files) {
			names.add(file.getName().substring(0, file.getName().length() - 4));
		}
		for (String name : names) {
			if (allowed.isEmpty() || allowed.contains(name.toLowerCase())) {
				rows.add(values("Id", name, "SchemaName", "Cloudant", "TableType", "TABLE", "TableName", name));
			}
		}
		for (String[] metadata : CloudantSchema.getCloudant().getMetadata()) {
			Map<String, String> attributes = new HashMap<String, String>();
			// After the kind in element 0, the entries alternate between name and value. Each name
			// is cut after its first colon and lowercased, so x:IsInternal becomes isinternal.
			for (int i = 1; i + 1 < metadata.length; i += 2) {
				attributes.put(metadata[i].substring(metadata[i].indexOf(':') + 1).toLowerCase(), metadata[i + 1]);
			}
			// Only VIEW entries not flagged internal are listed, by their title. Tables does not
			// limit them.
			if (metadata[0].equals("VIEW") && !Boolean.parseBoolean(attributes.get("isinternal"))) {
				rows.add(values("Id", attributes.get("title"), "SchemaName", "Cloudant", "TableType", "VIEW", "TableName", attributes.get("title")));
			}
		}
	}

	private void procedure() throws Exception {
		CloudantSchema schema = CloudantSchema.getCloudant();
		if (!schema.hasDefinition(command.table + ".RSB")) {
			throw Errors.create("sql", "The procedure {0} does not exist.", new Object[] { command.table });
		}
		table = TableDefinition.parse(command.table, schema.getDefinition(command.table + ".RSB"));
		for (Map.Entry<String, Object> entry : command.values.entrySet()) {
			// Each given value must name an input unless the script declares the catch-all input
			// *. Values are stored under the name as the statement spells it.
			if (TableDefinition.find(table.inputs, entry.getKey()) == null && TableDefinition.find(table.inputs, "*") == null) {
				throw Errors.create("sql", "The procedure {0} has no input {1}.", new Object[] { table.name, entry.getKey() });
			}
			inputs.put(entry.getKey(), entry.getValue());
		}
		for (Column input : table.inputs) {
			// Runs after all values are stored. The lookup ignores case, so a required input given
			// in any case passes.
			if (input.required && inputs.get(input.name) == null) {
				throw Errors.create("sql", "The input {0} of {1} is required.", new Object[] { input.name, table.name });
			}
		}
		for (Column output : table.outputs) {
			// The catch-all output * does not become a column; the others become result columns in
			// script order.
			if (!output.name.equals("*")) {
				columns.add(output);
			}
		}
		// A procedure runs the operation its script names for GET.
		operate("GET");
	}

	private void executeOperation() throws SQLException {
		String operation = table.settings.get("operationName");
		// GetDocumentOnRevision fetches one document at the given revision and detects its columns
		// from that single row.
		if (operation.equals("GetDocumentOnRevision")) {
			String path = "/" + encode(inputs.get("DatabaseName").toString()) + "/" + encode(inputs.get("DocumentId").toString());
			JsonObject document = props.request("GET", path + "?rev=" + encode(inputs.get("RevisionId").toString()), null).getAsJsonObject();
			rows.add(row(document, List.of()));
			columns = detect(rows);
		} else if (operation.endsWith("OAuthAccessToken")) {
			// isRefreshToken picks the refresh grant with the given refresh token over the API key
			// grant. OAuthRefreshToken is null when the reply has none.
			JsonObject token = Boolean.parseBoolean(table.settings.get("isRefreshToken"))
					? props.requestToken("grant_type", "refresh_token", "refresh_token", inputs.get("OAuthRefreshToken").toString())
					: props.requestApiKeyToken();
			rows.add(values("OAuthAccessToken", token.get("access_token").getAsString(), "OAuthRefreshToken",
					token.has("refresh_token") ? token.get("refresh_token").getAsString() : null, "ExpiresIn", token.get("expires_in").getAsString()));
		} else {
			throw Errors.create("sql", "The operation {0} is not known.", new Object[] { operation });
		}
	}

	/**
	 * Writes a schema script in the form table() reads from Location.
	 */
	private void createSchema() throws Exception {
		String name = inputs.get("TableName").toString();
		// Defaults to true. Any value other than false, with case ignored, simplifies the names.
		boolean simplify = !String.valueOf(inputs.getOrDefault("SimplifyNames", "true")).equalsIgnoreCase("false");
		StringBuilder xml = new StringBuilder("<script>\n  <info title=\"").append(escape(name)).append("\">\n");
		for (Column column : columns(table(name))) {
			// Simplifying keeps only letters, digits and underscores, so owner.city becomes
			// ownercity. A renamed column then gets a path attribute with its document path, so
			// reading the file back finds the value.
			String columnName = simplify ? column.name.replaceAll("[^A-Za-z0-9_]", "") : column.name;
			xml.append("    <attr name=\"").append(escape(columnName)).append("\" xs:type=\"").append(column.type).append('"');
			xml.append(column.key ? " key=\"true\"" : "").append(column.readOnly ? " readonly=\"true\"" : "");
			xml.append(columnName.equals(column.name) ? "" : " path=\"" + escape(column.documentPath()) + "\"").append(" />\n");
		}
		xml.append("  </info>\n");
		// Pairs of a script method and the settings key of its operation. The operations come from
		// the running procedure's script, because table(name) only supplies the columns.
		String[] methods = { "GET", "GetOp", "POST", "PostOp", "MERGE", "MergeOp", "DELETE", "DeleteOp" };
		for (int i = 0; i < methods.length; i += 2) {
			xml.append("  <script method=\"").append(methods[i]).append("\"><push op=\"").append(table.settings.get(methods[i + 1])).append("\" /></script>\n");
		}
		xml.append("</script>\n");
		Object fileName = inputs.get("FileName");
		String fileData = null;
		// With FileName the script is written to that expanded path and FileData stays null.
		// Without it, the script comes back as Base64 of its UTF-8 bytes.
		if (fileName != null && !fileName.toString().isEmpty()) {
			Files.writeString(new File(ConnectionHelper.resolve(fileName.toString())).toPath(), xml);
		} else {
			fileData = Base64.getEncoder().encodeToString(xml.toString().getBytes(StandardCharsets.UTF_8));
		}
		rows.add(values("Result", "true", "FileData", fileData));
	}

	/**
	 * The columns of a table: its script's, or for a database those RowScan detects, kept on the
	 * connection until its metadata cache is cleared or the table is written to.
	 */
	private List<Column> columns(TableDefinition described) throws SQLException {
		// Script columns come first. A script without columns and without a database yields its
		// empty list.
		if (!described.columns.isEmpty() || described.database == null) {
			return described.columns;
		}
		Column[] cached = props.columnCache.get(described.database.toLowerCase());
		if (cached == null) {
			List<Map<String, Object>> scanned = new ArrayList<Map<String, Object>>();
			// Only the first RowScanDepth documents (default 50) are scanned, so fields that
			// appear only in later documents get no column.
			for (JsonObject document : documents("/" + encode(described.database), props.getInt("RowScanDepth", 50))) {
				scanned.add(row(document, List.of()));
			}
			cached = detect(scanned).toArray(new Column[0]);
			props.columnCache.put(described.database.toLowerCase(), cached);
		}
		return Arrays.asList(cached);
	}

	/**
	 * Columns and their types from the values of these rows: integer, long, double, boolean or
	 * string; mixed values are string, and with TypeDetectionScheme=None every column is.
	 */
	private List<Column> detect(List<Map<String, Object>> scanned) {
		Map<String, String> types = new LinkedHashMap<String, String>();
		// _id and _rev always lead the columns. Their type stays null when no scanned row holds
		// them.
		types.put("_id", null);
		types.put("_rev", null);
		for (Map<String, Object> row : scanned) {
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				String type = typeOf(entry.getValue());
				String known = types.get(entry.getKey());
				boolean numbers = NUMBER_TYPES.contains(type) && NUMBER_TYPES.contains(known);
				// The first non-null value sets the type, and a null value never changes it. Two
				// number types keep the wider one (integer then long gives long); any other mix
				// becomes string (boolean then integer gives string).
				types.put(entry.getKey(), known == null || known.equals(type) ? type
						: type == null ? known : numbers ? NUMBER_TYPES.get(Math.max(NUMBER_TYPES.indexOf(type), NUMBER_TYPES.indexOf(known))) : "string");
			}
		}
		boolean none = props.get("TypeDetectionScheme").equalsIgnoreCase("None");
		List<Column> detected = new ArrayList<Column>();
		for (Map.Entry<String, String> entry : types.entrySet()) {
			Column column = new Column(entry.getKey(), none ? "string" : entry.getValue());
			column.key = entry.getKey().equals("_id");
			column.readOnly = entry.getKey().equals("_rev");
			detected.add(column);
		}
		return detected;
	}

	private static String typeOf(Object value) {
		if (value instanceof BigDecimal) {
			BigDecimal number = (BigDecimal) value;
			// 3.50 strips to 3.5 with scale 1 and is double. 2E+3 strips to scale -3, and since
			// 2000 fits an int it is integer. 3000000000 is long. A whole number beyond long range
			// throws and counts as double.
			if (number.stripTrailingZeros().scale() > 0) {
				return "double";
			}
			try {
				return Math.abs(number.longValueExact()) <= Integer.MAX_VALUE ? "integer" : "long";
			} catch (ArithmeticException e) {
				return "double";
			}
		}
		// Text, as well as objects and arrays kept as JSON text, counts as string; null carries no
		// type.
		return value instanceof Boolean ? "boolean" : value == null ? null : "string";
	}

	/**
	 * The database's first max documents, read in pages of Pagesize, without design documents.
	 */
	private List<JsonObject> documents(String db, int max) throws SQLException {
		List<JsonObject> documents = new ArrayList<JsonObject>();
		// Pagesize defaults to 1000, and each request asks only for what is still missing: with
		// max 50 the first limit is 50. Design documents count toward a page's size but are
		// dropped, so a page holding them can leave the list short and bring another request. A
		// page shorter than its limit ends the scan.
		int pageSize = props.getInt("Pagesize", 1000);
		for (int skip = 0;; skip += pageSize) {
			pageSize = Math.min(pageSize, max - documents.size());
			String path = db + "/_all_docs?include_docs=true&limit=" + pageSize + "&skip=" + skip;
			JsonArray page = props.request("GET", path, null).getAsJsonObject().getAsJsonArray("rows");
			for (JsonElement row : page) {
				if (!row.getAsJsonObject().get("id").getAsString().startsWith("_design/")) {
					documents.add(row.getAsJsonObject().getAsJsonObject("doc"));
				}
			}
			if (page.size() < pageSize || documents.size() >= max) {
				return documents;
			}
		}
	}

	/**
	 * A document's values by column name, with the declared columns by their paths: nested objects flattened with SeparatorCharacter when
	 * FlattenObjects, arrays to FlattenArrays elements when it is a number, else JSON text.
	 */
	private Map<String, Object> row(JsonObject document, List<Column> declared) throws SQLException {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// FlattenArrays defaults to -1, which keeps arrays as JSON text. With 2, tags
		// ["a","b","c"] gives tags.0 and tags.1 when the separator is a dot. With 0, the array
		// leaves no field at all.
		flatten("", document, row, props.getInt("FlattenArrays", -1));
		for (Column column : declared) {
			// A declared column gets the value at its document path under its own name, unless a
			// field of that name is already there.
			row.putIfAbsent(column.name, row.get(column.documentPath()));
		}
		return row;
	}

	private void flatten(String prefix, JsonElement element, Map<String, Object> row, int arrayElements) {
		// Top-level fields take no separator, so name stays name while owner and city join as
		// owner.city when the separator is a dot.
		String separator = prefix.isEmpty() ? "" : props.get("SeparatorCharacter");
		// The document itself is always opened. A nested object is opened only when FlattenObjects
		// is set; otherwise it falls to the last branch as JSON text.
		if (element.isJsonObject() && (prefix.isEmpty() || props.getBoolean("FlattenObjects"))) {
			for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
				flatten(prefix + separator + field.getKey(), field.getValue(), row, arrayElements);
			}
		} else if (element.isJsonArray() && arrayElements >= 0) {
			for (int i = 0; i < Math.min(arrayElements, element.getAsJsonArray().size()); i++) {
				flatten(prefix + separator + i, element.getAsJsonArray().get(i), row, arrayElements);
			}
		} else if (element.isJsonPrimitive()) {
			JsonPrimitive value = element.getAsJsonPrimitive();
			// Numbers stay BigDecimal, so that typeOf and matches see their exact value.
			row.put(prefix, value.isBoolean() ? (Object) value.getAsBoolean() : value.isNumber() ? value.getAsBigDecimal() : value.getAsString());
		} else {
			row.put(prefix, element.isJsonNull() ? null : element.toString());
		}
	}

	/**
	 * Sets each value at the document path of its column, rebuilding nested objects.
	 */
	private void setFields(JsonObject document, Map<String, Object> values) {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Column column = table.findColumn(entry.getKey());
			// The separator is quoted so that a dot splits literally. A key that names no column
			// is itself the path: owner.city with a dot separator becomes {"owner":{"city":...}}.
			String[] parts = (column == null ? entry.getKey() : column.documentPath()).split(Pattern.quote(props.get("SeparatorCharacter")));
			JsonElement node = document;
			for (int i = 0; i < parts.length - 1; i++) {
				JsonElement child = node.isJsonArray() ? element(node.getAsJsonArray(), parts[i]) : node.getAsJsonObject().get(parts[i]);
				// An array is kept when the next part is an index into it, as FlattenArrays names its elements.
				if (!(child instanceof JsonObject || child instanceof JsonArray && parts[i + 1].matches("\\d+"))) {
					put(node, parts[i], child = new JsonObject());
				}
				node = child;
			}
			Object value = entry.getValue();
			// Numbers and booleans keep their JSON type, null becomes JSON null, and anything else
			// is stored as text.
			put(node, parts[parts.length - 1], value == null ? JsonNull.INSTANCE
					: value instanceof Number ? new JsonPrimitive((Number) value)
					: value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
		}
	}

	/**
	 * The array's element at this index, or null past its end.
	 */
	private static JsonElement element(JsonArray array, String index) {
		int at = Integer.parseInt(index);
		return at < array.size() ? array.get(at) : null;
	}

	/**
	 * Sets an object's field, or an array's element, growing the array with nulls up to the index.
	 */
	private static void put(JsonElement node, String name, JsonElement value) {
		if (node.isJsonObject()) {
			node.getAsJsonObject().add(name, value);
			return;
		}
		JsonArray array = node.getAsJsonArray();
		int at = Integer.parseInt(name);
		// Pads with nulls up to the index: setting index 3 of a one-element array fills 1 and 2
		// with null first.
		while (array.size() <= at) {
			array.add(JsonNull.INSTANCE);
		}
		array.set(at, value);
	}

	private boolean matches(Map<String, Object> row) {
		for (Map.Entry<String, Object> filter : filters.entrySet()) {
			// The exact key is tried first. Failing that, the first non-null field whose name
			// matches ignoring case is used.
			Object value = row.get(filter.getKey());
			for (Map.Entry<String, Object> field : row.entrySet()) {
				value = value == null && field.getKey().equalsIgnoreCase(filter.getKey()) ? field.getValue() : value;
			}
			// A null on either side never matches, so WHERE x = NULL selects nothing.
			if (value == null || filter.getValue() == null) {
				return false;
			}
			// A number filter compares by value, so 5 matches 5.0, and text that is no number
			// fails. Other filters compare as text, so 'true' matches a boolean true.
			if (filter.getValue() instanceof BigDecimal) {
				try {
					if (new BigDecimal(value.toString()).compareTo((BigDecimal) filter.getValue()) != 0) {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
			} else if (!value.toString().equals(filter.getValue().toString())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The rows that match the filters, as the select list asks for them, up to MaxRows.
	 */
	private List<Object[]> project() throws SQLException {
		// An item of one element names a column. A longer one holds the result name, the function
		// name and then the argument columns. With no items, every column is selected.
		List<String[]> items = new ArrayList<String[]>(command.items);
		if (items.isEmpty()) {
			for (Column column : columns) {
				items.add(new String[] { column.name });
			}
		}
		List<Column> selected = new ArrayList<Column>();
		for (String[] item : items) {
			// Every column an item refers to must exist: index 0 for a plain column, from 2 on for
			// function arguments.
			for (int i = item.length == 1 ? 0 : 2; i < item.length; i++) {
				if (TableDefinition.find(columns, item[i]) == null) {
					throw Errors.create("sql", "The column {0} does not exist in {1}.", new Object[] { item[i], table.name });
				}
			}
			if (item.length > 1 && !FUNCTIONS.containsKey(item[1])) {
				throw Errors.create("sql", "The function {0} does not exist.", new Object[] { item[1] });
			}
			// A function result becomes a string column named after the item's first element.
			selected.add(item.length == 1 ? TableDefinition.find(columns, item[0]) : new Column(item[0], "string"));
		}
		// MaxRows limits only SELECT and defaults to -1, meaning no limit. The check counts
		// matching rows, so exactly MaxRows rows come back.
		int maxRows = command.kind.equals("SELECT") ? props.getInt("MaxRows", -1) : -1;
		List<Object[]> result = new ArrayList<Object[]>();
		for (Map<String, Object> row : rows) {
			if (maxRows >= 0 && result.size() >= maxRows) {
				break;
			}
			if (!matches(row)) {
				continue;
			}
			Object[] values = new Object[items.size()];
			for (int i = 0; i < values.length; i++) {
				String[] item = items.get(i);
				String[] arguments = new String[Math.max(0, item.length - 2)];
				for (int a = 0; a < arguments.length; a++) {
					// Arguments are read under the column's declared name and passed as text: a
					// BigDecimal 3 becomes "3".
					Object argument = row.get(TableDefinition.find(columns, item[a + 2]).name);
					arguments[a] = (String) convert(argument, "string");
				}
				values[i] = item.length == 1 ? convert(row.get(selected.get(i).name), selected.get(i).type) : FUNCTIONS.get(item[1]).evaluate(arguments);
			}
			result.add(values);
		}
		// The statement receives the selected columns in select-list order, no longer the table's.
		columns = selected;
		return result;
	}

	/**
	 * The value as the column's xs:type gives it; a value that does not fit stays text.
	 */
	private static Object convert(Object value, String type) {
		if (value == null) {
			return null;
		}
		try {
			switch (type) {
			case "int":
			case "integer":
				// intValueExact accepts 3.0 as 3, but 3.5 or a value past the int range throws,
				// and the value comes back as text.
				return new BigDecimal(value.toString()).intValueExact();
			case "long":
				return new BigDecimal(value.toString()).longValueExact();
			case "double":
			case "float":
				return new BigDecimal(value.toString()).doubleValue();
			case "decimal":
				return new BigDecimal(value.toString());
			case "boolean":
			case "bool":
				// Text other than true, with case ignored, gives false.
				return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
			default:
				// Numbers become plain text, so 1E+3 becomes "1000".
				return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
			}
		} catch (RuntimeException e) {
			return value.toString();
		}
	}

	private Object required(String input) throws SQLException {
		// Inputs come only from WHERE equalities on script inputs or from procedure values, so the
		// message names WHERE.
		if (inputs.get(input) == null) {
			throw Errors.create("sql", "{0} needs WHERE {1} = ...", new Object[] { table.name, input });
		}
		return inputs.get(input);
	}

	/**
	 * A row from alternating column names and values.
	 */
	private static Map<String, Object> values(Object... namesAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// A trailing name without a value is ignored.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	private static String encode(String value) {
		// URLEncoder writes a space as +, which is turned into %20 for use in a path: "my db"
		// becomes "my%20db". A slash is encoded too, so a name stays one path segment.
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static String escape(String value) {
		// Escapes what would break a double-quoted XML attribute or start a tag; & comes first so
		// the entities added after it are not escaped again.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
