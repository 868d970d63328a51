package LantaRo;

import java.sql.SQLException;
import java.text.MessageFormat;

import XcoreXcloudantX260X9655.CoreException;

public class Errors {
	/**
	 * An error with one record from source; message may hold {0}-style places for args.
	 */
	public static DriverException create(String source, String message, Object[] args) {
		String text = args.length == 0 ? message : MessageFormat.format(message, args);
		return new DriverException(new CoreException(source, 0, text, null));
	}

	/**
	 * Thrown by the JDBC methods that the driver does not implement.
	 */
	public static <T> T notSupported() throws SQLException {
		throw create("jdbc", "The driver does not support this operation.", new Object[0]);
	}
}
