/*
 * Checks how errors reach JDBC callers. Each SQLException here can be cast to IDriverSQLException,
 * which exposes the error records behind it by source name, code and property. The records come
 * from three places: a SQL function given the wrong arguments, an HTTP refusal from the service,
 * and a connection setting name that is not known.
 */
package LantaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import XcoreXcloudantX260X9655.CoreException;
import cdata.jdbc.cloudant.IDriverSQLException;

class ErrorTest extends ServiceTest {
	@Test
	void reverseEvaluatesEachRow() throws Exception {
		// One document has a name and the other has null, so REVERSE is checked both on a value
		// and on a null.
		String db = database("{\"_id\":\"1\",\"name\":\"abc\"}", "{\"_id\":\"2\",\"name\":null}");
		try (Connection c = connect("")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT _id, REVERSE(name) FROM " + db);
			// The label of the function column is the call text itself.
			assertEquals("REVERSE(name)", rs.getMetaData().getColumnLabel(2));
			assertTrue(rs.next());
			assertEquals("cba", rs.getString(2));
			assertTrue(rs.next());
			assertEquals(null, rs.getString(2));
			assertTrue(rs.wasNull());
			// Two arguments are refused with the function's own message, and the record's source
			// is the function name.
			SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT REVERSE(name, _id) FROM " + db));
			assertEquals("You must set one parameter.", e.getMessage());
			assertTrue(((IDriverSQLException) e).containsErrorSource("reverse"));
		}
	}

	@Test
	void serviceErrorsCarryTheirRecords() throws Exception {
		// The connect succeeds despite the wrong password. The failure appears only when querying
		// Sys_Connect makes the first service call.
		try (Connection c = DriverManager.getConnection("jdbc:cloudant:URL=" + URL + ";AuthScheme=Basic;User=" + USER + ";Password=wrong")) {
			SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT * FROM Sys_Connect"));
			IDriverSQLException details = (IDriverSQLException) e;
			assertTrue(details.containsErrorSource("http"));
			assertEquals(401, details.getErrorCodeFromSource("http"));
			// A source with no record gives -1.
			assertEquals(-1, details.getErrorCodeFromSource("reverse"));
			assertTrue(details.containsErrorCode(401));
			// error and reason are fields of the service's JSON error body, carried as properties
			// of the record.
			assertEquals("unauthorized", details.findErrorProperty("error"));
			assertTrue(details.formatErrorRecords().startsWith("http (401) message="), details.formatErrorRecords());
			assertTrue(details.unwrap() instanceof CoreException);
			List<CoreException.Record> records = new ArrayList<CoreException.Record>();
			details.visit((Consumer<CoreException.Record>) records::add);
			assertEquals("Name or password is incorrect.", records.get(0).properties.get("reason"));
			// visit accepts a Consumer of records, and any other object is refused with
			// IllegalArgumentException.
			assertThrows(IllegalArgumentException.class, () -> details.visit("not a visitor"));
		}
	}

	@Test
	void settingNameErrorsCarryTheirRecords() {
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:cloudant:NoSuchSetting=1"));
		IDriverSQLException details = (IDriverSQLException) e;
		assertTrue(details.containsErrorSource("property"));
		assertFalse(details.containsErrorSource("http"));
		// The setting-name record exists and has code 0, unlike the -1 given for a source with no
		// record.
		assertEquals(0, details.getErrorCodeFromSource("property"));
	}
}
