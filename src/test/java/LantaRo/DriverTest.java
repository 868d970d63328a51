/*
 * Checks the driver's entry points end to end: which URL prefixes it accepts, how settings from
 * the URL, a Properties object and defaults are merged, what happens to unknown setting names, and
 * what getPropertyInfo reports. Each test reaches the driver either directly or through
 * DriverManager, against the service that ServiceTest reads from the environment. Two tests change
 * JVM-wide state, a system property and a static runtime key. They restore it in a finally block
 * so that later tests see the defaults.
 */
package LantaRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import XcoreXcloudantX260X9655.ConnectionProperties;

class DriverTest extends ServiceTest {
	@Test
	void acceptsBothPrefixesAndAliasesAndHonoursPrefixOnly() throws Exception {
		CloudantDriver driver = new CloudantDriver();
		// Prefix matching ignores case, so the mixed-case JDBC:Cloudant: form is accepted.
		assertTrue(driver.acceptsURL("JDBC:Cloudant:URL=x"));
		assertTrue(driver.acceptsURL("jdbc:cdata:cloudant:"));
		assertTrue(driver.acceptsURL("oda:jdbc:cloudant:"));
		// A doubled jdbc: is not one of the aliases, and an empty URL matches nothing.
		assertFalse(driver.acceptsURL("jdbc:jdbc:cloudant:"));
		assertFalse(driver.acceptsURL(""));
		assertThrows(SQLFeatureNotSupportedException.class, driver::getParentLogger);
		// The property is set after the driver was built, yet the driver honours it. With it set,
		// the bare jdbc:cloudant: form is refused while both alias forms stay accepted.
		System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
		try {
			assertFalse(driver.acceptsURL("jdbc:cloudant:"));
			assertTrue(driver.acceptsURL("jdbc:cdata:cloudant:"));
			assertTrue(driver.acceptsURL("oda:jdbc:cloudant:"));
		} finally {
			// Clearing the property in finally keeps this JVM-wide setting from changing how other
			// tests' URLs are matched.
			System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
		}
	}

	@Test
	void driverManagerConnectsWithUserAndPassword() throws Exception {
		String url = "jdbc:cloudant:URL=" + URL + ";AuthScheme=Basic;ConnectOnOpen=true";
		// With ConnectOnOpen=true, getConnection itself calls the service. A wrong password
		// therefore fails the connect, with the HTTP status 401 as the error code, even while
		// another connection with the right password is open.
		try (Connection c = DriverManager.getConnection(url, USER, PASSWORD)) {
			assertTrue(c instanceof cdata.jdbc.cloudant.CloudantConnection);
			// Another caller's wrong password is refused while this connection is open.
			assertEquals(401, assertThrows(SQLException.class, () -> DriverManager.getConnection(url, USER, "wrong")).getErrorCode());
		}
		// The refusal still holds after the good connection is closed, so a successful connect
		// leaves nothing that a later wrong password could reuse.
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url, USER, "wrong"));
		assertEquals(401, e.getErrorCode());
		// A pooled connect that fails its test leaves no configuration for the next connect to reuse.
		String pooled = url + ";UseConnectionPooling=true";
		// The pooled connect with the wrong password must fail. The next pooled connect with the
		// right password must succeed, so the failed attempt left no pooled configuration behind.
		assertThrows(SQLException.class, () -> DriverManager.getConnection(pooled, USER, "wrong"));
		DriverManager.getConnection(pooled, USER, PASSWORD).close();
	}

	@Test
	void urlSettingsWinOverPropertiesAndDefaultsFillTheRest() throws Exception {
		// Timeout is given both ways, and the URL's 30 wins over the 90 here. Max_Rows shows that
		// a property name written with an underscore still reaches MaxRows.
		Properties props = new Properties();
		props.put("Timeout", "90");
		props.put("Max_Rows", "5");
		// The URL shows the parsing rules. Spaces around names and values are trimmed, and a
		// single-quoted value may hold a semicolon. %APPDATA% is expanded, falling back to the
		// user's home when that variable is unset, and an unknown %variable% stays as written.
		try (Connection c = DriverManager.getConnection("jdbc:cloudant:URL=" + URL + "; Timeout = 30 ;Tables='a;b';Location=%APPDATA%/s;Other=%NO_SUCH_VARIABLE%", props)) {
			ConnectionProperties settings = c.unwrap(ConnectionProperties.class);
			assertEquals("30", settings.get("Timeout"));
			assertEquals("5", settings.get("MaxRows"));
			assertEquals("a;b", settings.get("Tables"));
			String appData = System.getenv("APPDATA");
			assertEquals((appData == null ? System.getProperty("user.home") : appData) + "/s", settings.get("Location"));
			assertEquals("%NO_SUCH_VARIABLE%", settings.get("Other"));
			// Settings named nowhere take their defaults, here RowScan and 1000.
			assertEquals("RowScan", settings.get("TypeDetectionScheme"));
			assertEquals("1000", settings.get("Pagesize"));
		}
	}

	@Test
	void unknownNamesAreRefusedUnlessNovalidation() throws Exception {
		// An unknown name fails the connect whether it comes from the URL or from Properties, and
		// the message gives it in lower case.
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:cloudant:URL=x;Bogus=1"));
		assertTrue(e.getMessage().contains("bogus"), e.getMessage());
		Properties props = new Properties();
		props.put("Nonsense", "1");
		e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:cloudant:URL=y", props));
		assertTrue(e.getMessage().contains("nonsense"), e.getMessage());
		// The novalidation: marker turns the check off. The unknown setting is then kept and is
		// readable under its lower-case name.
		try (Connection c = DriverManager.getConnection("jdbc:cloudant:novalidation:URL=x;Bogus=1")) {
			assertEquals("1", c.unwrap(ConnectionProperties.class).get("bogus"));
		}
	}

	@Test
	void configFormSetsDriverConfigOnly() throws Exception {
		// The config: form forces DriverConfigOnly to true, even though the URL sets it to false.
		try (Connection c = DriverManager.getConnection("jdbc:cdata:cloudant:config:URL=x;DriverConfigOnly=false")) {
			assertEquals("true", c.unwrap(ConnectionProperties.class).get("DriverConfigOnly"));
		}
	}

	@Test
	void runtimeKeyFillsOnlyAnEmptyRtk() throws Exception {
		// runtimeKey is static, so every connection in the JVM sees it. It only fills an RTK given
		// as empty, and an RTK with a value keeps its own. It is reset to null in finally so that
		// other tests connect without it.
		CloudantDriver.runtimeKey = "shared";
		try (Connection empty = DriverManager.getConnection("jdbc:cloudant:URL=x;RTK=");
				Connection own = DriverManager.getConnection("jdbc:cloudant:URL=x;RTK=mine")) {
			assertEquals("shared", empty.unwrap(ConnectionProperties.class).get("RTK"));
			assertEquals("mine", own.unwrap(ConnectionProperties.class).get("RTK"));
		} finally {
			CloudantDriver.runtimeKey = null;
		}
	}

	@Test
	void closingLetsNewPropertiesTakeEffect() throws Exception {
		// With pooling on, the first connection is closed before the second connect. The second
		// connection therefore reports the changed Pagesize 8 rather than a pooled 7.
		String url = "jdbc:cloudant:URL=x;UseConnectionPooling=true";
		Properties props = new Properties();
		props.put("Pagesize", "7");
		DriverManager.getConnection(url, props).close();
		props.put("Pagesize", "8");
		try (Connection c = DriverManager.getConnection(url, props)) {
			assertEquals("8", c.unwrap(ConnectionProperties.class).get("Pagesize"));
		}
	}

	@Test
	void propertyInfoReportsUrlValuesAndAliasDefinitions() throws Exception {
		// Names in the URL are matched without regard to case (user, AUTHSCHEME), and their values
		// fill the matching entries. Here the user entry's name carries a trailing space, which
		// the filter must match exactly.
		DriverPropertyInfo[] infos = new CloudantDriver().getPropertyInfo("jdbc:cloudant:user=Bob;AUTHSCHEME=Basic", null);
		DriverPropertyInfo user = Arrays.stream(infos).filter(i -> i.name.equals("User ")).findFirst().get();
		DriverPropertyInfo scheme = Arrays.stream(infos).filter(i -> i.name.equals("AuthScheme")).findFirst().get();
		assertEquals("Bob", user.value);
		assertEquals("Basic", scheme.value);
		// AuthScheme offers three choices.
		assertEquals(3, scheme.choices.length);
		DriverPropertyInfo[] upper = new CloudantDriver().getPropertyInfo("JDBC:CLOUDANT:User=Bob", null);
		assertEquals("Bob", Arrays.stream(upper).filter(i -> i.name.equals("User ")).findFirst().get().value);
		Properties given = new Properties();
		given.put("AuthScheme", "Basic");
		DriverPropertyInfo[] named = new CloudantDriver().getPropertyInfo("jdbc:cloudant:URL=x", given);
		assertEquals("Basic", Arrays.stream(named).filter(i -> i.name.equals("AuthScheme")).findFirst().get().value);
		// The config: and novalidation: markers are both skipped before the settings are read, so
		// URL still gets x.
		DriverPropertyInfo[] marked = new CloudantDriver().getPropertyInfo("jdbc:cdata:cloudant:config:novalidation:URL=x", null);
		assertEquals("x", Arrays.stream(marked).filter(i -> i.name.equals("URL")).findFirst().get().value);
		// Under the oda: alias the same number of entries comes back. The user entry there has no
		// trailing space in its name, is marked required, and ignores User=Bob, giving an empty
		// value and no choices.
		DriverPropertyInfo[] alias = new CloudantDriver().getPropertyInfo("oda:jdbc:cloudant:User=Bob", null);
		assertEquals(infos.length, alias.length);
		DriverPropertyInfo aliasUser = Arrays.stream(alias).filter(i -> i.name.equals("User")).findFirst().get();
		assertTrue(aliasUser.required);
		assertEquals("", aliasUser.value);
		assertNull(aliasUser.choices);
	}
}
