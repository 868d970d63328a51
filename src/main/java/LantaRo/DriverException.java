/*
 * Carries a CoreException as the SQLException this driver throws. The constructor takes the core's
 * message and code, sets no SQL state and makes the core the cause. Each question about error
 * sources, codes, properties or records, and each visit, is passed on to that core.
 */
package LantaRo;

import XcoreXcloudantX260X9655.CoreException;
import cdata.jdbc.cloudant.IDriverSQLException;

/**
 * The SQLException this driver throws: it wraps a CoreException, whose records describe the failure.
 */
public class DriverException extends java.sql.SQLException implements IDriverSQLException {
	private final CoreException core;

	public DriverException(CoreException core) {
		super(core.getMessage(), null, core.getCode(), core);
		this.core = core;
	}

	public boolean containsErrorSource(String source) {
		return core.containsErrorSource(source);
	}

	public int getErrorCodeFromSource(String source) {
		return core.getErrorCodeFromSource(source);
	}

	public boolean containsErrorCode(int code) {
		return core.containsErrorCode(code);
	}

	public String findErrorProperty(String propertyName) {
		return core.findErrorProperty(propertyName);
	}

	public String formatErrorRecords() {
		return core.formatErrorRecords();
	}

	public void visit(Object visitor) throws Exception {
		core.visit(visitor);
	}

	public CoreException unwrap() {
		return core;
	}
}
