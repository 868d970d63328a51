/*
 * Declares lookups over error sources, error codes and named error properties, a formatter for
 * error records, a visitor hook, and unwrap to reach the underlying CoreException.
 */
package cdata.jdbc.cloudant;

import XcoreXcloudantX260X9655.CoreException;

/**
 * <p>SQLException wrapper interface for Cloudant</p>
 * 
 **/
public interface IDriverSQLException {
	boolean containsErrorSource(java.lang.String source);
	int getErrorCodeFromSource(java.lang.String source);
	boolean containsErrorCode(int code);
	java.lang.String findErrorProperty(java.lang.String propertyName);
	java.lang.String formatErrorRecords();
	void visit(java.lang.Object visitor) throws java.lang.Exception;
	/**
	 * Returns the wrapped CoreException instance.
	 */
	CoreException unwrap();
}
