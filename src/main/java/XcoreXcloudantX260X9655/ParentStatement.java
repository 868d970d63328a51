/*
 * Holds the last result a statement produced, which the statement and the result set built over it
 * share. The engine stores each outcome through setResult, which replaces the previous columns,
 * rows, table and procedure flag in one call. The concrete statement reads those fields to decide
 * what it returns. Every JDBC method this class does not implement is answered here through
 * Errors.notSupported.
 */
package XcoreXcloudantX260X9655;

import static LantaRo.Errors.notSupported;

import java.sql.SQLException;
import java.util.List;

/**
 * A statement as the parent of its result sets: it holds the columns and rows of the last
 * statement run, which a new result set takes over.
 */
public abstract class ParentStatement implements java.sql.Statement {
	public final ConnectionProperties props;
	/**
	 * Null after a write. A non-null value marks a result that needs a result set.
	 */
	protected Column[] columns;
	protected List<Object[]> rows;
	protected TableDefinition table;
	/**
	 * Picks the procedure result set type when the connection builds one.
	 */
	protected boolean procedure;
	/**
	 * Stays -1 before anything runs and whenever the last result was rows, as JDBC expects.
	 */
	protected int updateCount = -1;

	protected ParentStatement(ConnectionProperties props) {
		this.props = props;
	}

	/**
	 * Called by the engine with the result of a statement; columns is null for a write.
	 */
	public void setResult(Column[] columns, List<Object[]> rows, TableDefinition table, boolean procedure, int updateCount) {
		this.columns = columns;
		this.rows = rows;
		this.table = table;
		this.procedure = procedure;
		// A query's count is ignored. setResult(cols, rows, t, false, 5) still leaves updateCount
		// at -1, while setResult(null, null, t, false, 5) makes it 5.
		this.updateCount = columns == null ? updateCount : -1;
	}

	/**
	 * Batches, cancellation, fetch tuning, generated keys, timeouts and row limits are all
	 * refused.
	 */
	public void addBatch(String sql) throws SQLException { notSupported(); }
	public void cancel() throws SQLException { notSupported(); }
	public void clearBatch() throws SQLException { notSupported(); }
	public void closeOnCompletion() throws SQLException { notSupported(); }
	public boolean execute(String sql, int[] x) throws SQLException { return notSupported(); }
	public boolean execute(String sql, String[] x) throws SQLException { return notSupported(); }
	public boolean execute(String sql, int x) throws SQLException { return notSupported(); }
	public int[] executeBatch() throws SQLException { return notSupported(); }
	public int executeUpdate(String sql, int[] x) throws SQLException { return notSupported(); }
	public int executeUpdate(String sql, String[] x) throws SQLException { return notSupported(); }
	public int executeUpdate(String sql, int x) throws SQLException { return notSupported(); }
	public int getFetchDirection() throws SQLException { return notSupported(); }
	public int getFetchSize() throws SQLException { return notSupported(); }
	public java.sql.ResultSet getGeneratedKeys() throws SQLException { return notSupported(); }
	public int getMaxFieldSize() throws SQLException { return notSupported(); }
	public boolean getMoreResults(int x) throws SQLException { return notSupported(); }
	public int getQueryTimeout() throws SQLException { return notSupported(); }
	public boolean isCloseOnCompletion() throws SQLException { return notSupported(); }
	public boolean isPoolable() throws SQLException { return notSupported(); }
	public void setCursorName(String name) throws SQLException { notSupported(); }
	public void setEscapeProcessing(boolean x) throws SQLException { notSupported(); }
	public void setFetchDirection(int x) throws SQLException { notSupported(); }
	public void setFetchSize(int x) throws SQLException { notSupported(); }
	public void setMaxFieldSize(int x) throws SQLException { notSupported(); }
	public void setMaxRows(int x) throws SQLException { notSupported(); }
	public void setPoolable(boolean x) throws SQLException { notSupported(); }
	public void setQueryTimeout(int x) throws SQLException { notSupported(); }
}
