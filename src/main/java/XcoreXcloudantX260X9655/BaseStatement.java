/*
 * Runs SQL for a connection and exposes the outcome as a JDBC statement. execute hands the SQL to
 * QueryEngine, which reports back through the inherited setResult. When that call left columns,
 * the connection builds a result set over them; otherwise the update count stands. executeQuery
 * and executeUpdate both go through execute, so the SQL has already run by the time either rejects
 * its kind of result. Each run or close first drops the previous result set.
 */
package XcoreXcloudantX260X9655;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

import LantaRo.Errors;
import LantaRo.QueryEngine;

/**
 * The Statement: runs SQL through the engine and hands its rows to a result set that the
 * connection creates.
 */
public class BaseStatement extends ParentStatement {
	protected final int kind;
	private final int resultSetType;
	private final int resultSetConcurrency;
	private final int resultSetHoldability;
	/**
	 * The open result set of the last run. It is null after a write, after getMoreResults, or
	 * after close.
	 */
	private ResultSet resultSet;
	private boolean closed;

	public BaseStatement(ConnectionProperties props, int kind, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		super(props);
		this.kind = kind;
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.resultSetHoldability = resultSetHoldability;
	}

	public boolean execute(String sql) throws SQLException {
		if (closed) {
			throw Errors.create("jdbc", "The statement is closed.", new Object[0]);
		}
		// The previous result set is closed first, so a statement never holds more than one open
		// result set.
		if (resultSet != null) {
			resultSet.close();
			resultSet = null;
		}
		QueryEngine.execute(this, sql);
		// columns is the inherited field that setResult filled. procedure then picks which result
		// set type the connection builds.
		if (columns != null) {
			resultSet = props.connection.createResultSet(this, procedure);
		}
		return resultSet != null;
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		if (!execute(sql)) {
			throw Errors.create("jdbc", "The statement returns no result set: {0}", new Object[] { sql });
		}
		return resultSet;
	}

	public int executeUpdate(String sql) throws SQLException {
		if (execute(sql)) {
			throw Errors.create("jdbc", "The statement returns a result set: {0}", new Object[] { sql });
		}
		return updateCount;
	}

	public ResultSet getResultSet() throws SQLException {
		return resultSet;
	}

	public int getUpdateCount() throws SQLException {
		return updateCount;
	}

	/**
	 * A statement has only one result, so this always answers false and resets updateCount to -1,
	 * which is JDBC's no-more-results state.
	 */
	public boolean getMoreResults() throws SQLException {
		if (resultSet != null) {
			resultSet.close();
		}
		resultSet = null;
		updateCount = -1;
		return false;
	}

	public void close() throws SQLException {
		getMoreResults();
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public java.sql.Connection getConnection() throws SQLException {
		return props.connection;
	}

	public int getMaxRows() throws SQLException {
		return 0;
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public int getResultSetType() throws SQLException {
		return resultSetType;
	}

	public int getResultSetConcurrency() throws SQLException {
		return resultSetConcurrency;
	}

	public int getResultSetHoldability() throws SQLException {
		return resultSetHoldability;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return iface.isInstance(this) ? iface.cast(this) : Errors.<T>notSupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
