package LantaRo;

import java.sql.SQLException;
import java.util.Set;

/**
 * Common base of the drivers: the check that a connection setting name is one the driver knows.
 */
public abstract class BaseDriver {
	/**
	 * name is already normalised by the caller (lowercase, without spaces and underscores).
	 */
	protected void checkPropertyName(Set<String> known, String name) throws SQLException {
		if (!known.contains(name)) {
			throw Errors.create("property", "Unknown connection property: {0}", new Object[] { name });
		}
	}
}
