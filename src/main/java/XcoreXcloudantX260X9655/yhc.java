package XcoreXcloudantX260X9655;

import java.sql.SQLException;

/**
 * The ResultSet of a procedure: its columns are the procedure's outputs.
 */
public class yhc extends whc {
	protected yhc(mob parent, phc props) throws SQLException {
		super(parent, props);
	}
}
