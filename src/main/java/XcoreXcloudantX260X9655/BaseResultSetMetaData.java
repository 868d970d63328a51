/*
 * Describes a result's columns by index for JDBC callers. Each call checks the 1-based index
 * through column, then reads that Column's name, type string or flags, or the shared table's name.
 * SQL types come from looking up the type string in two parallel lists, and anything unlisted
 * reads as VARCHAR. The remaining methods hand off to notSupported.
 */
package XcoreXcloudantX260X9655;

import static LantaRo.Errors.notSupported;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import LantaRo.Errors;

/**
 * The ResultSetMetaData: names, types and flags of a result's columns, from their xs:type.
 */
public class BaseResultSetMetaData implements java.sql.ResultSetMetaData {
	/**
	 * TYPE_NAMES and TYPES are parallel: a name's position in TYPE_NAMES picks the constant at the
	 * same position in TYPES, so "long" at 2 gives BIGINT and "bool" at 7 gives BOOLEAN. Both
	 * lists must keep the same length and order.
	 */
	private static final List<String> TYPE_NAMES = List.of("int", "integer", "long", "double", "float", "decimal", "boolean", "bool");
	private static final int[] TYPES = { Types.INTEGER, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.DOUBLE, Types.DECIMAL, Types.BOOLEAN, Types.BOOLEAN };
	protected final ConnectionProperties props;
	protected final Column[] columns;
	protected final TableDefinition table;

	protected BaseResultSetMetaData(ConnectionProperties props, Column[] columns, TableDefinition table) throws SQLException {
		this.props = props;
		this.columns = columns;
		this.table = table;
	}

	public int getColumnCount() throws SQLException {
		return columns.length;
	}

	public String getColumnName(int column) throws SQLException {
		return column(column).name;
	}

	public String getColumnLabel(int column) throws SQLException {
		return column(column).name;
	}

	public int getColumnType(int column) throws SQLException {
		// The lookup is exact and case-sensitive, so "Integer" or "string" is not found and reads
		// as VARCHAR.
		int type = TYPE_NAMES.indexOf(column(column).type);
		return type < 0 ? Types.VARCHAR : TYPES[type];
	}

	/**
	 * Names the JDBC constant, such as INTEGER or VARCHAR, not the column's own type string.
	 */
	public String getColumnTypeName(int column) throws SQLException {
		return java.sql.JDBCType.valueOf(getColumnType(column)).getName();
	}

	public int isNullable(int column) throws SQLException {
		// A key column counts as non-null even when it is not marked required.
		return column(column).key || column(column).required ? columnNoNulls : columnNullable;
	}

	public boolean isReadOnly(int column) throws SQLException {
		return column(column).readOnly;
	}

	public String getTableName(int column) throws SQLException {
		// All columns share one table, so the index is checked only to reject an out-of-range
		// column.
		column(column);
		return table.name;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return iface.isInstance(this) ? iface.cast(this) : Errors.<T>notSupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	private Column column(int column) throws SQLException {
		if (column < 1 || column > columns.length) {
			throw Errors.create("jdbc", "The column index {0} is out of range.", new Object[] { column });
		}
		return columns[column - 1];
	}

	public String getColumnClassName(int column) throws SQLException { return notSupported(); }
	public String getCatalogName(int column) throws SQLException { return notSupported(); }
	public int getColumnDisplaySize(int column) throws SQLException { return notSupported(); }
	public int getPrecision(int column) throws SQLException { return notSupported(); }
	public int getScale(int column) throws SQLException { return notSupported(); }
	public String getSchemaName(int column) throws SQLException { return notSupported(); }
	public boolean isAutoIncrement(int column) throws SQLException { return notSupported(); }
	public boolean isCaseSensitive(int column) throws SQLException { return notSupported(); }
	public boolean isCurrency(int column) throws SQLException { return notSupported(); }
	public boolean isDefinitelyWritable(int column) throws SQLException { return notSupported(); }
	public boolean isSearchable(int column) throws SQLException { return notSupported(); }
	public boolean isSigned(int column) throws SQLException { return notSupported(); }
	public boolean isWritable(int column) throws SQLException { return notSupported(); }
}
