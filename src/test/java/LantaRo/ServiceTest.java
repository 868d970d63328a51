/*
 * Shared base for the tests. It reads the service address and credentials from the environment
 * once and builds connection URLs with Basic authentication. Its helpers make a fresh database,
 * post documents straight to the service over HTTP, and turn a query or a result set into plain
 * Java lists. The static block fails class loading when CLOUDANT_URL is unset, so no test runs
 * without a service.
 */
package LantaRo;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import XcoreXcloudantX260X9655.ConnectionProperties;

/**
 * Base of the tests that run against the stand-ins that stubs/serve starts and names in the
 * environment.
 */
abstract class ServiceTest {
	static final String URL = System.getenv("CLOUDANT_URL");
	static final String USER = System.getenv("CLOUDANT_USER");
	static final String PASSWORD = System.getenv("CLOUDANT_PASSWORD");
	static final String API_KEY = System.getenv("CLOUDANT_APIKEY");

	static {
		if (URL == null) {
			throw new IllegalStateException("Run the tests through stubs/serve, which starts the stand-ins.");
		}
		// The IAM endpoint reaches the driver as a JVM-wide system property, set before any
		// connection is made. IAM_URL must be set too, since System.setProperty refuses a null
		// value.
		System.setProperty(ConnectionProperties.IAM_URL_PROPERTY, System.getenv("IAM_URL"));
	}

	static String basicUrl(String settings) {
		// settings is appended last after a semicolon, so an empty string adds nothing and callers
		// can add to the Basic settings.
		return "jdbc:cloudant:URL=" + URL + ";AuthScheme=Basic;User=" + USER + ";Password=" + PASSWORD + ";" + settings;
	}

	static Connection connect(String settings) throws SQLException {
		return DriverManager.getConnection(basicUrl(settings));
	}

	/**
	 * Creates a new database through Sys_Tables and posts these JSON documents to it.
	 */
	static String database(String... documents) throws Exception {
		// A random UUID with its hyphens removed gives each call its own database, so tests do not
		// see each other's documents.
		String name = "db" + UUID.randomUUID().toString().replace("-", "");
		try (Connection c = connect("")) {
			// The database is created through the driver's Sys_Tables insert, and that connection
			// is closed before any document is posted.
			c.createStatement().executeUpdate("INSERT INTO Sys_Tables (TableName) VALUES ('" + name + "')");
		}
		for (String document : documents) {
			post(name, document);
		}
		return name;
	}

	static void post(String db, String document) throws Exception {
		// Documents go to the service directly, not through the driver, so a connection's cached
		// column list does not learn of them. The metadata-cache test relies on this.
		String credentials = Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
		HttpRequest request = HttpRequest.newBuilder(URI.create(URL + "/" + db)).header("Authorization", "Basic " + credentials)
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(document)).build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		// Any status of 300 or more, redirects included, fails the helper with the response body
		// as the message.
		if (response.statusCode() >= 300) {
			throw new IllegalStateException(response.body());
		}
	}

	/**
	 * Runs a query and gives its rows, each value by getObject.
	 */
	static List<List<Object>> query(Connection c, String sql) throws SQLException {
		try (Statement statement = c.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			List<List<Object>> rows = new ArrayList<List<Object>>();
			while (rs.next()) {
				List<Object> row = new ArrayList<Object>();
				// getObject keeps the driver's types, so callers compare rows against Integer,
				// Boolean, Double and String values.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		}
	}

	static List<String> columnNames(ResultSet rs) throws SQLException {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			names.add(rs.getMetaData().getColumnName(i));
		}
		return names;
	}
}
