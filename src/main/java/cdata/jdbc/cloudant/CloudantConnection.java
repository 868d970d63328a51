/*
 * Acts as the driver's JDBC connection and owns one ConnectionProperties, which it hands to every
 * statement, result set and metadata object it makes. Statements are created here and run SQL
 * through the engine. They then call back into createResultSet and createMetaData, so the
 * connection picks the concrete types. Closing only marks the connection closed and drops its
 * config from the ConnectionRegistry. Auto-commit is fixed on, and transactions, prepared and
 * callable statements and client info are refused.
 */
package cdata.jdbc.cloudant;

import static LantaRo.Errors.notSupported;

import java.sql.SQLClientInfoException;
import java.sql.SQLException;

import LantaRo.ConnectionConfig;
import LantaRo.ConnectionRegistry;
import LantaRo.Errors;
import XcoreXcloudantX260X9655.BaseResultSet;
import XcoreXcloudantX260X9655.BaseResultSetMetaData;
import XcoreXcloudantX260X9655.Column;
import XcoreXcloudantX260X9655.ConnectionProperties;
import XcoreXcloudantX260X9655.ParentStatement;
import XcoreXcloudantX260X9655.TableDefinition;

/**
 * <p>Connection implementation for Cloudant</p>
 * 
 **/
public class CloudantConnection implements java.sql.Connection {
	/**
	 * Created with a back-reference to this connection, so properties.connection is how statements
	 * reach the connection again.
	 */
	private final ConnectionProperties properties;
	/**
	 * Checked by createStatement and reported by isClosed and isValid. The other methods do not
	 * look at it.
	 */
	private boolean closed;

	public CloudantConnection(ConnectionConfig config) {
		this.properties = new ConnectionProperties(config, this);
	}

	public java.sql.Statement createStatement() throws SQLException {
		// The defaults are a forward-only, read-only result set.
		return createStatement(java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		// Holdability defaults to closing cursors at commit.
		return createStatement(resultSetType, resultSetConcurrency, java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT);
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		if (closed) {
			throw Errors.create("jdbc", "The connection is closed.", new Object[0]);
		}
		// Each statement is handed this connection's own properties object, along with the
		// requested result set options.
		return new CloudantStatement(properties, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	/**
	 * The result set of a statement's last result: a CloudantSPResultSet for a procedure.
	 */
	public BaseResultSet createResultSet(ParentStatement parent, boolean procedure) throws SQLException {
		// Called after a statement's run left columns. procedure comes from the statement's last
		// setResult; true yields a CloudantSPResultSet.
		return procedure ? new CloudantSPResultSet(parent, properties) : new CloudantResultSet(parent, properties);
	}

	public BaseResultSetMetaData createMetaData(Column[] columns, TableDefinition table) throws SQLException {
		// The metadata gets the connection's properties along with the columns and the table they
		// came from.
		return new CloudantResultSetMetaData(properties, columns, table);
	}

	public void close() throws SQLException {
		// The flag is set before the registry removal, so the connection reads as closed even if
		// that removal throws.
		closed = true;
		ConnectionRegistry.getInstance().remove(properties.config);
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public boolean isValid(int timeout) throws SQLException {
		// The timeout is not used. Validity depends only on the closed flag, with no round trip to
		// the service.
		return !closed;
	}

	public boolean isReadOnly() throws SQLException {
		// Read from the ReadOnly setting, and false when that setting is unset or anything other
		// than "true".
		return properties.getBoolean("ReadOnly");
	}

	public boolean getAutoCommit() throws SQLException {
		// Auto-commit always reads true, and commit, rollback and setAutoCommit are refused below.
		return true;
	}

	public java.sql.SQLWarning getWarnings() throws SQLException {
		// No warnings are ever collected, so clearWarnings has nothing to do.
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	/**
	 * Gives the connection's properties and session, which is also its ConnectionInitializer.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// The properties object is tried before the connection. So
		// unwrap(ConnectionInitializer.class) and even unwrap(Object.class) return the
		// ConnectionProperties, while unwrap(java.sql.Connection.class) returns this connection.
		return iface.isInstance(properties) ? iface.cast(properties) : iface.isInstance(this) ? iface.cast(this) : Errors.<T>notSupported();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// True for any type that either the properties or the connection implements, matching
		// unwrap.
		return iface.isInstance(properties) || iface.isInstance(this);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// Client info is never stored, and both setters always throw SQLClientInfoException.
		throw new SQLClientInfoException();
	}

	public void setClientInfo(java.util.Properties properties) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	/**
	 * Every remaining JDBC operation is handed to Errors.notSupported.
	 */
	public void abort(java.util.concurrent.Executor x) throws SQLException { notSupported(); }
	public void commit() throws SQLException { notSupported(); }
	public java.sql.Array createArrayOf(String typeName, Object[] x) throws SQLException { return notSupported(); }
	public java.sql.Blob createBlob() throws SQLException { return notSupported(); }
	public java.sql.Clob createClob() throws SQLException { return notSupported(); }
	public java.sql.NClob createNClob() throws SQLException { return notSupported(); }
	public java.sql.SQLXML createSQLXML() throws SQLException { return notSupported(); }
	public java.sql.Struct createStruct(String typeName, Object[] x) throws SQLException { return notSupported(); }
	public String getCatalog() throws SQLException { return notSupported(); }
	public java.util.Properties getClientInfo() throws SQLException { return notSupported(); }
	public String getClientInfo(String name) throws SQLException { return notSupported(); }
	public int getHoldability() throws SQLException { return notSupported(); }
	public java.sql.DatabaseMetaData getMetaData() throws SQLException { return notSupported(); }
	public int getNetworkTimeout() throws SQLException { return notSupported(); }
	public String getSchema() throws SQLException { return notSupported(); }
	public int getTransactionIsolation() throws SQLException { return notSupported(); }
	public java.util.Map<String, Class<?>> getTypeMap() throws SQLException { return notSupported(); }
	public String nativeSQL(String sql) throws SQLException { return notSupported(); }
	public java.sql.CallableStatement prepareCall(String sql, int x, int y, int z) throws SQLException { return notSupported(); }
	public java.sql.CallableStatement prepareCall(String sql, int x, int y) throws SQLException { return notSupported(); }
	public java.sql.CallableStatement prepareCall(String sql) throws SQLException { return notSupported(); }
	public java.sql.PreparedStatement prepareStatement(String sql, int[] x) throws SQLException { return notSupported(); }
	public java.sql.PreparedStatement prepareStatement(String sql, String[] x) throws SQLException { return notSupported(); }
	public java.sql.PreparedStatement prepareStatement(String sql, int x, int y, int z) throws SQLException { return notSupported(); }
	public java.sql.PreparedStatement prepareStatement(String sql, int x, int y) throws SQLException { return notSupported(); }
	public java.sql.PreparedStatement prepareStatement(String sql, int x) throws SQLException { return notSupported(); }
	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException { return notSupported(); }
	public void releaseSavepoint(java.sql.Savepoint x) throws SQLException { notSupported(); }
	public void rollback() throws SQLException { notSupported(); }
	public void rollback(java.sql.Savepoint x) throws SQLException { notSupported(); }
	public void setAutoCommit(boolean x) throws SQLException { notSupported(); }
	public void setCatalog(String name) throws SQLException { notSupported(); }
	public void setHoldability(int x) throws SQLException { notSupported(); }
	public void setNetworkTimeout(java.util.concurrent.Executor x, int y) throws SQLException { notSupported(); }
	public void setReadOnly(boolean x) throws SQLException { notSupported(); }
	public java.sql.Savepoint setSavepoint() throws SQLException { return notSupported(); }
	public java.sql.Savepoint setSavepoint(String name) throws SQLException { return notSupported(); }
	public void setSchema(String name) throws SQLException { notSupported(); }
	public void setTransactionIsolation(int x) throws SQLException { notSupported(); }
	public void setTypeMap(java.util.Map<String, Class<?>> x) throws SQLException { notSupported(); }
}
