/*
 * Holds one connection's settings and talks to the service over HTTP on its behalf. Settings come
 * from the ConnectionConfig by lowercase name. request builds the address from URL and adds an
 * Authorization header from authorization. send then runs the request, parses the reply as JSON
 * and turns any status of 300 or more into a DriverException. The API-key bearer token and the
 * HttpClient are created on first use and kept in fields for later requests.
 */
package XcoreXcloudantX260X9655;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Driver;
import java.sql.SQLException;
import java.time.Duration;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import LantaRo.ConnectionConfig;
import LantaRo.ConnectionInitializer;
import LantaRo.DriverException;
import LantaRo.Errors;
import LantaRo.PropertyUtils;
import cdata.jdbc.cloudant.CloudantConnection;

/**
 * A connection's properties and session: its settings, its authentication with the service and
 * the columns detected for its tables.
 */
public class ConnectionProperties implements ConnectionInitializer {
	/**
	 * JVM system property that points the driver at another IAM token service.
	 */
	public static final String IAM_URL_PROPERTY = "cloudant.iam.url";

	public final ConnectionConfig config;
	public final CloudantConnection connection;
	/**
	 * Detected columns by lowercase table name, kept until the metadata cache is cleared.
	 */
	public final Map<String, Column[]> columnCache = new Hashtable<String, Column[]>();
	private Driver driver;
	private Properties callerProps;
	private String url;
	/**
	 * The cached IAM access token and its expiry in epoch seconds. authorization renews both.
	 */
	private String bearerToken;
	private long bearerExpires;
	private HttpClient client;

	public ConnectionProperties(ConnectionConfig config, CloudantConnection connection) {
		this.config = config;
		this.connection = connection;
	}

	public void initialize(Driver driver, Properties props) throws SQLException {
		this.driver = driver;
		this.callerProps = props;
		// ConnectOnOpen makes opening run one test query, so bad settings fail here rather than on
		// first use.
		if (getBoolean("ConnectOnOpen")) {
			try {
				connection.createStatement().executeQuery("SELECT * FROM Sys_Connect");
			} catch (SQLException e) {
				// A connection that fails its test is released, so it leaves no configuration behind.
				connection.close();
				throw e;
			}
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * A setting by name, any case; "" when it is not set.
	 */
	public String get(String name) {
		// Keys in config.props must be lowercase for this lookup to match. A missing setting reads
		// as empty, so getBoolean gives false and getInt gives its default.
		String value = config.props.get(name.toLowerCase());
		return value == null ? "" : value;
	}

	public boolean getBoolean(String name) {
		// Only "true" in any case counts; values such as "yes" or "1" read as false.
		return Boolean.parseBoolean(get(name).trim());
	}

	public int getInt(String name, int defaultValue) throws SQLException {
		String value = get(name).trim();
		try {
			return value.isEmpty() ? defaultValue : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw Errors.create("property", "The setting {0} must be a number: {1}", new Object[] { name, value });
		}
	}

	/**
	 * The setting's value, or an error naming the setting when it is empty.
	 */
	public String require(String name) throws SQLException {
		if (get(name).isEmpty()) {
			throw Errors.create("property", "The setting {0} must be set.", new Object[] { name });
		}
		return get(name);
	}

	/**
	 * Sends one request to the service, authenticated as AuthScheme says, and returns its JSON.
	 */
	public JsonElement request(String method, String path, JsonElement body) throws SQLException {
		String base = require("URL").replaceAll("/+$", "");
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(base + path)).header("Accept", "application/json");
		// The header is worked out again on every request, and doing so may call the IAM token
		// service first.
		builder.header("Authorization", authorization());
		String text = body == null ? null : body.toString();
		return send(builder, method, text, "application/json");
	}

	/**
	 * Asks the IAM token service for a token pair with a form such as
	 * "grant_type=refresh_token&refresh_token=...".
	 */
	public JsonObject requestToken(String... form) throws SQLException {
		StringBuilder sb = new StringBuilder();
		// Arguments pair up as name then value. A trailing name with no value is skipped, and only
		// the values are URL-encoded.
		for (int i = 0; i + 1 < form.length; i += 2) {
			sb.append(sb.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
		}
		// When the system property is set, it replaces the public IAM endpoint.
		String tokenUrl = PropertyUtils.getSystemProperty(IAM_URL_PROPERTY, "https://iam.cloud.ibm.com/identity/token");
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(tokenUrl)).header("Accept", "application/json");
		return send(builder, "POST", sb.toString(), "application/x-www-form-urlencoded").getAsJsonObject();
	}

	public JsonObject requestApiKeyToken() throws SQLException {
		return requestToken("grant_type", "urn:ibm:params:oauth:grant-type:apikey", "apikey", require("ApiKey"));
	}

	private String authorization() throws SQLException {
		String scheme = get("AuthScheme");
		if (scheme.equalsIgnoreCase("Basic")) {
			String credentials = require("User") + ":" + require("Password");
			return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
		}
		if (scheme.equalsIgnoreCase("OAuth") && !get("OAuthAccessToken").isEmpty()) {
			return "Bearer " + get("OAuthAccessToken");
		}
		// OAuth with no access token fails here unless InitiateOAuth is GETANDREFRESH, which falls
		// through to the API-key flow below. Any other scheme, an empty one included, also lands
		// in that flow.
		if (scheme.equalsIgnoreCase("OAuth") && !get("InitiateOAuth").equalsIgnoreCase("GETANDREFRESH")) {
			require("OAuthAccessToken");
		}
		// OAuthAPIKey, or OAuth getting its token with the API key: kept until it expires.
		if (bearerToken == null || System.currentTimeMillis() / 1000 >= bearerExpires - 60) {
			JsonObject token = requestApiKeyToken();
			bearerToken = token.get("access_token").getAsString();
			// expiration is an absolute time in epoch seconds, while expires_in is relative and is
			// added to the current time.
			bearerExpires = token.has("expiration") ? token.get("expiration").getAsLong()
					: System.currentTimeMillis() / 1000 + token.get("expires_in").getAsLong();
		}
		return "Bearer " + bearerToken;
	}

	private JsonElement send(HttpRequest.Builder builder, String method, String body, String contentType) throws SQLException {
		// Timeout is in seconds. When it is 0 or unset, the request and connect timeouts stay at
		// the HttpClient defaults.
		int timeout = getInt("Timeout", 0);
		if (timeout > 0) {
			builder.timeout(Duration.ofSeconds(timeout));
		}
		if (body != null) {
			builder.header("Content-Type", contentType);
		}
		builder.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		HttpResponse<String> response;
		try {
			// The client is built once and reused, so its connect timeout is whatever Timeout was
			// in force at the first request.
			if (client == null) {
				HttpClient.Builder clientBuilder = HttpClient.newBuilder();
				client = (timeout > 0 ? clientBuilder.connectTimeout(Duration.ofSeconds(timeout)) : clientBuilder).build();
			}
			response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
		} catch (Exception e) {
			// Any exception from sending becomes an http error with code 0 that names the
			// request's address.
			throw new DriverException(new CoreException("http", 0, "Request to " + builder.build().uri() + " failed: " + e, e));
		}
		JsonElement json;
		try {
			// A body that is not JSON, such as an empty one, becomes an empty object rather than
			// an error.
			json = JsonParser.parseString(response.body());
		} catch (RuntimeException e) {
			json = new JsonObject();
		}
		if (response.statusCode() >= 300) {
			JsonObject error = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
			// The service's error and reason fields are tried first, then errorCode and
			// errorMessage. When both are missing, the value is "".
			String name = text(error, "error", "errorCode");
			String reason = text(error, "reason", "errorMessage");
			String message = "HTTP " + response.statusCode() + " from " + response.uri().getPath() + ": " + name + ": " + reason;
			throw new DriverException(new CoreException("http", response.statusCode(), message, null, "error", name, "reason", reason));
		}
		return json;
	}

	private static String text(JsonObject json, String name, String otherName) {
		JsonElement value = json.has(name) ? json.get(name) : json.get(otherName);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
