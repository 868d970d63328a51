/*
 * Serves, one at a time, the rows a statement already holds, through the JDBC ResultSet calls. The
 * constructor takes the column array, row list and table straight from the parent statement. next
 * moves a single cursor that starts before the first row. Every typed getter goes through
 * getObject, which checks the closed flag and the cursor, records wasNull and returns the raw
 * cell; the typed getter then converts that Object. Label-based getters resolve the label with
 * findColumn and call the index-based form, and the remaining JDBC methods hand off to
 * notSupported.
 */
package XcoreXcloudantX260X9655;

import static LantaRo.Errors.notSupported;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import LantaRo.ConnectionHelper;
import LantaRo.Errors;

/**
 * The ResultSet: forward-only and read-only over the rows its parent statement received.
 */
public class BaseResultSet implements java.sql.ResultSet {
	/**
	 * The statement that produced the rows; getStatement returns it, and the constructor reads its
	 * columns, rows and table.
	 */
	protected final ParentStatement parent;
	protected final ConnectionProperties props;
	/**
	 * Column descriptions in result order: 1-based index n is columns[n - 1] and also cell n - 1
	 * of each row.
	 */
	protected final Column[] columns;
	protected final TableDefinition table;
	private final List<Object[]> rows;
	/**
	 * Cursor: -1 is before the first row and rows.size() is after the last; only values in between
	 * name a row that getObject will read.
	 */
	private int index = -1;
	/**
	 * Set by every getObject call, including those made inside the typed getters, so it tells
	 * whether the last cell read was null; it is false before any read.
	 */
	private boolean wasNull;
	/**
	 * This object's own flag only; close does not touch the parent statement or the row list.
	 */
	private boolean closed;

	/**
	 * Takes references, not copies: the columns, rows and table are the objects the parent holds
	 * at this moment. Later changes inside that row list show up here, but a later reassignment of
	 * the parent's fields does not.
	 */
	protected BaseResultSet(ParentStatement parent, ConnectionProperties props) throws SQLException {
		this.parent = parent;
		this.props = props;
		this.columns = parent.columns;
		this.rows = parent.rows;
		this.table = parent.table;
	}

	/**
	 * Moves the cursor one row and caps it at rows.size(), so calling next past the end keeps
	 * returning false without drifting further. With two rows the cursor goes -1 to 0 (true), to 1
	 * (true), to 2 (false), then stays at 2 (false). An empty list gives false on the first call.
	 */
	public boolean next() throws SQLException {
		check();
		index = Math.min(index + 1, rows.size());
		return index < rows.size();
	}

	/**
	 * After this, next and getObject fail through check, and so do all typed getters; findColumn,
	 * getMetaData and getStatement still answer. Closing twice does nothing more.
	 */
	public void close() throws SQLException {
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * Reflects the most recent cell read, whichever getter read it; a getInt that returned 0 for a
	 * null cell leaves this true.
	 */
	public boolean wasNull() throws SQLException {
		return wasNull;
	}

	/**
	 * Hands the same column array and table to the connection's createMetaData. It does not call
	 * check, so it still works after close.
	 */
	public java.sql.ResultSetMetaData getMetaData() throws SQLException {
		return props.connection.createMetaData(columns, table);
	}

	/**
	 * Labels match column names case-insensitively and the first match wins, so with two columns
	 * named id, "ID" resolves to 1. The result is 1-based: the third column gives 3. Every label
	 * getter comes through here, so an unknown label fails before the closed flag or the cursor is
	 * checked.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].name.equalsIgnoreCase(columnLabel)) {
				return i + 1;
			}
		}
		throw Errors.create("jdbc", "The result has no column {0}.", new Object[] { columnLabel });
	}

	public java.sql.Statement getStatement() throws SQLException {
		return parent;
	}

	/**
	 * The single read path: first the closed check, then the cursor must be on a row (not before
	 * the first next or after the last), then the 1-based index must fall within the columns. With
	 * three columns, index 3 reads cell 2 and index 4 fails. The cell is returned unconverted.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		check();
		if (index < 0 || index >= rows.size()) {
			throw Errors.create("jdbc", "The result set is not on a row.", new Object[0]);
		}
		if (columnIndex < 1 || columnIndex > columns.length) {
			throw Errors.create("jdbc", "The column index {0} is out of range.", new Object[] { columnIndex });
		}
		Object value = rows.get(index)[columnIndex - 1];
		wasNull = value == null;
		return value;
	}

	/**
	 * Label forms resolve the label with findColumn and then behave exactly like the index forms;
	 * the same holds for each label overload below.
	 */
	public Object getObject(String columnLabel) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	public String getString(int columnIndex) throws SQLException {
		Object value = getObject(columnIndex);
		// A BigDecimal goes through toPlainString, so a value held as 1E+3 reads "1000", not
		// "1E+3". Booleans read "true" or "false", other objects use toString, and null stays
		// null.
		return value == null ? null : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	/**
	 * null reads false and a Boolean reads as itself. Otherwise the text decides: "true" or
	 * "false" in any case, or else it must parse as a number, where any non-zero value reads true.
	 * So "0" and "0.00" give false, "2.5" and "-1" give true, and "yes" fails inside number.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		Object value = getObject(columnIndex);
		if (value == null || value instanceof Boolean) {
			return Boolean.TRUE.equals(value);
		}
		String text = value.toString();
		// && binds tighter than ||, so the text is parsed as a number only when it is neither
		// word.
		return text.equalsIgnoreCase("true") || !text.equalsIgnoreCase("false") && number(value).signum() != 0;
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	/**
	 * Goes through getBigDecimal, so a Boolean reads as 1 or 0 and a numeric string is parsed;
	 * null reads 0 with wasNull set. intValue drops the fraction and, past the int range, keeps
	 * only the low 32 bits: 2.9 gives 2 and 3000000000 gives -1294967296.
	 */
	public int getInt(int columnIndex) throws SQLException {
		BigDecimal value = getBigDecimal(columnIndex);
		return value == null ? 0 : value.intValue();
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	/**
	 * Same path as getInt but with 64 bits: the fraction is dropped, and a value beyond the long
	 * range keeps only its low 64 bits.
	 */
	public long getLong(int columnIndex) throws SQLException {
		BigDecimal value = getBigDecimal(columnIndex);
		return value == null ? 0 : value.longValue();
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	/**
	 * doubleValue rounds to the nearest double, and a magnitude beyond the double range becomes
	 * infinity; null gives 0.
	 */
	public double getDouble(int columnIndex) throws SQLException {
		BigDecimal value = getBigDecimal(columnIndex);
		return value == null ? 0 : value.doubleValue();
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	/**
	 * Booleans become ONE or ZERO. Anything else, a BigDecimal cell included, is rebuilt by number
	 * from its text, which keeps both value and scale. null stays null rather than becoming zero.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		Object value = getObject(columnIndex);
		return value == null ? null : value instanceof Boolean ? ((Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO) : number(value);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return getBigDecimal(findColumn(columnLabel));
	}

	/**
	 * Fixed answers: the cursor moves only forward through next, and the update methods below hand
	 * off to notSupported.
	 */
	public int getType() throws SQLException {
		return TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	/**
	 * No warnings are ever collected, so this always returns null and clearWarnings has nothing to
	 * clear.
	 */
	public java.sql.SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	/**
	 * Only this object can be unwrapped; any other interface is handed to notSupported.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return iface.isInstance(this) ? iface.cast(this) : Errors.<T>notSupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	/**
	 * Called directly only from next and getObject; the typed getters reach it through getObject.
	 */
	private void check() throws SQLException {
		if (closed) {
			throw Errors.create("jdbc", "The result set is closed.", new Object[0]);
		}
	}

	/**
	 * Parses the value's text after trimming, so " 42 " gives 42 and "1e3" gives 1E+3. Text that
	 * is not a number is wrapped in a NumberFormatException naming the value, and the result of
	 * ConnectionHelper.toSQLException is thrown.
	 */
	private static BigDecimal number(Object value) throws SQLException {
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			throw ConnectionHelper.toSQLException(new NumberFormatException("The value is not a number: " + value));
		}
	}

	/**
	 * Scrolling and absolute positioning, streams and LOBs, dates and times, byte, short and float
	 * reads, typed getObject, fetch tuning and all row updates go to notSupported. A caller that
	 * needs a number must use getInt, getLong, getDouble or getBigDecimal.
	 */
	public boolean absolute(int row) throws SQLException { return notSupported(); }
	public void afterLast() throws SQLException { notSupported(); }
	public void beforeFirst() throws SQLException { notSupported(); }
	public void cancelRowUpdates() throws SQLException { notSupported(); }
	public void deleteRow() throws SQLException { notSupported(); }
	public boolean first() throws SQLException { return notSupported(); }
	public java.sql.Array getArray(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Array getArray(int columnIndex) throws SQLException { return notSupported(); }
	public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException { return notSupported(); }
	public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException { return notSupported(); }
	public java.math.BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException { return notSupported(); }
	public java.math.BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException { return notSupported(); }
	public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException { return notSupported(); }
	public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException { return notSupported(); }
	public java.sql.Blob getBlob(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Blob getBlob(int columnIndex) throws SQLException { return notSupported(); }
	public byte getByte(String columnLabel) throws SQLException { return notSupported(); }
	public byte getByte(int columnIndex) throws SQLException { return notSupported(); }
	public byte[] getBytes(String columnLabel) throws SQLException { return notSupported(); }
	public byte[] getBytes(int columnIndex) throws SQLException { return notSupported(); }
	public java.io.Reader getCharacterStream(String columnLabel) throws SQLException { return notSupported(); }
	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException { return notSupported(); }
	public java.sql.Clob getClob(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Clob getClob(int columnIndex) throws SQLException { return notSupported(); }
	public String getCursorName() throws SQLException { return notSupported(); }
	public java.sql.Date getDate(String columnLabel, java.util.Calendar x) throws SQLException { return notSupported(); }
	public java.sql.Date getDate(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Date getDate(int columnIndex, java.util.Calendar x) throws SQLException { return notSupported(); }
	public java.sql.Date getDate(int columnIndex) throws SQLException { return notSupported(); }
	public int getFetchDirection() throws SQLException { return notSupported(); }
	public int getFetchSize() throws SQLException { return notSupported(); }
	public float getFloat(String columnLabel) throws SQLException { return notSupported(); }
	public float getFloat(int columnIndex) throws SQLException { return notSupported(); }
	public int getHoldability() throws SQLException { return notSupported(); }
	public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException { return notSupported(); }
	public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException { return notSupported(); }
	public java.sql.NClob getNClob(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.NClob getNClob(int columnIndex) throws SQLException { return notSupported(); }
	public String getNString(String columnLabel) throws SQLException { return notSupported(); }
	public String getNString(int columnIndex) throws SQLException { return notSupported(); }
	public <T> T getObject(String columnLabel, Class<T> x) throws SQLException { return notSupported(); }
	public Object getObject(String columnLabel, java.util.Map<String, Class<?>> x) throws SQLException { return notSupported(); }
	public <T> T getObject(int columnIndex, Class<T> x) throws SQLException { return notSupported(); }
	public Object getObject(int columnIndex, java.util.Map<String, Class<?>> x) throws SQLException { return notSupported(); }
	public java.sql.Ref getRef(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Ref getRef(int columnIndex) throws SQLException { return notSupported(); }
	public int getRow() throws SQLException { return notSupported(); }
	public java.sql.RowId getRowId(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.RowId getRowId(int columnIndex) throws SQLException { return notSupported(); }
	public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException { return notSupported(); }
	public short getShort(String columnLabel) throws SQLException { return notSupported(); }
	public short getShort(int columnIndex) throws SQLException { return notSupported(); }
	public java.sql.Time getTime(String columnLabel, java.util.Calendar x) throws SQLException { return notSupported(); }
	public java.sql.Time getTime(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Time getTime(int columnIndex, java.util.Calendar x) throws SQLException { return notSupported(); }
	public java.sql.Time getTime(int columnIndex) throws SQLException { return notSupported(); }
	public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar x) throws SQLException { return notSupported(); }
	public java.sql.Timestamp getTimestamp(String columnLabel) throws SQLException { return notSupported(); }
	public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar x) throws SQLException { return notSupported(); }
	public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException { return notSupported(); }
	public java.net.URL getURL(String columnLabel) throws SQLException { return notSupported(); }
	public java.net.URL getURL(int columnIndex) throws SQLException { return notSupported(); }
	public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException { return notSupported(); }
	public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException { return notSupported(); }
	public void insertRow() throws SQLException { notSupported(); }
	public boolean isAfterLast() throws SQLException { return notSupported(); }
	public boolean isBeforeFirst() throws SQLException { return notSupported(); }
	public boolean isFirst() throws SQLException { return notSupported(); }
	public boolean isLast() throws SQLException { return notSupported(); }
	public boolean last() throws SQLException { return notSupported(); }
	public void moveToCurrentRow() throws SQLException { notSupported(); }
	public void moveToInsertRow() throws SQLException { notSupported(); }
	public boolean previous() throws SQLException { return notSupported(); }
	public void refreshRow() throws SQLException { notSupported(); }
	public boolean relative(int rows) throws SQLException { return notSupported(); }
	public boolean rowDeleted() throws SQLException { return notSupported(); }
	public boolean rowInserted() throws SQLException { return notSupported(); }
	public boolean rowUpdated() throws SQLException { return notSupported(); }
	public void setFetchDirection(int direction) throws SQLException { notSupported(); }
	public void setFetchSize(int rows) throws SQLException { notSupported(); }
	public void updateArray(String columnLabel, java.sql.Array x) throws SQLException { notSupported(); }
	public void updateArray(int columnIndex, java.sql.Array x) throws SQLException { notSupported(); }
	public void updateAsciiStream(String columnLabel, java.io.InputStream x, int y) throws SQLException { notSupported(); }
	public void updateAsciiStream(String columnLabel, java.io.InputStream x, long y) throws SQLException { notSupported(); }
	public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException { notSupported(); }
	public void updateAsciiStream(int columnIndex, java.io.InputStream x, int y) throws SQLException { notSupported(); }
	public void updateAsciiStream(int columnIndex, java.io.InputStream x, long y) throws SQLException { notSupported(); }
	public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException { notSupported(); }
	public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException { notSupported(); }
	public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException { notSupported(); }
	public void updateBinaryStream(String columnLabel, java.io.InputStream x, int y) throws SQLException { notSupported(); }
	public void updateBinaryStream(String columnLabel, java.io.InputStream x, long y) throws SQLException { notSupported(); }
	public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException { notSupported(); }
	public void updateBinaryStream(int columnIndex, java.io.InputStream x, int y) throws SQLException { notSupported(); }
	public void updateBinaryStream(int columnIndex, java.io.InputStream x, long y) throws SQLException { notSupported(); }
	public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException { notSupported(); }
	public void updateBlob(String columnLabel, java.io.InputStream x, long y) throws SQLException { notSupported(); }
	public void updateBlob(String columnLabel, java.io.InputStream x) throws SQLException { notSupported(); }
	public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException { notSupported(); }
	public void updateBlob(int columnIndex, java.io.InputStream x, long y) throws SQLException { notSupported(); }
	public void updateBlob(int columnIndex, java.io.InputStream x) throws SQLException { notSupported(); }
	public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException { notSupported(); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { notSupported(); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { notSupported(); }
	public void updateByte(String columnLabel, byte x) throws SQLException { notSupported(); }
	public void updateByte(int columnIndex, byte x) throws SQLException { notSupported(); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { notSupported(); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { notSupported(); }
	public void updateCharacterStream(String columnLabel, java.io.Reader x, int y) throws SQLException { notSupported(); }
	public void updateCharacterStream(String columnLabel, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateCharacterStream(String columnLabel, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateCharacterStream(int columnIndex, java.io.Reader x, int y) throws SQLException { notSupported(); }
	public void updateCharacterStream(int columnIndex, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateClob(String columnLabel, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateClob(String columnLabel, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException { notSupported(); }
	public void updateClob(int columnIndex, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateClob(int columnIndex, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException { notSupported(); }
	public void updateDate(String columnLabel, java.sql.Date x) throws SQLException { notSupported(); }
	public void updateDate(int columnIndex, java.sql.Date x) throws SQLException { notSupported(); }
	public void updateDouble(String columnLabel, double x) throws SQLException { notSupported(); }
	public void updateDouble(int columnIndex, double x) throws SQLException { notSupported(); }
	public void updateFloat(String columnLabel, float x) throws SQLException { notSupported(); }
	public void updateFloat(int columnIndex, float x) throws SQLException { notSupported(); }
	public void updateInt(String columnLabel, int x) throws SQLException { notSupported(); }
	public void updateInt(int columnIndex, int x) throws SQLException { notSupported(); }
	public void updateLong(String columnLabel, long x) throws SQLException { notSupported(); }
	public void updateLong(int columnIndex, long x) throws SQLException { notSupported(); }
	public void updateNCharacterStream(String columnLabel, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateNCharacterStream(String columnLabel, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateNCharacterStream(int columnIndex, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateNClob(String columnLabel, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateNClob(String columnLabel, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateNClob(String columnLabel, java.sql.NClob x) throws SQLException { notSupported(); }
	public void updateNClob(int columnIndex, java.io.Reader x, long y) throws SQLException { notSupported(); }
	public void updateNClob(int columnIndex, java.io.Reader x) throws SQLException { notSupported(); }
	public void updateNClob(int columnIndex, java.sql.NClob x) throws SQLException { notSupported(); }
	public void updateNString(String columnLabel, String x) throws SQLException { notSupported(); }
	public void updateNString(int columnIndex, String x) throws SQLException { notSupported(); }
	public void updateNull(String columnLabel) throws SQLException { notSupported(); }
	public void updateNull(int columnIndex) throws SQLException { notSupported(); }
	public void updateObject(String columnLabel, Object x, int y) throws SQLException { notSupported(); }
	public void updateObject(String columnLabel, Object x) throws SQLException { notSupported(); }
	public void updateObject(int columnIndex, Object x, int y) throws SQLException { notSupported(); }
	public void updateObject(int columnIndex, Object x) throws SQLException { notSupported(); }
	public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException { notSupported(); }
	public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException { notSupported(); }
	public void updateRow() throws SQLException { notSupported(); }
	public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException { notSupported(); }
	public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException { notSupported(); }
	public void updateSQLXML(String columnLabel, java.sql.SQLXML x) throws SQLException { notSupported(); }
	public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws SQLException { notSupported(); }
	public void updateShort(String columnLabel, short x) throws SQLException { notSupported(); }
	public void updateShort(int columnIndex, short x) throws SQLException { notSupported(); }
	public void updateString(String columnLabel, String x) throws SQLException { notSupported(); }
	public void updateString(int columnIndex, String x) throws SQLException { notSupported(); }
	public void updateTime(String columnLabel, java.sql.Time x) throws SQLException { notSupported(); }
	public void updateTime(int columnIndex, java.sql.Time x) throws SQLException { notSupported(); }
	public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException { notSupported(); }
	public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException { notSupported(); }
}
