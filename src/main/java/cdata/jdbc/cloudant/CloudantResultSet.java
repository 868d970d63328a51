package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.mob;
import XcoreXcloudantX260X9655.phc;
import XcoreXcloudantX260X9655.whc;

/**
 * <p>ResultSet implementation for Cloudant</p>
 * 
 **/
public class CloudantResultSet extends whc implements java.sql.ResultSet {
	/**
	 * Package-private, so only this package creates it; arguments pass unchanged to whc.
	 */
	CloudantResultSet(mob parentStatement, phc properties) throws java.sql.SQLException {
		super(parentStatement, properties);
	}
}
