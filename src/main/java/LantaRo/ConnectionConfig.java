package LantaRo;

import java.util.Map;

/**
 * The merged settings a connection is created from. Keys are lowercase setting names.
 */
public class ConnectionConfig {
	public final String kind;
	public final String settings;
	public final Map<String, String> props;
	public final Map<String, Object> rawProps;

	ConnectionConfig(String kind, String settings, Map<String, String> props, Map<String, Object> rawProps) {
		this.kind = kind;
		this.settings = settings;
		this.props = props;
		this.rawProps = rawProps;
	}
}
