package LantaRo;

import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The part of a connection that connect completes after creating it.
 */
public interface ConnectionInitializer {
	void initialize(Driver driver, Properties props) throws SQLException;

	void setUrl(String url);
}
