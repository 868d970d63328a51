package LantaRo;

import java.util.Hashtable;
import java.util.Map;

/**
 * The configurations of the open pooled connections (UseConnectionPooling=true), by settings
 * string; any other connection keeps the configuration its own connect built.
 */
public class ConnectionRegistry {
	private static final ConnectionRegistry instance = new ConnectionRegistry();
	private final Hashtable<String, ConnectionConfig> configs = new Hashtable<String, ConnectionConfig>();

	public static ConnectionRegistry getInstance() {
		return instance;
	}

	public ConnectionConfig find(String settings) {
		return configs.get(settings);
	}

	public synchronized ConnectionConfig create(String kind, String settings, Map<String, String> props, Map<String, Object> rawProps) {
		ConnectionConfig config = configs.get(settings);
		if (config == null) {
			config = new ConnectionConfig(kind, settings, props, rawProps);
			if (Boolean.parseBoolean(props.get("useconnectionpooling"))) {
				configs.put(settings, config);
			}
		}
		return config;
	}

	/**
	 * Called when a connection closes, so a later connect builds its configuration anew.
	 */
	public void remove(ConnectionConfig config) {
		configs.remove(config.settings, config);
	}
}
