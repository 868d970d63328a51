/*
 * Statement for Cloudant that hands its arguments to BaseStatement and reports a fixed result set
 * type.
 */
package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.BaseStatement;
import XcoreXcloudantX260X9655.ConnectionProperties;

/**
 * <p>Statement implementation for Cloudant</p>
 * 
 **/
public class CloudantStatement extends BaseStatement implements java.sql.Statement {

	public CloudantStatement(ConnectionProperties properties, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) throws java.sql.SQLException {
		super(properties, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getResultSetType()
	 */
	@Override
	public int getResultSetType() throws java.sql.SQLException {
		// Returns forward-only whatever resultSetType the constructor received, so a caller that
		// asked for a scrollable type still sees TYPE_FORWARD_ONLY here.
		return java.sql.ResultSet.TYPE_FORWARD_ONLY;
	}
	

}
