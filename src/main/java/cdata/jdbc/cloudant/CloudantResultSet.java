package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.BaseResultSet;
import XcoreXcloudantX260X9655.ConnectionProperties;
import XcoreXcloudantX260X9655.ParentStatement;

/**
 * <p>ResultSet implementation for Cloudant</p>
 * 
 **/
public class CloudantResultSet extends BaseResultSet implements java.sql.ResultSet {
	/**
	 * Package-private, so only this package creates it; arguments pass unchanged to BaseResultSet.
	 */
	CloudantResultSet(ParentStatement parentStatement, ConnectionProperties properties) throws java.sql.SQLException {
		super(parentStatement, properties);
	}
}
