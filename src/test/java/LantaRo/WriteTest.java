/*
 * Checks writing through SQL: INSERT, UPDATE and DELETE on databases, and creating and dropping
 * databases through Sys_Tables. It also covers ReadOnly mode and how a service error or a redirect
 * on a write reaches the caller. Each test makes its own database, so update counts start from the
 * documents given there.
 */
package LantaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class WriteTest extends ServiceTest {
	@Test
	void insertRebuildsNestedObjectsAndNewFieldsAppear() throws Exception {
		String db = database("{\"_id\":\"old\",\"name\":\"Old\"}");
		try (Connection c = connect("")) {
			// The first SELECT caches _id, _rev and name, yet the new columns from the insert must
			// be readable right afterwards.
			assertEquals(List.of("_id", "_rev", "name"), columnNames(c.createStatement().executeQuery("SELECT * FROM " + db)));
			// address.city is written as a field of a nested object, and '' inside a literal
			// stands for one quote. The NULL value for note is accepted, and the count is one
			// document.
			int count = c.createStatement().executeUpdate("INSERT INTO " + db + " (_id, name, address.city, age, active, note) VALUES ('p1', 'Ann''s', 'Oslo', 30, TRUE, NULL)");
			assertEquals(1, count);
			// Values come back typed as written: 30 as a number and TRUE as a boolean.
			assertEquals(List.of(List.of("Ann's", "Oslo", 30, true)), query(c, "SELECT name, address.city, age, active FROM " + db + " WHERE _id = 'p1'"));
			// The insert succeeds without _id, and the new document is then found by its name.
			c.createStatement().executeUpdate("INSERT INTO " + db + " (name) VALUES ('Generated')");
			assertEquals(1, query(c, "SELECT _id FROM " + db + " WHERE name = 'Generated'").size());
		}
	}

	@Test
	void updateAndDeleteReturnCounts() throws Exception {
		String db = database("{\"_id\":\"1\",\"kind\":\"a\",\"n\":1}", "{\"_id\":\"2\",\"kind\":\"a\",\"n\":2}", "{\"_id\":\"3\",\"kind\":\"b\",\"n\":3}");
		try (Connection c = connect("")) {
			Statement statement = c.createStatement();
			// The count is the number of documents changed, here the two of kind a. extra.flag
			// creates a nested object that did not exist before.
			assertEquals(2, statement.executeUpdate("UPDATE " + db + " SET n = 10, extra.flag = TRUE WHERE kind = 'a'"));
			assertEquals(List.of(List.of("1", true), List.of("2", true)), query(c, "SELECT _id, extra.flag FROM " + db + " WHERE n = 10"));
			assertEquals(1, statement.executeUpdate("UPDATE " + db + " SET kind = 'c' WHERE _id = '3'"));
			// After document 3 became kind c, no document is kind b, so the count is 0. The DELETE
			// without WHERE later removes the one document left.
			assertEquals(0, statement.executeUpdate("DELETE FROM " + db + " WHERE kind = 'b'"));
			assertEquals(2, statement.executeUpdate("DELETE FROM " + db + " WHERE kind = 'a'"));
			assertEquals(List.of(List.of("3", "c")), query(c, "SELECT _id, kind FROM " + db));
			assertEquals(1, statement.executeUpdate("DELETE FROM " + db));
			assertEquals(List.of(), query(c, "SELECT * FROM " + db));
		}
		// A field named Table filters like any other, and an array element is set within its array.
		String tables = database("{\"_id\":\"t\",\"table\":\"kitchen\",\"tags\":[\"a\",\"b\"]}", "{\"_id\":\"u\",\"table\":\"garden\"}");
		try (Connection c = connect("FlattenArrays=2")) {
			// table here is an ordinary field and not the Sys_Data Table input. The update sets
			// element 1 inside the tags array and keeps element 0.
			assertEquals(1, c.createStatement().executeUpdate("UPDATE " + tables + " SET tags.1 = 'z' WHERE table = 'kitchen'"));
			assertEquals(List.of(List.of("a", "z")), query(c, "SELECT tags.0, tags.1 FROM " + tables + " WHERE _id = 't'"));
			assertEquals(1, c.createStatement().executeUpdate("DELETE FROM " + tables + " WHERE table = 'kitchen'"));
			assertEquals(List.of(List.of("u")), query(c, "SELECT _id FROM " + tables));
		}
	}

	@Test
	void sysTablesCreatesAndDropsDatabases() throws Exception {
		// nanoTime keeps the name apart from databases made by earlier runs.
		String db = "made" + System.nanoTime();
		try (Connection c = connect("")) {
			Statement statement = c.createStatement();
			// execute returns false for an insert, and the count is then read with getUpdateCount.
			assertFalse(statement.execute("INSERT INTO Sys_Tables (TableName) VALUES ('" + db + "')"));
			assertEquals(1, statement.getUpdateCount());
			assertEquals(1, query(c, "SELECT * FROM Sys_Tables WHERE TableName = '" + db + "'").size());
			assertEquals(1, statement.executeUpdate("DELETE FROM Sys_Tables WHERE TableName = '" + db + "'"));
			assertEquals(0, query(c, "SELECT * FROM Sys_Tables WHERE TableName = '" + db + "'").size());
			// The column name is matched without regard to case.
			assertEquals(1, statement.executeUpdate("INSERT INTO Sys_Tables (tablename) VALUES ('" + db + "')"));
			assertEquals(1, statement.executeUpdate("DELETE FROM Sys_Tables WHERE tablename = '" + db + "'"));
		}
	}

	@Test
	void readOnlyRefusesEveryWrite() throws Exception {
		String db = database("{\"_id\":\"1\"}");
		// Every write is refused with a message naming read-only, including creating a database.
		// The document count stays one.
		try (Connection c = connect("ReadOnly=true")) {
			assertTrue(c.isReadOnly());
			for (String sql : new String[] { "INSERT INTO " + db + " (a) VALUES (1)", "UPDATE " + db + " SET a = 1", "DELETE FROM " + db,
					"INSERT INTO Sys_Tables (TableName) VALUES ('x')" }) {
				SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate(sql));
				assertTrue(e.getMessage().contains("read-only"), e.getMessage());
			}
			assertEquals(1, query(c, "SELECT * FROM " + db).size());
		}
	}

	@Test
	void writeToMissingDatabaseCarriesTheServiceError() throws Exception {
		try (Connection c = connect("")) {
			// The service's 404 becomes the error code, and its not_found error appears in the
			// message.
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("INSERT INTO nosuchdb (a) VALUES (1)"));
			assertEquals(404, e.getErrorCode());
			assertTrue(e.getMessage().contains("not_found"), e.getMessage());
		}
		// A redirect is no success: the document was not written.
		HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		moved.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", "https://127.0.0.1/");
			exchange.sendResponseHeaders(301, -1);
			exchange.close();
		});
		moved.start();
		try (Connection c = java.sql.DriverManager.getConnection("jdbc:cloudant:URL=http://127.0.0.1:" + moved.getAddress().getPort() + ";AuthScheme=Basic;User=u;Password=p")) {
			assertEquals(301, assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("INSERT INTO x (a) VALUES (1)")).getErrorCode());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			moved.stop(0);
		}
	}
}
