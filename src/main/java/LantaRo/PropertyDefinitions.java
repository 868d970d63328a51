package LantaRo;

import java.util.List;

/**
 * Cursor over property definition rows. Columns: 0 name, 3 default, 4 choices joined by commas,
 * 5 description, 6 required ("true" or "false").
 */
public class PropertyDefinitions {
	private final List<String[]> rows;
	private int index = -1;

	PropertyDefinitions(List<String[]> rows) {
		this.rows = rows;
	}

	public boolean next() {
		return ++index < rows.size();
	}

	public String getColumn(int column) {
		return rows.get(index)[column];
	}

	/**
	 * Every definition of this driver is shared by all products.
	 */
	public boolean isCommon() {
		return true;
	}
}
