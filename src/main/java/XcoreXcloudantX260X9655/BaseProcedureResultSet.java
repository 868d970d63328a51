package XcoreXcloudantX260X9655;

import java.sql.SQLException;

/**
 * The ResultSet of a procedure: its columns are the procedure's outputs.
 */
public class BaseProcedureResultSet extends BaseResultSet {
	protected BaseProcedureResultSet(ParentStatement parent, ConnectionProperties props) throws SQLException {
		super(parent, props);
	}
}
