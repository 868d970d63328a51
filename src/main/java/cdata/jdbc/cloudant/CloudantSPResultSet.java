package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.mob;
import XcoreXcloudantX260X9655.phc;
import XcoreXcloudantX260X9655.yhc;

/**
 * <p>ResultSet implementation for Cloudant</p>
 * 
 **/
public class CloudantSPResultSet extends yhc implements java.sql.ResultSet {
	/**
	 * Package-private; differs from CloudantResultSet only by extending yhc instead of whc.
	 */
	CloudantSPResultSet(mob parent, phc properties) throws java.sql.SQLException {
		super(parent, properties);
	}
}
