package LantaRo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import XcoreXcloudantX260X9655.CoreException;

public class ConnectionHelper {
	private static final Pattern VARIABLE = Pattern.compile("%([^%;=]+)%");

	/**
	 * Expands %NAME% references to environment variables. An unset APPDATA stands for the user's
	 * home folder; any other unknown name stays as written.
	 */
	public static String resolve(String value) {
		Matcher m = VARIABLE.matcher(value);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String found = System.getenv(m.group(1));
			if (found == null && m.group(1).equalsIgnoreCase("APPDATA")) {
				found = System.getProperty("user.home");
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(found == null ? m.group() : found));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The ConnectionInitializer behind a connection of this driver.
	 */
	public static ConnectionInitializer unwrap(Connection connection) throws SQLException {
		return connection.unwrap(ConnectionInitializer.class);
	}

	/**
	 * e itself when it is an SQLException, else an SQLException with e's message and e as its cause.
	 */
	public static SQLException toSQLException(Exception e) {
		if (e instanceof SQLException) {
			return (SQLException) e;
		}
		CoreException core = e instanceof CoreException ? (CoreException) e : new CoreException(e.getClass().getSimpleName(), 0, e.getMessage() == null ? e.toString() : e.getMessage(), e);
		return new DriverException(core);
	}
}
