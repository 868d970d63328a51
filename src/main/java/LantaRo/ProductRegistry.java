package LantaRo;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The products whose property definitions this driver knows. Index 0 holds the generic
 * definitions; the aliases a URL may start with follow it.
 */
public class ProductRegistry {
	public static final String[] productNames = { "jdbc", "oda" };

	/**
	 * A fresh cursor over the driver's connection properties, as getPropertyInfo lists them with
	 * their defaults, for a registered name; null for any other.
	 */
	public static PropertyDefinitions getDefinitions(String name) throws SQLException {
		if (name == null || !List.of(productNames).contains(name.toLowerCase())) {
			return null;
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (DriverPropertyInfo info : new CloudantDriver().getPropertyInfo("jdbc:cloudant:", null)) {
			String choices = info.choices == null ? "" : String.join(",", info.choices);
			rows.add(new String[] { info.name.trim(), "", "", info.value, choices, info.description, String.valueOf(info.required) });
		}
		return new PropertyDefinitions(rows);
	}
}
