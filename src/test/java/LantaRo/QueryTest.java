/*
 * Checks reading through SELECT: how documents become flat typed rows and how connection settings
 * change detection and flattening. It also covers the Sys_ system tables, the authentication
 * schemes, schema files under Location, and the registry of built-in schema definitions.
 * createPeople builds one shared database once for the class, with two data documents and one
 * design document. The design document never appears as a row, which is why row counts are two.
 */
package LantaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cdata.jdbc.cloudant.CloudantResultSet;
import cdata.jdbc.cloudant.CloudantResultSetMetaData;
import cdata.jdbc.cloudant.CloudantStatement;

class QueryTest extends ServiceTest {
	/**
	 * Name of the shared database, set once by createPeople before any test and only read
	 * afterwards.
	 */
	static String people;

	@BeforeAll
	static void createPeople() throws Exception {
		people = database("{\"_id\":\"a\",\"name\":\"Ann\",\"age\":30,\"score\":1.5,\"active\":true,\"address\":{\"city\":\"Oslo\",\"zip\":\"0150\"},\"tags\":[\"x\",\"y\",\"z\"]}",
				"{\"_id\":\"b\",\"name\":\"Bob\",\"age\":40,\"score\":2,\"active\":false,\"address\":{\"city\":\"Rome\"},\"tags\":[\"q\"]}",
				"{\"_id\":\"_design/d\",\"views\":{}}");
	}

	@Test
	void selectFlattensDocumentsIntoTypedRows() throws Exception {
		// FlattenArrays=2 turns the first two array elements into tags.0 and tags.1, so Ann's
		// third tag gets no column. Pagesize=1 makes the documents arrive one per page, so the
		// scan has to go on over several pages.
		try (Connection c = connect("FlattenArrays=2;Pagesize=1")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT * FROM " + people);
			assertTrue(rs instanceof CloudantResultSet && rs.getStatement() instanceof CloudantStatement);
			assertTrue(rs.getMetaData() instanceof CloudantResultSetMetaData);
			// Nested object fields become dotted columns. address.zip is a column because Ann has
			// one, though Bob does not.
			assertEquals(List.of("_id", "_rev", "name", "age", "score", "active", "address.city", "address.zip", "tags.0", "tags.1"), columnNames(rs));
			// Column types follow the values: 30 gives INTEGER, 1.5 gives DOUBLE and true gives
			// BOOLEAN. _rev is read-only.
			assertEquals(Types.INTEGER, rs.getMetaData().getColumnType(4));
			assertEquals(Types.DOUBLE, rs.getMetaData().getColumnType(5));
			assertEquals(Types.BOOLEAN, rs.getMetaData().getColumnType(6));
			assertTrue(rs.getMetaData().isReadOnly(2));
			assertTrue(rs.next());
			// Column labels are matched without regard to case.
			assertEquals("Ann", rs.getString("NAME"));
			assertEquals(30, rs.getObject("age"));
			assertEquals("y", rs.getString("tags.1"));
			assertTrue(rs.next());
			// Bob's score of 2 is read as a double because the column is DOUBLE, and his missing
			// zip reads as SQL null.
			assertEquals(2.0, rs.getDouble("score"));
			assertEquals(null, rs.getString("address.zip"));
			assertTrue(rs.wasNull());
			assertFalse(rs.next());
			// A dotted column name can be put in brackets in SQL, and both conditions must hold,
			// which leaves only Bob.
			assertEquals(List.of(List.of("Bob", "Rome")), query(c, "SELECT name, [address.city] FROM " + people + " WHERE age = 40 AND active = FALSE"));
		}
		// With FlattenObjects=false, objects and arrays come back as JSON text, and MaxRows=1
		// stops after Ann's row.
		try (Connection c = connect("MaxRows=1;FlattenObjects=false")) {
			assertEquals(List.of(List.of("{\"city\":\"Oslo\",\"zip\":\"0150\"}", "[\"x\",\"y\",\"z\"]")), query(c, "SELECT address, tags FROM " + people));
		}
	}

	@Test
	void typeDetectionNoneGivesStrings() throws Exception {
		// With detection off, every column is VARCHAR and 30 comes back as the string "30".
		try (Connection c = connect("TypeDetectionScheme=None")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT age FROM " + people + " WHERE name = 'Ann'");
			assertEquals(Types.VARCHAR, rs.getMetaData().getColumnType(1));
			assertTrue(rs.next());
			assertEquals("30", rs.getObject(1));
		}
	}

	@Test
	void rowScanDepthCountsDataDocumentsOnly() throws Exception {
		// Rex has no legs field and Tom does. With RowScanDepth=1 only one data document is
		// scanned, so legs is missed, while depth 2 finds it. The design document does not count
		// toward the depth.
		String pets = database("{\"_id\":\"a\",\"name\":\"Rex\"}", "{\"_id\":\"b\",\"name\":\"Tom\",\"legs\":4}", "{\"_id\":\"_design/d\",\"views\":{}}");
		try (Connection c = connect("RowScanDepth=1;Pagesize=1")) {
			assertEquals(List.of("_id", "_rev", "name"), columnNames(c.createStatement().executeQuery("SELECT * FROM " + pets)));
		}
		try (Connection c = connect("RowScanDepth=2")) {
			assertEquals(List.of("_id", "_rev", "name", "legs"), columnNames(c.createStatement().executeQuery("SELECT * FROM " + pets)));
		}
	}

	@Test
	void sysDataReadsTheDatabaseFromItsTableInput() throws Exception {
		try (Connection c = connect("")) {
			// Sys_Data takes the database name as its Table input, and other conditions filter as
			// usual. Without Table, the error names the missing input.
			assertEquals(List.of(List.of("a", "Ann"), List.of("b", "Bob")), query(c, "SELECT _id, name FROM Sys_Data WHERE Table = '" + people + "'"));
			assertEquals(List.of(List.of("b", "Bob")), query(c, "SELECT _id, name FROM Sys_Data WHERE Table = '" + people + "' AND name = 'Bob'"));
			SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT * FROM Sys_Data"));
			assertTrue(e.getMessage().contains("Table"), e.getMessage());
		}
	}

	@Test
	void systemTablesDescribeTheService() throws Exception {
		try (Connection c = connect("")) {
			// New databases are listed with type TABLE, and DocumentRevisions is not listed there.
			assertTrue(query(c, "SELECT TableName, TableType FROM Sys_Tables").contains(List.of(people, "TABLE")));
			assertFalse(query(c, "SELECT TableName FROM Sys_Tables").contains(List.of("DocumentRevisions")));
			List<List<Object>> columns = query(c, "SELECT ColumnName, IsKey, SystemDataType FROM Sys_TableColumns WHERE TableName = '" + people + "'");
			// _id comes first and is the key, and nested fields keep their dotted names with type
			// string.
			assertEquals(List.of("_id", true, "string"), columns.get(0));
			assertTrue(columns.contains(List.of("address.city", false, "string")));
			// The only index reported is _all_docs on _id, marked primary.
			assertEquals(List.of(List.of("_all_docs", "_id", true)), query(c, "SELECT IndexName, ColumnName, IsPrimary FROM Sys_Indexes WHERE TableName = '" + people + "'"));
			// Sys_Connect returns no rows when the connect works. The tests use it as a query
			// whose only effect is to call the service.
			assertEquals(List.of(), query(c, "SELECT * FROM Sys_Connect"));
		}
		// Tables limits Sys_Tables to the named database.
		try (Connection c = connect("Tables=" + people)) {
			assertEquals(List.of(List.of(people)), query(c, "SELECT TableName FROM Sys_Tables WHERE TableType = 'TABLE'"));
		}
	}

	@Test
	void authSchemesReachTheServiceOrNameWhatIsMissing() throws Exception {
		String base = "jdbc:cloudant:URL=" + URL + ";";
		// Without AuthScheme, an ApiKey alone is enough to query.
		try (Connection c = java.sql.DriverManager.getConnection(base + "ApiKey=" + API_KEY)) {
			assertEquals(2, query(c, "SELECT _id FROM " + people).size());
		}
		try (Connection c = java.sql.DriverManager.getConnection(base + "AuthScheme=OAuth;InitiateOAuth=GETANDREFRESH;ApiKey=" + API_KEY)) {
			assertEquals(2, query(c, "SELECT _id FROM " + people).size());
		}
		// Each pair holds extra settings and a text the error must contain: a status for a refused
		// key or password, or the name of the missing setting.
		String[][] failures = { { "ApiKey=wrong", "400" }, { "", "ApiKey" }, { "AuthScheme=OAuth", "OAuthAccessToken" },
				{ "AuthScheme=OAuth;InitiateOAuth=GETANDREFRESH;ApiKey=wrong", "400" }, { "AuthScheme=Basic;User=" + USER, "Password" },
				{ "AuthScheme=Basic;User=" + USER + ";Password=wrong", "401" } };
		for (String[] failure : failures) {
			// The connect succeeds in each case, and the failure only shows at the first query.
			try (Connection c = java.sql.DriverManager.getConnection(base + failure[0])) {
				SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT * FROM Sys_Connect"));
				assertTrue(e.getMessage().contains(failure[1]), e.getMessage());
			}
		}
	}

	@Test
	void schemaFileInLocationTakesPrecedence(@TempDir Path location) throws Exception {
		// The file is named after the database and declares only _id and a column Town# read from
		// address.city. SELECT * therefore gives just those two columns.
		Files.writeString(location.resolve(people + ".rsd"), "<api:script><api:info title=\"" + people + "\"><attr name=\"_id\" key=\"true\" />"
				+ "<attr name=\"Town#\" other:path=\"address.city\" /></api:info><api:script method=\"GET\"><api:push op=\"cloudantadoSelect\" /></api:script></api:script>");
		try (Connection c = connect("Location=" + location)) {
			assertEquals(List.of(List.of("a", "Oslo"), List.of("b", "Rome")), query(c, "SELECT * FROM " + people));
		}
	}

	@Test
	void unsupportedStatementIsRefused() throws Exception {
		try (Connection c = connect("")) {
			SQLException e = assertThrows(SQLException.class, () -> query(c, "DROP TABLE " + people));
			assertTrue(e.getMessage().startsWith("Unsupported statement"), e.getMessage());
		}
	}

	@Test
	void schemaRegistryServesTheEngineScripts() throws Exception {
		// Lookups ignore case in both the schema name and the definition name.
		assertTrue(CloudantSchema.isRegistered("cloudant"));
		assertTrue(List.of(CloudantSchema.forName("Cloudant").getDefinitionNames()).contains("SYS_DATA.RSD"));
		assertTrue(CloudantSchema.getCloudant().hasDefinition("sys_tables.rsd"));
		// The first metadata row starts with VIEW.
		assertEquals("VIEW", CloudantSchema.getCloudant().getMetadata().get(0)[0]);
		// An unknown schema name gives an empty schema rather than an error: no definition names,
		// null for a definition and empty metadata.
		CloudantSchema unknown = CloudantSchema.forName("Other");
		assertEquals(0, unknown.getDefinitionNames().length);
		assertEquals(null, unknown.getDefinition("SYS_DATA.RSD"));
		assertTrue(unknown.getMetadata().isEmpty());
	}
}
