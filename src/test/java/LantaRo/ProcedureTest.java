/*
 * Runs the driver's stored procedures through EXEC or EXECUTE against databases made by
 * ServiceTest.database. The procedures read an old revision of a document, write a schema file
 * that a later connection reads back through Location, get and refresh OAuth tokens, and clear the
 * cached column list. The licence procedures are also run. The last test checks that a missing
 * required input or an unknown procedure is reported by name.
 */
package LantaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cdata.jdbc.cloudant.CloudantSPResultSet;

class ProcedureTest extends ServiceTest {
	@Test
	void getDocumentOnRevisionGivesTheOldDocument() throws Exception {
		String db = database("{\"_id\":\"d\",\"name\":\"first\"}");
		try (Connection c = connect("")) {
			// The first revision is read before the update so that the procedure can be asked for
			// the document as it was.
			String firstRevision = (String) query(c, "SELECT _rev FROM " + db).get(0).get(0);
			c.createStatement().executeUpdate("UPDATE " + db + " SET name = 'second'");
			// Procedure results come back as a CloudantSPResultSet whose columns are the old
			// document's fields.
			ResultSet rs = c.createStatement().executeQuery("EXEC GetDocumentOnRevision DatabaseName = '" + db + "', DocumentId = 'd', RevisionId = '" + firstRevision + "'");
			assertTrue(rs instanceof CloudantSPResultSet);
			assertTrue(rs.next());
			assertEquals("first", rs.getString("name"));
			assertEquals(firstRevision, rs.getString("_rev"));
		}
	}

	@Test
	void createSchemaWritesAFileThatLocationThenUses(@TempDir Path location) throws Exception {
		String db = database("{\"_id\":\"a\",\"address\":{\"city\":\"Oslo\"},\"n\":1}");
		try (Connection c = connect("")) {
			Path file = location.resolve(db + ".rsd");
			// With FileName, the procedure writes the file and returns one row of true and a null
			// second column. Nested fields are flattened with their path kept, and by default
			// address.city becomes addresscity.
			assertEquals(List.of(Arrays.asList("true", null)), query(c, "EXECUTE CreateSchema TableName = '" + db + "', FileName = '" + file + "'"));
			assertTrue(Files.readString(file).contains("name=\"addresscity\" xs:type=\"string\" path=\"address.city\""));
			// Without FileName, the script comes back Base64-encoded in the second column instead.
			// SimplifyNames=false keeps the dotted name.
			List<List<Object>> data = query(c, "EXEC CreateSchema TableName = '" + db + "', SimplifyNames = false");
			String script = new String(Base64.getDecoder().decode((String) data.get(0).get(1)), StandardCharsets.UTF_8);
			assertTrue(script.contains("name=\"address.city\"") && script.contains("<push op=\"cloudantadoUpdate\" />"), script);
		}
		// With Location set, the connection uses the file's columns and names, so SELECT * gives
		// addresscity. An insert through that name is stored at address.city, as the plain
		// connection afterwards shows.
		try (Connection c = connect("Location=" + location)) {
			ResultSet rs = c.createStatement().executeQuery("SELECT * FROM " + db);
			assertEquals(List.of("_id", "_rev", "addresscity", "n"), columnNames(rs));
			assertEquals(List.of(List.of("Oslo", 1)), query(c, "SELECT addresscity, n FROM " + db));
			c.createStatement().executeUpdate("INSERT INTO " + db + " (_id, addresscity) VALUES ('b', 'Rome')");
		}
		try (Connection c = connect("")) {
			assertEquals(List.of(List.of("Rome")), query(c, "SELECT address.city FROM " + db + " WHERE _id = 'b'"));
		}
	}

	@Test
	void oauthProceduresGetAndRefreshTokens() throws Exception {
		try (Connection c = connect("ApiKey=" + API_KEY)) {
			// By the positions read here, the row holds the access token, the refresh token and
			// the expiry in seconds.
			List<Object> token = query(c, "EXEC GetOAuthAccessToken").get(0);
			assertEquals("3600", token.get(2));
			List<Object> refreshed = query(c, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + token.get(1) + "'").get(0);
			assertNotEquals(token.get(0), refreshed.get(0));
			// A refresh token works once, so reusing it after the refresh fails.
			assertThrows(SQLException.class, () -> query(c, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + token.get(1) + "'"));
		}
	}

	@Test
	void clearMetadataCacheMakesTheNextSelectScanAgain() throws Exception {
		String db = database("{\"_id\":\"1\",\"a\":1}");
		try (Connection c = connect("")) {
			// The first SELECT caches the column list. A document posted afterwards with a new
			// field b does not change it until SYS_CLEARMETADATACACHE drops the cache for that
			// name. The rescan then lists b before a.
			assertEquals(List.of("_id", "_rev", "a"), columnNames(c.createStatement().executeQuery("SELECT * FROM " + db)));
			post(db, "{\"_id\":\"0\",\"b\":2}");
			assertEquals(List.of("_id", "_rev", "a"), columnNames(c.createStatement().executeQuery("SELECT * FROM " + db)));
			c.createStatement().execute("EXEC SYS_CLEARMETADATACACHE Name = '" + db + "'");
			assertEquals(List.of("_id", "_rev", "b", "a"), columnNames(c.createStatement().executeQuery("SELECT * FROM " + db)));
		}
	}

	@Test
	void licenceProceduresAreAlwaysRefused() throws Exception {
		try (Connection c = connect("")) {
			// Both licence procedures fail with the same refusal text whatever inputs they get.
			for (String sql : new String[] { "EXEC SYS_ACTIVATELICENSE ProductKey = 'k', FileLocation = 'f'",
					"EXEC SYS_INSTALLTRIALLICENSE Name = 'n', Email = 'e', FileLocation = 'f'" }) {
				SQLException e = assertThrows(SQLException.class, () -> query(c, sql));
				assertTrue(e.getMessage().contains("license was refused"), e.getMessage());
			}
		}
	}

	@Test
	void missingInputsAndUnknownProceduresAreNamed() throws Exception {
		try (Connection c = connect("")) {
			// ProductKey is left out, and the error names it.
			SQLException e = assertThrows(SQLException.class, () -> query(c, "EXEC SYS_ACTIVATELICENSE FileLocation = 'f'"));
			assertTrue(e.getMessage().contains("ProductKey"), e.getMessage());
			// The error for an unknown procedure names the procedure.
			e = assertThrows(SQLException.class, () -> query(c, "EXEC NoSuchProcedure"));
			assertTrue(e.getMessage().contains("NoSuchProcedure"), e.getMessage());
		}
	}
}
