package LantaRo;

import XcoreXcloudantX260X9655.cnb;
import cdata.jdbc.cloudant.IDriverSQLException;

/**
 * The SQLException this driver throws: it wraps the core exception cnb, whose records describe the
 * failure.
 */
public class DriverException extends java.sql.SQLException implements IDriverSQLException {
	private final cnb core;

	public DriverException(cnb core) {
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

	public cnb unwrap() {
		return core;
	}
}
