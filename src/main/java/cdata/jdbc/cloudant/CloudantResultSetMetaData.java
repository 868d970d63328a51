package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.BaseResultSetMetaData;
import XcoreXcloudantX260X9655.Column;
import XcoreXcloudantX260X9655.ConnectionProperties;
import XcoreXcloudantX260X9655.TableDefinition;

/**
 * <p>ResultSetMetaData implementation for Cloudant</p>
 * 
 **/
public class CloudantResultSetMetaData extends BaseResultSetMetaData implements java.sql.ResultSetMetaData {
	/**
	 * Package-private; columns and tableDef pass unchanged to BaseResultSetMetaData, which does all setup.
	 */
	CloudantResultSetMetaData(ConnectionProperties properties, Column[] columns, TableDefinition tableDef) throws java.sql.SQLException {
		super(properties, columns, tableDef);
	}
}
