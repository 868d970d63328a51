/*
 * Turns one SQL statement into the public fields callers read. parse splits the text with one
 * regular expression into typed tokens. A recursive-descent pass then walks those tokens with a
 * position cursor and fills kind, table, items, values and where. Any syntax error, unknown
 * keyword or leftover token ends in the same exception from unsupported, so a caller gets either a
 * fully parsed command or none.
 */
package LantaRo;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One parsed statement of the forms the driver runs:
 * SELECT * | item [, item ...] FROM name [WHERE col = literal [AND ...]],
 * INSERT INTO name (col, ...) VALUES (literal, ...), UPDATE name SET col = literal [, ...] [WHERE ...],
 * DELETE FROM name [WHERE ...] and EXEC[UTE] name [input = literal [, ...]].
 */
public class SqlCommand {
	/**
	 * Each match fills exactly one group: a [name], a "name" with doubled quotes, a 'string' with
	 * doubled quotes, a signed decimal or exponent number, a word that may hold dots, dashes, $, #
	 * or @, or any other single character.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\s*(?:\\[([^\\]]*)\\]|\"((?:[^\"]|\"\")*)\"|'((?:[^']|'')*)'"
			+ "|(-?\\d+(?:\\.\\d+)?(?:[eE][-+]?\\d+)?)|([A-Za-z_$#@][\\w.$#@-]*)|(\\S))");

	/**
	 * SELECT, INSERT, UPDATE, DELETE or EXEC.
	 */
	public String kind;
	public String table;
	/**
	 * The select list: { column } or { label, FUNCTION, argument column, ... }. Empty for SELECT *.
	 */
	public final List<String[]> items = new ArrayList<String[]>();
	/**
	 * INSERT and UPDATE values and EXEC inputs, by name.
	 */
	public final Map<String, Object> values = new LinkedHashMap<String, Object>();
	public final Map<String, Object> where = new LinkedHashMap<String, Object>();

	private final String sql;
	/**
	 * Each token is { Character kind, String text }; position indexes the next token to take.
	 */
	private final List<Object[]> tokens = new ArrayList<Object[]>();
	private int position;

	private SqlCommand(String sql) {
		this.sql = sql;
	}

	public static SqlCommand parse(String sql) throws SQLException {
		SqlCommand command = new SqlCommand(sql);
		// One trailing ';' is dropped, so "DELETE FROM t;" ends cleanly instead of leaving a
		// punctuation token that the leftover check would reject.
		Matcher m = TOKEN.matcher(sql.trim().replaceAll(";\\s*$", ""));
		while (m.find()) {
			int group = 1;
			// Only one alternative matched, so the first non-null group gives the kind; an empty
			// [] or '' still yields "", not null.
			while (m.group(group) == null) {
				group++;
			}
			String text = m.group(group);
			// Kinds: 'q' quoted name, 's' string, 'n' number, 'w' word, 'p' punctuation.
			char type = "qqsnwp".charAt(group - 1);
			// Doubled quotes are undone, so 'it''s' becomes it's.
			command.tokens.add(new Object[] { type, group == 2 ? text.replace("\"\"", "\"") : group == 3 ? text.replace("''", "'") : text });
		}
		command.parseStatement();
		return command;
	}

	private void parseStatement() throws SQLException {
		kind = word().toUpperCase();
		if (kind.equals("SELECT")) {
			if (!accept("*")) {
				do {
					String name = name();
					if (accept("(")) {
						// For "count(id, x)" the item ends as { "COUNT(id, x)", "COUNT", "id", "x"
						// }; slot 0 is filled only after the arguments are read.
						List<String> item = new ArrayList<String>(List.of("", name.toUpperCase()));
						if (!accept(")")) {
							do {
								item.add(name());
							} while (accept(","));
							expect(")");
						}
						item.set(0, item.get(1) + "(" + String.join(", ", item.subList(2, item.size())) + ")");
						items.add(item.toArray(new String[0]));
					} else {
						items.add(new String[] { name });
					}
				} while (accept(","));
			}
			expect("FROM");
			table = name();
			parseWhere();
		} else if (kind.equals("INSERT")) {
			expect("INTO");
			table = name();
			expect("(");
			List<String> columns = new ArrayList<String>();
			do {
				columns.add(name());
			} while (accept(","));
			expect(")");
			expect("VALUES");
			expect("(");
			// Exactly one literal is read per column, so a shorter VALUES list fails at
			// expect(",") and a longer one fails at expect(")"). A repeated column keeps its first
			// position but takes the last value.
			for (int i = 0; i < columns.size(); i++) {
				if (i > 0) {
					expect(",");
				}
				values.put(columns.get(i), literal());
			}
			expect(")");
		} else if (kind.equals("UPDATE")) {
			table = name();
			expect("SET");
			parseAssignments(values);
			parseWhere();
		} else if (kind.equals("DELETE")) {
			expect("FROM");
			table = name();
			parseWhere();
		} else if (kind.equals("EXEC") || kind.equals("EXECUTE")) {
			kind = "EXEC";
			table = name();
			// Inputs are optional: "EXEC proc" with nothing after the name is complete.
			if (position < tokens.size()) {
				parseAssignments(values);
			}
		} else {
			throw unsupported();
		}
		// Anything left over, as in "DELETE FROM t x", is rejected rather than ignored.
		if (position < tokens.size()) {
			throw unsupported();
		}
	}

	private void parseWhere() throws SQLException {
		if (accept("WHERE")) {
			do {
				String name = name();
				expect("=");
				where.put(name, literal());
			} while (accept("AND"));
		}
	}

	private void parseAssignments(Map<String, Object> target) throws SQLException {
		do {
			String name = name();
			expect("=");
			target.put(name, literal());
		} while (accept(","));
	}

	private Object literal() throws SQLException {
		Object[] token = next();
		String text = (String) token[1];
		switch ((char) token[0]) {
		case 's':
			return text;
		case 'n':
			return new BigDecimal(text);
		// Boolean.valueOf ignores case, so TRUE and false both parse. Any other word falls through
		// to the default and is rejected, as are quoted names and punctuation.
		case 'w':
			if (text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase("FALSE")) {
				return Boolean.valueOf(text);
			}
			if (text.equalsIgnoreCase("NULL")) {
				return null;
			}
		default:
			throw unsupported();
		}
	}

	private String name() throws SQLException {
		Object[] token = next();
		if ((char) token[0] != 'w' && (char) token[0] != 'q') {
			throw unsupported();
		}
		return (String) token[1];
	}

	private String word() throws SQLException {
		Object[] token = next();
		if ((char) token[0] != 'w') {
			throw unsupported();
		}
		return (String) token[1];
	}

	/**
	 * Takes the next token when it is this keyword or punctuation.
	 */
	private boolean accept(String text) {
		if (position < tokens.size()) {
			Object[] token = tokens.get(position);
			// Only unquoted words and punctuation match, so a quoted [FROM] is always read as a
			// name, never as the keyword.
			if (((char) token[0] == 'w' || (char) token[0] == 'p') && text.equalsIgnoreCase((String) token[1])) {
				position++;
				return true;
			}
		}
		return false;
	}

	private void expect(String text) throws SQLException {
		if (!accept(text)) {
			throw unsupported();
		}
	}

	private Object[] next() throws SQLException {
		if (position >= tokens.size()) {
			throw unsupported();
		}
		return tokens.get(position++);
	}

	/**
	 * Returns the exception rather than throwing it, so callers write throw unsupported(); the
	 * message carries the statement exactly as it was passed to parse.
	 */
	private SQLException unsupported() {
		return Errors.create("sql", "Unsupported statement; the driver runs SELECT, INSERT, UPDATE, DELETE and EXEC of the documented forms: {0}", new Object[] { sql });
	}
}
