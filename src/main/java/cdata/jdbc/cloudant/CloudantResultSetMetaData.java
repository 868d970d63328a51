package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.ltb;
import XcoreXcloudantX260X9655.phc;
import XcoreXcloudantX260X9655.rmb;
import XcoreXcloudantX260X9655.xhc;

/**
 * <p>ResultSetMetaData implementation for Cloudant</p>
 * 
 **/
public class CloudantResultSetMetaData extends xhc implements java.sql.ResultSetMetaData {
	/**
	 * Package-private; columns and tableDef pass unchanged to xhc, which does all setup.
	 */
	CloudantResultSetMetaData(phc properties, rmb[] columns, ltb tableDef) throws java.sql.SQLException {
		super(properties, columns, tableDef);
	}
}
