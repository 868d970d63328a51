package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.BaseProcedureResultSet;
import XcoreXcloudantX260X9655.ConnectionProperties;
import XcoreXcloudantX260X9655.ParentStatement;

/**
 * <p>ResultSet implementation for Cloudant</p>
 * 
 **/
public class CloudantSPResultSet extends BaseProcedureResultSet implements java.sql.ResultSet {
	/**
	 * Package-private; differs from CloudantResultSet only by extending BaseProcedureResultSet instead of BaseResultSet.
	 */
	CloudantSPResultSet(ParentStatement parent, ConnectionProperties properties) throws java.sql.SQLException {
		super(parent, properties);
	}
}
