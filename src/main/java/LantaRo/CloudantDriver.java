/*
 * Implements a JDBC Driver for Cloudant URLs: it registers itself with DriverManager when the
 * class loads, decides which URLs it accepts, turns a URL plus caller Properties into a
 * CloudantConnection, and describes the connection properties it understands. acceptsURL, connect
 * and getPropertyInfo all look for the same prefix forms: jdbc:cdata:cloudant:, jdbc:cloudant:, or
 * either of these behind an entry of ProductRegistry.productNames and a colon. connect normalises
 * and checks the caller properties first, then resolves and parses the URL's settings string and
 * lays it over them, so a URL setting wins over a caller value with the same normalised name. The
 * merged tables go to ConnectionRegistry, and its ConnectionConfig builds the connection, which is
 * then initialised with the caller properties and the original URL. getPropertyInfo either copies
 * an alias's definitions or builds a fixed list of Cloudant properties whose values come from the
 * URL, from info, or from a built-in default.
 */
package LantaRo;

import cdata.jdbc.cloudant.CloudantConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class CloudantDriver extends BaseDriver implements Driver {
	/**
	 * Alias prefixes come from the registry's product name list. The loops in acceptsURL, connect
	 * and getPropertyInfo all start at index 1, so the name at index 0 is never tried as a prefix.
	 */
	private static final String[] productAliases = ProductRegistry.productNames;
	
	/**
	 * Static, so one value is shared by every CloudantDriver instance. connect reads it on each
	 * call and stores it under rtk only when the merged settings hold no rtk or an empty one;
	 * while it stays null that fallback does nothing.
	 */
	public static String runtimeKey = null;

	static {
		// Registering an instance at class load lets DriverManager find this driver as soon as the
		// class is initialised, for example through Class.forName. A SQLException from
		// registration becomes an ExceptionInInitializerError, so class initialisation fails
		// outright and the class is not left loaded but unregistered.
		try {
			DriverManager.registerDriver(new CloudantDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Does no work beyond BaseDriver's constructor. The static block calls it once for
	 * registration; any further instances behave the same and share runtimeKey.
	 */
	public CloudantDriver() throws SQLException {
		super();
		
	}

	/**
	 * Returns true for a non-null, non-empty URL that starts, in any case, with one of the
	 * accepted prefixes. The system property cdata.jdbc.useCDataPrefixOnly is read on every call
	 * and defaults to false; when true it turns off only the bare jdbc:cloudant: form, while
	 * alias-prefixed forms are accepted either way. Example: with the property true,
	 * jdbc:cloudant:abc is rejected, while JDBC:CDATA:CLOUDANT:abc lowercases to an accepted
	 * prefix and returns true.
	 */
	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// Boolean.parseBoolean yields true only for the text true in any case, so a value such as
		// yes or 1 leaves the short form enabled.
		boolean useCDataPrefixOnly = Boolean.parseBoolean(PropertyUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));

		// The null test must run before isEmpty, which would otherwise throw on a null URL.
		if(url != null && !url.isEmpty()) {
			// Lowercasing the local copy makes every prefix test case-insensitive on the URL side;
			// the alias entries are joined to the prefixes as they are stored.
			url = url.toLowerCase();
			
			// Example: jdbc:cloudant:abc passes this test unless the property read above is true,
			// in which case the alias loop below runs and, finding no alias prefix, the method
			// returns false.
			if (url.startsWith("jdbc:cdata:cloudant:") || (!useCDataPrefixOnly && url.startsWith("jdbc:cloudant:"))) {
				return true;
			}
			
			// Each alias is tried with both prefix forms joined by a colon, so an alias x yields
			// x:jdbc:cdata:cloudant: and x:jdbc:cloudant:; the first match returns at once.
			for(int i = 1; i < productAliases.length; i++) {
				if(url.startsWith(productAliases[i] + ":" + "jdbc:cdata:cloudant:") || url.startsWith(productAliases[i] + ":" + "jdbc:cloudant:")) {
					return true;
				}
			}
		}
		
		// Null, empty and unmatched URLs all end here with false, which connect turns into a null
		// connection.
		return false;
	}

	/**
	 * Builds a fresh list on every call, so changes a caller makes to the returned list never
	 * reach later calls. connect uses it twice: every entry joins the set that checkPropertyName
	 * is given, and each entry the caller supplied is copied into the merged settings without a
	 * default. The list is created raw-typed but only String entries are ever added, so returning
	 * it as ArrayList<String> holds.
	 */
	private static ArrayList<String> getKnownPropertyNames() {
		ArrayList knownPropertyNames = new ArrayList();
		
		// Every entry is already lowercase with no spaces or underscores, the form a normalised
		// key takes, so a normalised caller or URL name matches an entry directly.
		knownPropertyNames.add("allownormalizebitasbool");
		knownPropertyNames.add("allowreadonlycolumnsinupdate");
		knownPropertyNames.add("appendzerosuffixtodecimal");
		knownPropertyNames.add("booleanasbit");
		knownPropertyNames.add("booleancolumnsize");
		knownPropertyNames.add("cachecommandtimeout");
		knownPropertyNames.add("cachedbhaspoolingenabled");
		knownPropertyNames.add("cacheoptions");
		knownPropertyNames.add("cacheschema");
		knownPropertyNames.add("cachestatusconnection");
		knownPropertyNames.add("cachestatusprovider");
		knownPropertyNames.add("cachetransactionsize");
		knownPropertyNames.add("charset");
		knownPropertyNames.add("checkpromptmode");
		knownPropertyNames.add("class");
		knownPropertyNames.add("clientculture");
		knownPropertyNames.add("connecttimeout");
		knownPropertyNames.add("contentbidiformatstr");
		knownPropertyNames.add("convertdatetimetogmt");
		knownPropertyNames.add("culture");
		knownPropertyNames.add("customizeddefaultcatalogname");
		knownPropertyNames.add("customizeddefaultschemaname");
		knownPropertyNames.add("customizedlog");
		knownPropertyNames.add("database");
		knownPropertyNames.add("datestringformat");
		knownPropertyNames.add("datetimestringformat");
		knownPropertyNames.add("dbtable");
		knownPropertyNames.add("decimalroundingmode");
		knownPropertyNames.add("defaultbinarysize");
		knownPropertyNames.add("defaultcolumnsize");
		knownPropertyNames.add("defaultdecimalprecision");
		knownPropertyNames.add("defaultdecimalscale");
		knownPropertyNames.add("defaultlongvarcharcolumnsize");
		knownPropertyNames.add("defaulttimestampscale");
		knownPropertyNames.add("disabletelemetry");
		knownPropertyNames.add("driver");
		knownPropertyNames.add("driverconfigonly");
		knownPropertyNames.add("emptydatevalue");
		knownPropertyNames.add("enabledscripttypes");
		knownPropertyNames.add("enableexecspschemaonlyquery");
		knownPropertyNames.add("enableloosecriteriaevaluation");
		knownPropertyNames.add("enablemultipesyncs");
		knownPropertyNames.add("enablepowerbicriteriamodifier");
		knownPropertyNames.add("encalgo");
		knownPropertyNames.add("enciv");
		knownPropertyNames.add("enckey");
		knownPropertyNames.add("enckeylen");
		knownPropertyNames.add("excludeembeddedschemas");
		knownPropertyNames.add("executestoredprocforschema");
		knownPropertyNames.add("fetchsize");
		knownPropertyNames.add("hideconnectionstringinlog");
		knownPropertyNames.add("hidecustomerdatainexceptions");
		knownPropertyNames.add("hideproperties");
		knownPropertyNames.add("identifierquotestring");
		knownPropertyNames.add("ignoretypeerrors");
		knownPropertyNames.add("ignoretypes");
		knownPropertyNames.add("includespresultcolumns");
		knownPropertyNames.add("includesynonyms");
		knownPropertyNames.add("invariantdecimalstring");
		knownPropertyNames.add("jar");
		knownPropertyNames.add("javatruststorepassword");
		knownPropertyNames.add("javatruststorepath");
		knownPropertyNames.add("javatruststoreprovider");
		knownPropertyNames.add("javatruststoretype");
		knownPropertyNames.add("jdbcdriverclassname");
		knownPropertyNames.add("jdbcurl");
		knownPropertyNames.add("logprefix");
		knownPropertyNames.add("maxbinarysize");
		knownPropertyNames.add("maxkeycolumnsize");
		knownPropertyNames.add("maxprecision");
		knownPropertyNames.add("maxthreads");
		knownPropertyNames.add("metadatabidiformatstr");
		knownPropertyNames.add("metadatasources");
		knownPropertyNames.add("minimumdatetime");
		knownPropertyNames.add("oauthencryptkey");
		knownPropertyNames.add("odadriverclass");
		knownPropertyNames.add("odajndiname");
		knownPropertyNames.add("odapassword");
		knownPropertyNames.add("odapropertyconfigid");
		knownPropertyNames.add("odaurl");
		knownPropertyNames.add("odauser");
		knownPropertyNames.add("oemkey");
		knownPropertyNames.add("pli");
		knownPropertyNames.add("preferreddateformats");
		knownPropertyNames.add("preferredtimeformats");
		knownPropertyNames.add("preloaddatalocation");
		knownPropertyNames.add("prompt");
		knownPropertyNames.add("providerpermissions");
		knownPropertyNames.add("pwd");
		knownPropertyNames.add("query");
		knownPropertyNames.add("querycache");
		knownPropertyNames.add("queryenginemode");
		knownPropertyNames.add("refreshmetadataonschemadiscovery");
		knownPropertyNames.add("remarksreporting");
		knownPropertyNames.add("replaceinvaliddateswithnull");
		knownPropertyNames.add("replaceinvalidtypeswithnull");
		knownPropertyNames.add("replaceinvalidvalueswithnull");
		knownPropertyNames.add("replicateignoredeletederrors");
		knownPropertyNames.add("replicateinterval");
		knownPropertyNames.add("replicatestartdate");
		knownPropertyNames.add("reportmetadataexceptions");
		knownPropertyNames.add("returncatalog");
		knownPropertyNames.add("returnschema");
		knownPropertyNames.add("returnviewsastables");
		knownPropertyNames.add("schemacacheduration");
		knownPropertyNames.add("selectmethod");
		// Normalisation removes only spaces and underscores, so the dot here survives: a caller
		// key Serialization.Format normalises to serialization.format and matches this entry.
		knownPropertyNames.add("serialization.format");
		knownPropertyNames.add("setbigstringtryclob");
		knownPropertyNames.add("sqldbmsname");
		knownPropertyNames.add("sslcert");
		knownPropertyNames.add("supportaccesslinkedmode");
		knownPropertyNames.add("supportenhancedsql");
		knownPropertyNames.add("supportnativedatatype");
		knownPropertyNames.add("supportscatalogsintabledefinitions");
		knownPropertyNames.add("supportsschemasintabledefinitions");
		knownPropertyNames.add("testpooledconnection");
		knownPropertyNames.add("throwskeynotfound");
		knownPropertyNames.add("timestringformat");
		knownPropertyNames.add("transactionasbatch");
		knownPropertyNames.add("uid");
		knownPropertyNames.add("usecacheinaccesslinkedmode");
		knownPropertyNames.add("usecolumnlabelascolumnname");
		knownPropertyNames.add("useinternalsecurityapi");
		knownPropertyNames.add("useplatformsslvalidator");
		knownPropertyNames.add("useragent");
		knownPropertyNames.add("username");
		knownPropertyNames.add("userviewsschemaname");
		knownPropertyNames.add("validatestoredprocedureparameters");
		knownPropertyNames.add("webservertimeout");
		
		// The order of entries does not affect validation, which goes through a HashSet in
		// connect.
		return knownPropertyNames;
	}

	/**
	 * Returns null for a URL this driver does not accept, as the Driver contract asks, so
	 * DriverManager can go on to other drivers. Otherwise it picks the settings string and any
	 * alias definitions from the URL prefix, strips an optional novalidation: marker, merges
	 * caller properties when the registry does not already know that settings string, overlays the
	 * parsed URL settings, the runtime key and the config-only flag, and builds and initialises a
	 * CloudantConnection from the result.
	 */
	@Override
	public Connection connect(String url, Properties pInfo) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}

		// This set plus every entry of getKnownPropertyNames is what checkPropertyName receives
		// for each caller and URL name; a HashSet makes any name listed twice count once and gives
		// constant-time lookups.
		HashSet<String> knownPropertyNames = new HashSet<String>();
		knownPropertyNames.add("apikey");
		knownPropertyNames.add("authscheme");
		knownPropertyNames.add("autocache");
		knownPropertyNames.add("browsableschemas");
		knownPropertyNames.add("cacheconnection");
		knownPropertyNames.add("cachedriver");
		knownPropertyNames.add("cachelocation");
		knownPropertyNames.add("cachemetadata");
		knownPropertyNames.add("cachetolerance");
		knownPropertyNames.add("connectionlifetime");
		knownPropertyNames.add("connectonopen");
		knownPropertyNames.add("firewallpassword");
		knownPropertyNames.add("firewallport");
		knownPropertyNames.add("firewallserver");
		knownPropertyNames.add("firewalltype");
		knownPropertyNames.add("firewalluser");
		knownPropertyNames.add("flattenarrays");
		knownPropertyNames.add("flattenobjects");
		knownPropertyNames.add("flexibleschema");
		knownPropertyNames.add("initiateoauth");
		knownPropertyNames.add("listviews");
		knownPropertyNames.add("location");
		knownPropertyNames.add("logfile");
		knownPropertyNames.add("logmodules");
		knownPropertyNames.add("maxlogfilecount");
		knownPropertyNames.add("maxlogfilesize");
		knownPropertyNames.add("maxrows");
		knownPropertyNames.add("oauthaccesstoken");
		knownPropertyNames.add("oauthexpiresin");
		knownPropertyNames.add("oauthrefreshtoken");
		knownPropertyNames.add("oauthsettingslocation");
		knownPropertyNames.add("oauthtokentimestamp");
		knownPropertyNames.add("offline");
		knownPropertyNames.add("other");
		knownPropertyNames.add("pagesize");
		knownPropertyNames.add("password");
		knownPropertyNames.add("poolidletimeout");
		knownPropertyNames.add("poolmaxsize");
		knownPropertyNames.add("poolminsize");
		knownPropertyNames.add("poolwaittime");
		knownPropertyNames.add("proxyauthscheme");
		knownPropertyNames.add("proxyautodetect");
		knownPropertyNames.add("proxyexceptions");
		knownPropertyNames.add("proxypassword");
		knownPropertyNames.add("proxyport");
		knownPropertyNames.add("proxyserver");
		knownPropertyNames.add("proxyssltype");
		knownPropertyNames.add("proxyuser");
		knownPropertyNames.add("pseudocolumns");
		knownPropertyNames.add("readonly");
		knownPropertyNames.add("rowscandepth");
		// rtk is listed so that a runtime key passed by the caller or in the URL passes
		// validation; the static runtimeKey fallback later writes to the same name.
		knownPropertyNames.add("rtk");
		knownPropertyNames.add("separatorcharacter");
		knownPropertyNames.add("sslservercert");
		knownPropertyNames.add("tables");
		knownPropertyNames.add("timeout");
		knownPropertyNames.add("typedetectionscheme");
		knownPropertyNames.add("url");
		knownPropertyNames.add("useconnectionpooling");
		knownPropertyNames.add("user");
		knownPropertyNames.add("userdefinedviews");
		knownPropertyNames.add("verbosity");
		knownPropertyNames.add("views");
		
		// The same list object serves twice: its names join the validation set now, and it drives
		// the copy of caller values further down.
		ArrayList<String> knownPropertyNameList = getKnownPropertyNames();
		for (String pName : knownPropertyNameList) {
			knownPropertyNames.add(pName);
		}

		// Stays null except on an alias URL, where it holds that alias's definitions. While it is
		// non-null, every caller property also goes straight into consolidatedProps, and the merge
		// below uses every definition row rather than only common ones.
		PropertyDefinitions def = null;

		// uri keeps the URL's own case because each substring is cut from url, while every prefix
		// test uses a lowercased copy. A bare prefix or an unmatched URL leaves uri empty.
		String uri = "";
		boolean configOnly = false;
		// The config: form is tested first because it also begins with jdbc:cdata:cloudant:;
		// tested later, it would be taken as an ordinary settings string that starts with config:.
		// Example: jdbc:cdata:cloudant:config:abc gives uri abc and configOnly true, and
		// jdbc:cdata:cloudant:config: with nothing after gives an empty uri.
		if (url.toLowerCase().startsWith("jdbc:cdata:cloudant:config:")) {
			uri = url.substring("jdbc:cdata:cloudant:config:".length());
			configOnly = true;
		} else if (url.toLowerCase().startsWith("jdbc:cdata:cloudant:") && url.length() > "jdbc:cdata:cloudant:".length()) {
			// The length test sends a bare jdbc:cdata:cloudant: to the alias loop, which finds no
			// alias and leaves uri empty, so only caller properties and defaults shape that
			// connection.
			uri = url.substring("jdbc:cdata:cloudant:".length());
		} else if (url.toLowerCase().startsWith("jdbc:cloudant:") && url.length() > "jdbc:cloudant:".length()) {
			// Only reachable when cdata.jdbc.useCDataPrefixOnly was not true at the acceptsURL
			// check, since with it true the short form is rejected and connect has already
			// returned null.
			uri = url.substring("jdbc:cloudant:".length());
		} else {
			String urlLower = url.toLowerCase();
			// Aliases are tried in array order; the first whose prefix matches supplies both the
			// settings string and the definitions, and the break keeps any later alias from
			// overriding them.
			for(int i = 1; i < productAliases.length; i++) {
				String prefixJdbc = productAliases[i] + ":" + "jdbc:cloudant:";
				String prefixDataJdbc = productAliases[i] + ":" + "jdbc:cdata:cloudant:";
				
				if(urlLower.startsWith(prefixJdbc)) {
					uri = url.substring(prefixJdbc.length());
					// A non-null def from here switches the merge below to product-specific mode
					// and makes each caller property go straight into consolidatedProps.
					def = ProductRegistry.getDefinitions(productAliases[i]);
					break;
				}
				else if(urlLower.startsWith(prefixDataJdbc)) {
					uri = url.substring(prefixDataJdbc.length());
					def = ProductRegistry.getDefinitions(productAliases[i]);
					break;
				}			
			}
		}
		
		// Only the lowercase marker is recognised, because uri keeps the URL's case:
		// novalidation:abc becomes abc with validation off, while NoValidation:abc stays as it is.
		// With validation off, checkPropertyName is skipped for both caller and URL names.
		boolean validateNames = true;
		if(uri.startsWith("novalidation:")) {
			validateNames = false;
			uri = uri.substring("novalidation:".length());
		}
		
		// callerProps holds the normalised caller properties handed to initialize. consolidatedProps
		// holds the settings the connection is created from. rawProps collects every supplied key,
		// with caller values left unconverted.
		Properties callerProps = new Properties();
		Hashtable<String, String> consolidatedProps = new Hashtable<String, String>();
		Hashtable<String, Object> rawProps = new Hashtable<String, Object>();
		// When the registry already knows this settings string, the caller's Properties are
		// ignored entirely: callerProps stays empty and only URL settings reach the connection. On
		// the other path pInfo must not be null.
		if (ConnectionRegistry.getInstance().find(uri) == null) {
			// Each key must be a String, as the cast below assumes. The registry was searched with
			// the settings string before ConnectionHelper.resolve runs on it further down.
			Iterator<Object> iterator = pInfo.keySet().iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// Example: "Proxy_User " becomes proxy_user after space removal and lowercasing,
				// then proxyuser once the underscore goes; _persist_Token becomes _persist_token,
				// keeps its underscores and is not validated.
				String normalisedKey = key.replace(" ", "").toLowerCase();
				if(!normalisedKey.startsWith("_persist_")) {
					normalisedKey = normalisedKey.replace("_", "");
					if(validateNames) checkPropertyName(knownPropertyNames, normalisedKey.toLowerCase());
				}
				
				// callerProps and rawProps keep the value object as given, so an InputStream or
				// other non-String value reaches them unchanged. When two keys normalise to one
				// name, such as User and USER, the one iterated later overwrites the other, and a
				// Properties key set has no defined order.
				callerProps.put(normalisedKey, pInfo.get(key));
				rawProps.put(normalisedKey, pInfo.get(key));
				
				// On an alias URL every caller property is taken over here, known or not.
				// Otherwise only names matched by a definition row or by the known-name list reach
				// consolidatedProps.
				if(def != null) {
					putPropertyValue(consolidatedProps, normalisedKey, callerProps.get(normalisedKey));
				}
			}

			// Records whether def came from an alias; it decides below whether every definition
			// row applies or only the common ones.
			boolean productSpecific = true;
			if (def == null) {
				// Generic definitions registered under the name jdbc serve plain Cloudant URLs
				// that carry no alias.
				def = ProductRegistry.getDefinitions("jdbc");
				productSpecific = false;
			}
			
			// Thrown before the try block, so this SQLException reaches the caller as it is rather
			// than through toSQLException.
			if(def == null) {
				throw new SQLException("No property definitions found for product: " + "jdbc");
			}

			// With the generic definitions only the common entries are taken over
			while(def.next()) {
				// def works as a cursor: next advances it and each row is read once. The
				// non-short-circuit | calls isCommon on every row, even in product-specific mode.
				// Column 0 is the property name, looked up in callerProps in lowercase, and column
				// 3 is the default stored when the caller gave none. Example: a row named Timeout
				// with default 60 writes timeout=60 when the caller set nothing and timeout=30
				// when the caller passed 30.
				if (productSpecific | def.isCommon()) {
					addPropertyIfPresent(consolidatedProps, def.getColumn(0), callerProps, def.getColumn(0).toLowerCase(), def.getColumn(3));
				}
			}

			// Names from the fixed list are copied only when the caller supplied them, because the
			// null default adds nothing for an absent name. A name also written from a definition
			// row ends up with the same caller value, so the two passes do not conflict.
			for (String pName : knownPropertyNameList) {
				addPropertyIfPresent(consolidatedProps, pName, callerProps, pName.toLowerCase(), null);
			}
		}

		// Everything from here on, including failures in resolving, parsing, registry creation and
		// initialisation, leaves through ConnectionHelper.toSQLException.
		try {
			// Resolution runs before parsing, so SettingsParser and the registry's create call
			// both see the resolved string, while the find call above saw the string as it came
			// from the URL.
			uri = ConnectionHelper.resolve(uri);

			Hashtable<String, String> urlProps = SettingsParser.parse(uri);

			Enumeration<String> e = urlProps.keys();

			// Hashtable enumeration has no defined order, so when two URL names normalise to one
			// key, which value survives depends on that order.
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				String val = urlProps.get(key);
				// Values are trimmed, so " 30 " becomes "30"; keys get the same space, case and
				// underscore normalisation as caller keys, so URL and caller names for one
				// property meet under a single key.
				val = val.trim();
				
				String normalisedKey = key.replace(" ", "").toLowerCase();
				if(!normalisedKey.startsWith("_persist_")) {
					normalisedKey = normalisedKey.replace("_", "");
					if(validateNames) checkPropertyName(knownPropertyNames, normalisedKey.toLowerCase());
				}
				
				// This put runs after the caller merge and so replaces any caller value under the
				// same normalised key: a caller timeout of 30 and a URL setting keyed Timeout with
				// 90 leave timeout=90.
				consolidatedProps.put(normalisedKey, val);
				// rawProps also takes the trimmed URL string, replacing any caller object stored
				// under the same key.
				rawProps.put(normalisedKey, val);				
			}

			// Fall back to the static runtime key when the connection settings do not supply one.
			if(runtimeKey != null && (consolidatedProps.get("rtk") == null || consolidatedProps.get("rtk").toString().isEmpty())) {
				// The check runs after the URL merge, so an rtk from the caller or the URL takes
				// precedence. A URL rtk of only spaces has been trimmed to empty by now and is
				// replaced as well; a caller value of spaces is not trimmed, is not empty, and
				// stays.
				consolidatedProps.put("rtk", runtimeKey);
			}
			
			if (configOnly) {
				// Written after the URL merge, so a config: URL always ends with
				// driverconfigonly=true, even when its settings name that key with another value.
				consolidatedProps.put("DriverConfigOnly".toLowerCase(), "true");
			}

			// Both tables go to the registry under the same normalised keys: consolidatedProps
			// with converted text values, rawProps with caller objects as given and URL strings as
			// trimmed.
			ConnectionConfig connConfig = ConnectionRegistry.getInstance().create("JDBC Driver", uri,
					consolidatedProps, rawProps);
			// The connection is built from connConfig alone; callerProps reaches it only through
			// initialize below.
			CloudantConnection conn = new CloudantConnection(connConfig);
			// The connection is initialised and its URL recorded before it is returned, so the
			// caller never receives one that has skipped these steps.
			ConnectionInitializer connInit = ConnectionHelper.unwrap(conn);
			// initialize receives callerProps, the normalised caller properties, not the URL settings.
			connInit.initialize(this, callerProps);
			// The URL recorded is the one the caller passed, prefix and markers included, not the
			// stripped settings string.
			connInit.setUrl(url);
			
			return conn;
		} catch (Exception e) {
			// Any exception from the try block, a SQLException included, is routed through
			// toSQLException before it reaches the caller.
			throw ConnectionHelper.toSQLException(e);
		}
	}

	@Override
	public int getMajorVersion() {
		// Fixed values; no configuration or system property changes them.
		return 25;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Lists the connection properties with their current values, and url must not be null. For an
	 * alias URL the list comes straight from that alias's definitions and info is ignored.
	 * Otherwise each entry takes its value from the URL settings first, then from info under its
	 * name in any case and with or without spaces and underscores, then from its built-in default.
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info) throws SQLException {
		// A null info is treated as empty, so only URL settings and built-in defaults are
		// reported.
		if (info == null) {
			info = new Properties();
		}
		// Caller names are normalised as connect normalises them, so "AuthScheme" or "User " is
		// found under the lowercase names read below.
		Properties normalised = new Properties();
		for (String key : info.stringPropertyNames()) {
			normalised.setProperty(PropertyUtils.normalize(key), info.getProperty(key));
		}
		info = normalised;
		
		// For a bare jdbc:cloudant: or jdbc:cdata:cloudant:, both prefix tests fail on length, the
		// alias loop finds nothing, and cs stays empty.
		String cs = "";

		// The config and novalidation markers are stripped as connect strips them, so the first
		// setting keeps its own name.
		if (url.toLowerCase().startsWith("jdbc:cdata:cloudant:") && url.length() > "jdbc:cdata:cloudant:".length()) {
			cs = url.substring("jdbc:cdata:cloudant:".length());
			// The config: marker is matched in any case, as in connect:
			// jdbc:cdata:cloudant:CONFIG:abc leaves abc.
			cs = cs.toLowerCase().startsWith("config:") ? cs.substring("config:".length()) : cs;
		} else if (url.toLowerCase().startsWith("jdbc:cloudant:") && url.length() > "jdbc:cloudant:".length()) {
			// The short form is read here whatever cdata.jdbc.useCDataPrefixOnly says, since this
			// method never consults that property.
			cs = url.substring("jdbc:cloudant:".length());
		}
		else {
			String urlLower = url.toLowerCase();
			for(int i = 1; i < productAliases.length; i++) {
				String prefixJdbc = productAliases[i] + ":" + "jdbc:cloudant:";
				String prefixDataJdbc = productAliases[i] + ":" + "jdbc:cdata:cloudant:";
				
				if(urlLower.startsWith(prefixJdbc) || urlLower.startsWith(prefixDataJdbc)) {
					// An alias URL is answered from that alias's definitions alone: its settings
					// string and info play no part, and the first matching alias in array order
					// wins.
					return buildPropertyInfos(ProductRegistry.getDefinitions(productAliases[i]));
				}
			}
		}

		// Stays empty when no settings string is parsed, so every entry below then falls back to
		// info or its default.
		Hashtable<String, String> urlProps = new Hashtable<String, String>();
		// Like the tests above, this one ignores case, so a URL with an upper-case prefix has its
		// settings reported too.
		if (url != null
				&& (url.toLowerCase().startsWith("jdbc:cloudant:") || url.toLowerCase().startsWith("jdbc:cdata:cloudant:"))) {
			try {
				// Only the lowercase novalidation: marker is stripped, as in connect; the string
				// is then resolved and parsed the same way connect does it, and any failure
				// surfaces as a SQLException.
				cs = cs.startsWith("novalidation:") ? cs.substring("novalidation:".length()) : cs;
				cs = ConnectionHelper.resolve(cs);
				urlProps = SettingsParser.parse(cs);
			} catch (Exception e) {
				throw ConnectionHelper.toSQLException(e);
			}
		}
		// Keys here lose spaces only, keeping their case and underscores. Each lookup below uses
		// the lowercase canonical name, so a setting is matched only when its key, after space
		// removal, equals that name exactly, such as authscheme.
		Hashtable<String, ConnectionProperty> urlPropsHashtable = new Hashtable<String, ConnectionProperty>();
		Enumeration<String> e = urlProps.keys();
		
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			String val = urlProps.get(key);
			val = val.trim();
			// Each URL entry starts with its key as given, its trimmed value, required false and
			// no description or choices; a matching block below fills those in. Entries that match
			// no block are never reported.
			urlPropsHashtable.put(key.replace(" ", ""), new ConnectionProperty(key, val, false, null, null));
		}

		// Holds one entry per Cloudant property in a fixed order, which becomes the order of the
		// returned array.
		List<ConnectionProperty> dpi = new ArrayList<ConnectionProperty>();

		/* BEGIN AuthScheme Property */
		String name = "AuthScheme";
		// info holds the normalised names, so an entry given as "AuthScheme" is read here.
		String value = info.getProperty("authscheme", "OAuthAPIKey").toString();
		String description = "The type of authentication to use when connecting to Cloudant.";
		// split on commas gives three choices here, all kept. For properties with no fixed list,
		// "".split(",") gives a one-element array holding the empty string, which the length test
		// below turns into null.
		String[] choices = "OAuthAPIKey,Basic,OAuth".split(",");
		// AuthScheme is optional; URL, User, Password, ApiKey and OAuthAccessToken are the only
		// entries reported as required.
		boolean required = false;

		String nameToLower = name.toLowerCase();
		ConnectionProperty prop = null;
		// Every block follows this pattern: a URL setting under the lowercase name is reused and
		// given the canonical name, description, required flag and choices, so its value wins over
		// info; otherwise a new entry takes the value from info or the default. Example: info
		// authscheme=Basic with no URL entry reports Basic; adding a URL entry authscheme=OAuth
		// reports OAuth.
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			// The info value or default is read before the branch, but only used here; when a URL
			// entry exists the value from info is discarded.
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END AuthScheme Property */

		/* BEGIN URL Property */
		name = "URL";
		// The empty default means an unset URL is reported empty even though the entry is flagged
		// required.
		value = info.getProperty("url", "").toString();
		description = "The URL used to connect to the Cloudant.";
		choices = "".split(",");
		required = true;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END URL Property */

		/* BEGIN User Property */
		name = "User";
		value = info.getProperty("user", "").toString();
		description = "Specifies the authenticating user's user ID.";
		choices = "".split(",");
		// Flagged required; in the final loop this entry's reported name also gains a trailing
		// space.
		required = true;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END User Property */

		/* BEGIN Password Property */
		name = "Password";
		value = info.getProperty("password", "").toString();
		description = "Specifies the authenticating user's password.";
		choices = "".split(",");
		// Like User, this entry's reported name gains a trailing space in the final loop.
		required = true;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Password Property */

		/* BEGIN ApiKey Property */
		name = "ApiKey";
		value = info.getProperty("apikey", "").toString();
		description = "The API Key used to identify the user to IBM Cloud.";
		choices = "".split(",");
		// Required regardless of AuthScheme; the flag is fixed and does not change with the scheme
		// chosen.
		required = true;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ApiKey Property */

		/* BEGIN InitiateOAuth Property */
		name = "InitiateOAuth";
		value = info.getProperty("initiateoauth", "OFF").toString();
		description = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
		// Three choices are kept, and OFF is reported when neither the URL nor info sets a value.
		choices = "OFF,REFRESH,GETANDREFRESH".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END InitiateOAuth Property */

		/* BEGIN OAuthAccessToken Property */
		name = "OAuthAccessToken";
		value = info.getProperty("oauthaccesstoken", "").toString();
		description = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
		choices = "".split(",");
		// Required is fixed to true whatever AuthScheme or InitiateOAuth hold.
		required = true;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END OAuthAccessToken Property */

		/* BEGIN OAuthSettingsLocation Property */
		name = "OAuthSettingsLocation";
		// The default holds an unexpanded %APPDATA% placeholder and is reported as written;
		// nothing here substitutes it. Each doubled backslash in the literal is a single backslash
		// in the reported text.
		value = info.getProperty("oauthsettingslocation", "%APPDATA%\\CData\\Cloudant Data Provider\\OAuthSettings.txt").toString();
		description = "Specifies the location of the settings file where OAuth values are saved.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END OAuthSettingsLocation Property */

		/* BEGIN OAuthRefreshToken Property */
		name = "OAuthRefreshToken";
		value = info.getProperty("oauthrefreshtoken", "").toString();
		description = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END OAuthRefreshToken Property */

		/* BEGIN OAuthExpiresIn Property */
		name = "OAuthExpiresIn";
		// Reported as text with an empty default; nothing here checks that a value is a number.
		value = info.getProperty("oauthexpiresin", "").toString();
		description = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END OAuthExpiresIn Property */

		/* BEGIN OAuthTokenTimestamp Property */
		name = "OAuthTokenTimestamp";
		// Empty unless the URL or info supplies a value; like every other entry, it is reported as
		// text.
		value = info.getProperty("oauthtokentimestamp", "").toString();
		description = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END OAuthTokenTimestamp Property */

		/* BEGIN SSLServerCert Property */
		name = "SSLServerCert";
		// Empty by default; a certificate value passes through as text without any check here.
		value = info.getProperty("sslservercert", "").toString();
		description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END SSLServerCert Property */

		/* BEGIN FirewallType Property */
		name = "FirewallType";
		value = info.getProperty("firewalltype", "NONE").toString();
		description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
		// Four choices are kept; NONE is reported when neither source sets a value.
		choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FirewallType Property */

		/* BEGIN FirewallServer Property */
		name = "FirewallServer";
		value = info.getProperty("firewallserver", "").toString();
		description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FirewallServer Property */

		/* BEGIN FirewallPort Property */
		name = "FirewallPort";
		// The default 0 is reported as text; a URL value such as " 1080 " arrives here already
		// trimmed to 1080.
		value = info.getProperty("firewallport", "0").toString();
		description = "Specifies the TCP port to be used for a proxy-based firewall.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FirewallPort Property */

		/* BEGIN FirewallUser Property */
		name = "FirewallUser";
		value = info.getProperty("firewalluser", "").toString();
		description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FirewallUser Property */

		/* BEGIN FirewallPassword Property */
		name = "FirewallPassword";
		value = info.getProperty("firewallpassword", "").toString();
		description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FirewallPassword Property */

		/* BEGIN ProxyAutoDetect Property */
		name = "ProxyAutoDetect";
		// The default is written False with a capital F, and values are reported as given, so a
		// caller may see False, false or TRUE depending on the source.
		value = info.getProperty("proxyautodetect", "False").toString();
		description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyAutoDetect Property */

		/* BEGIN ProxyServer Property */
		name = "ProxyServer";
		value = info.getProperty("proxyserver", "").toString();
		description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyServer Property */

		/* BEGIN ProxyPort Property */
		name = "ProxyPort";
		// Reports 80 unless a source sets another value; for example info proxyport=3128 with no
		// URL entry reports 3128.
		value = info.getProperty("proxyport", "80").toString();
		description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyPort Property */

		/* BEGIN ProxyAuthScheme Property */
		name = "ProxyAuthScheme";
		value = info.getProperty("proxyauthscheme", "BASIC").toString();
		description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
		// Five choices are kept; BASIC is reported when neither source sets a value.
		choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyAuthScheme Property */

		/* BEGIN ProxyUser Property */
		name = "ProxyUser";
		value = info.getProperty("proxyuser", "").toString();
		description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyUser Property */

		/* BEGIN ProxyPassword Property */
		name = "ProxyPassword";
		value = info.getProperty("proxypassword", "").toString();
		description = "Specifies the password of the user specified in the ProxyUser connection property.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyPassword Property */

		/* BEGIN ProxySSLType Property */
		name = "ProxySSLType";
		value = info.getProperty("proxyssltype", "AUTO").toString();
		description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
		// Four choices are kept; AUTO is reported when neither source sets a value.
		choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxySSLType Property */

		/* BEGIN ProxyExceptions Property */
		name = "ProxyExceptions";
		// A semicolon-separated value stays one string; only the choices literal is ever split,
		// and only on commas.
		value = info.getProperty("proxyexceptions", "").toString();
		description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ProxyExceptions Property */

		/* BEGIN Logfile Property */
		name = "Logfile";
		// Empty by default, so no log file path is reported unless a source sets one.
		value = info.getProperty("logfile", "").toString();
		description = "Specifes the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Logfile Property */

		/* BEGIN Verbosity Property */
		name = "Verbosity";
		// The default 1 is reported as text; the range named in the description is not enforced
		// here.
		value = info.getProperty("verbosity", "1").toString();
		description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Verbosity Property */

		/* BEGIN LogModules Property */
		name = "LogModules";
		value = info.getProperty("logmodules", "").toString();
		description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END LogModules Property */

		/* BEGIN MaxLogFileSize Property */
		name = "MaxLogFileSize";
		// The default 100MB is text carrying a unit; nothing here parses or checks the size.
		value = info.getProperty("maxlogfilesize", "100MB").toString();
		description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END MaxLogFileSize Property */

		/* BEGIN MaxLogFileCount Property */
		name = "MaxLogFileCount";
		// The default -1 is reported as the string -1.
		value = info.getProperty("maxlogfilecount", "-1").toString();
		description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END MaxLogFileCount Property */

		/* BEGIN Location Property */
		name = "Location";
		// Like OAuthSettingsLocation, the default keeps its %APPDATA% placeholder unexpanded.
		value = info.getProperty("location", "%APPDATA%\\CData\\Cloudant Data Provider\\Schema").toString();
		description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Location Property */

		/* BEGIN BrowsableSchemas Property */
		name = "BrowsableSchemas";
		// A value such as SchemaA,SchemaB stays one string; since this block's choices literal is
		// empty, its choices are reported as null.
		value = info.getProperty("browsableschemas", "").toString();
		description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END BrowsableSchemas Property */

		/* BEGIN Tables Property */
		name = "Tables";
		value = info.getProperty("tables", "").toString();
		description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Tables Property */

		/* BEGIN Views Property */
		name = "Views";
		value = info.getProperty("views", "").toString();
		description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Views Property */

		/* BEGIN ListViews Property */
		name = "ListViews";
		// The default false is lowercase text, unlike the capitalised False of ProxyAutoDetect.
		value = info.getProperty("listviews", "false").toString();
		description = "Whether to list views from Cloudant or not.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ListViews Property */

		/* BEGIN AutoCache Property */
		name = "AutoCache";
		value = info.getProperty("autocache", "false").toString();
		description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END AutoCache Property */

		/* BEGIN CacheDriver Property */
		name = "CacheDriver";
		value = info.getProperty("cachedriver", "").toString();
		description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END CacheDriver Property */

		/* BEGIN CacheConnection Property */
		name = "CacheConnection";
		value = info.getProperty("cacheconnection", "").toString();
		description = "Specifies the connection string for the specified cache database.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END CacheConnection Property */

		/* BEGIN CacheLocation Property */
		name = "CacheLocation";
		// The default keeps its %APPDATA% placeholder unexpanded, as in the other location
		// entries.
		value = info.getProperty("cachelocation", "%APPDATA%\\CData\\Cloudant Data Provider").toString();
		description = "Specifies the path to the cache when caching to a file.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END CacheLocation Property */

		/* BEGIN CacheTolerance Property */
		name = "CacheTolerance";
		// The default 600 is reported whether or not AutoCache is set; the dependency in the
		// description is not checked here.
		value = info.getProperty("cachetolerance", "600").toString();
		description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END CacheTolerance Property */

		/* BEGIN Offline Property */
		name = "Offline";
		value = info.getProperty("offline", "false").toString();
		description = "Gets the data from the specified cache database instead of live Cloudant data.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Offline Property */

		/* BEGIN CacheMetadata Property */
		name = "CacheMetadata";
		value = info.getProperty("cachemetadata", "false").toString();
		description = "Determines whether the provider caches table metadata to a file-based cache database.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END CacheMetadata Property */

		/* BEGIN ConnectionLifeTime Property */
		name = "ConnectionLifeTime";
		// The default 0 is reported as text.
		value = info.getProperty("connectionlifetime", "0").toString();
		description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ConnectionLifeTime Property */

		/* BEGIN ConnectOnOpen Property */
		name = "ConnectOnOpen";
		value = info.getProperty("connectonopen", "false").toString();
		description = "Specifies whether the provider establishes a connection to Cloudant immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END ConnectOnOpen Property */

		/* BEGIN FlattenArrays Property */
		name = "FlattenArrays";
		// Empty by default, unlike FlattenObjects and FlexibleSchema, which both default to true.
		value = info.getProperty("flattenarrays", "").toString();
		description = "Set FlattenArrays to the number of array elements to flatten into columns. Otherwise, arrays are returned as JSON strings.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FlattenArrays Property */

		/* BEGIN FlattenObjects Property */
		name = "FlattenObjects";
		value = info.getProperty("flattenobjects", "true").toString();
		description = "Set FlattenObjects to true to flatten object properties into columns of their own. Otherwise, embedded objects as raw JSON strings.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FlattenObjects Property */

		/* BEGIN FlexibleSchema Property */
		name = "FlexibleSchema";
		value = info.getProperty("flexibleschema", "true").toString();
		description = "Set FlexibleSchema to true to scan for additional metadata on the query result set. Otherwise, the metadata will remain the same.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END FlexibleSchema Property */

		/* BEGIN MaxRows Property */
		name = "MaxRows";
		// The default -1 is reported as text.
		value = info.getProperty("maxrows", "-1").toString();
		description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END MaxRows Property */

		/* BEGIN Other Property */
		name = "Other";
		value = info.getProperty("other", "").toString();
		description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Other Property */

		/* BEGIN Pagesize Property */
		name = "Pagesize";
		// The canonical name is Pagesize, so the lookup key is pagesize, the same name connect
		// validates.
		value = info.getProperty("pagesize", "1000").toString();
		description = "Specifies the maximum number of records per page the provider returns when requesting data from Cloudant.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Pagesize Property */

		/* BEGIN PoolIdleTimeout Property */
		name = "PoolIdleTimeout";
		value = info.getProperty("poolidletimeout", "60").toString();
		description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END PoolIdleTimeout Property */

		/* BEGIN PoolMaxSize Property */
		name = "PoolMaxSize";
		// Reported independently of PoolMinSize; nothing here checks that the minimum stays below
		// the maximum.
		value = info.getProperty("poolmaxsize", "100").toString();
		description = "Specifies the maximum number of connections allowed in the connection pool.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END PoolMaxSize Property */

		/* BEGIN PoolMinSize Property */
		name = "PoolMinSize";
		value = info.getProperty("poolminsize", "1").toString();
		description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END PoolMinSize Property */

		/* BEGIN PoolWaitTime Property */
		name = "PoolWaitTime";
		value = info.getProperty("poolwaittime", "60").toString();
		description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END PoolWaitTime Property */

		/* BEGIN PseudoColumns Property */
		name = "PseudoColumns";
		value = info.getProperty("pseudocolumns", "").toString();
		description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END PseudoColumns Property */

		/* BEGIN Readonly Property */
		name = "Readonly";
		value = info.getProperty("readonly", "false").toString();
		description = "Toggles read-only access to Cloudant from the provider.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Readonly Property */

		/* BEGIN RowScanDepth Property */
		name = "RowScanDepth";
		value = info.getProperty("rowscandepth", "50").toString();
		description = "The maximum number of rows to scan to look for the columns available in a table.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END RowScanDepth Property */

		/* BEGIN RTK Property */
		name = "RTK";
		// Reports only what the URL or info holds. The static runtimeKey fallback that connect
		// applies is not used here, so this entry is empty when only that field is set.
		value = info.getProperty("rtk", "").toString();
		description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END RTK Property */

		/* BEGIN SeparatorCharacter Property */
		name = "SeparatorCharacter";
		// The default is a single dot.
		value = info.getProperty("separatorcharacter", ".").toString();
		description = "The character or characters used to denote hierarchy.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END SeparatorCharacter Property */

		/* BEGIN Timeout Property */
		name = "Timeout";
		value = info.getProperty("timeout", "60").toString();
		description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END Timeout Property */

		/* BEGIN TypeDetectionScheme Property */
		name = "TypeDetectionScheme";
		// The default RowScan is reported with null choices, because this block's choices literal
		// is empty.
		value = info.getProperty("typedetectionscheme", "RowScan").toString();
		description = "Option for how the provider will scan the data to determine the fields and data types in each document collection.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END TypeDetectionScheme Property */

		/* BEGIN UseConnectionPooling Property */
		name = "UseConnectionPooling";
		// The default is written False with a capital F, like ProxyAutoDetect.
		value = info.getProperty("useconnectionpooling", "False").toString();
		description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END UseConnectionPooling Property */

		/* BEGIN UserDefinedViews Property */
		name = "UserDefinedViews";
		// Last of the fixed entries; after this block the list is converted in order.
		value = info.getProperty("userdefinedviews", "").toString();
		description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
		choices = "".split(",");
		required = false;

		nameToLower = name.toLowerCase();
		prop = null;
		if (urlPropsHashtable.containsKey(nameToLower)) {
			prop = urlPropsHashtable.get(nameToLower);
			prop.description = description;
			prop.name = name;
			prop.required = required;
			prop.choices = choices.length == 1 ? null : choices;
		} else {
			prop = new ConnectionProperty(name, value, required, description, choices.length == 1 ? null : choices);
		}

		dpi.add(prop);
		/* END UserDefinedViews Property */

		List<DriverPropertyInfo> propertyInfos = new ArrayList<DriverPropertyInfo>();
		// Converts each entry in list order. Only User and Password, matched in any case, get a
		// trailing space in their reported name, so User is reported as "User "; every other name
		// is reported as its block set it.
		for (int x = 0; x < dpi.size(); x++) {
			prop = dpi.get(x);
			String reportedName = prop.name;
			if(reportedName.equalsIgnoreCase("user")) {
				reportedName += " ";
			}
			else if(reportedName.equalsIgnoreCase("password")) {
				reportedName += " ";
			}
			
			DriverPropertyInfo pi = createPropertyInfo(reportedName, prop.value, prop.required, prop.description,
					prop.choices);
			propertyInfos.add(pi);
		}

		// Passing a zero-length array makes toArray allocate a new array of the right size.
		return propertyInfos.toArray(new DriverPropertyInfo[] {});
	}

	/**
	 * Walks the definitions cursor to its end, one DriverPropertyInfo per row: column 0 is the
	 * name, 3 the value, 5 the description, 6 gives required when it reads true in any case, and 4
	 * holds the choices. Choices are split only when the text holds a comma: A,B gives two
	 * choices, a lone A or empty text gives null.
	 */
	private DriverPropertyInfo[] buildPropertyInfos(PropertyDefinitions pds) {
		List<DriverPropertyInfo> propertyInfos = new ArrayList<DriverPropertyInfo>();
		while(pds.next()) {
			String choicesStr = pds.getColumn(4);
			propertyInfos.add(createPropertyInfo(pds.getColumn(0), pds.getColumn(3), pds.getColumn(6).equalsIgnoreCase("true"), pds.getColumn(5), choicesStr.indexOf(",") > -1 ? choicesStr.split(",") : null));
		}
		
		return propertyInfos.toArray(new DriverPropertyInfo[propertyInfos.size()]);
	}
	
	/**
	 * Copies one caller value into the merged settings, always under lowerCaseName. A
	 * CustomizedLog entry is copied as the stored object, whatever its type, and never gets a
	 * default. Other names keep an InputStream value as an object, store any other present value
	 * as its toString, and use defaultValue only when the name is absent; with both absent and a
	 * null default nothing is written.
	 */
	private static void addPropertyIfPresent(Hashtable props, String propertyName, Properties property, String lowerCaseName, String defaultValue) {
		Object obj = property.get(lowerCaseName);
		if(PropertyUtils.namesEqual("CustomizedLog", lowerCaseName)) {
			if(property.containsKey(lowerCaseName)) {
				props.put(lowerCaseName, obj);
			}
		}
		else {
			// The InputStream test comes first so a stream is never turned into text; instanceof
			// is false for a missing value, which then goes on to the containsKey test.
			if (obj instanceof InputStream) {
				props.put(lowerCaseName, obj);
			}
			else if(property.containsKey(lowerCaseName)) {
				// A Properties table cannot hold null values, so obj is non-null once containsKey
				// is true.
				props.put(lowerCaseName, obj.toString());
			}
			else if(defaultValue != null) {
				props.put(lowerCaseName, defaultValue);
			}
		}
	}

	/**
	 * Stores an InputStream as it is and anything else as its toString, so value must not be null.
	 * connect calls it only with values read from callerProps, which, being Properties, holds no
	 * nulls.
	 */
	private static void putPropertyValue(Hashtable props, String name, Object value) {
		if(value instanceof InputStream) {
			props.put(name, value);
		}
		else {
			props.put(name, value.toString());
		}
	}

	/**
	 * The constructor receives a null value, which is replaced at once; required, description and
	 * choices are then set on the public fields, and choices may be null.
	 */
	private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description,
			String[] choices) {
		DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
		dpi.value = value;
		dpi.required = required;
		dpi.description = description;
		dpi.choices = choices;
		return dpi;
	}

	@Override
	public boolean jdbcCompliant() {
		// Returning false tells JDBC tools not to assume full JDBC compliance from this driver.
		return false;
	}

	/**
	 * The driver has no logger of its own, so this throws SQLFeatureNotSupportedException as the
	 * Driver contract asks.
	 */
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("Not supported yet.");
	}

	/**
	 * Mutable holder for one reported property before conversion to DriverPropertyInfo;
	 * getPropertyInfo changes its public fields in place when it reuses a URL entry. As a
	 * non-static inner class, each instance keeps a reference to the CloudantDriver that created
	 * it.
	 */
	class ConnectionProperty {
		public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}

		public String name;
		public String value;
		public boolean required;
		public String description;
		/**
		 * Null when the property has no fixed list, which is the case for every block whose
		 * choices literal holds no comma.
		 */
		public String[] choices;
	}
}
