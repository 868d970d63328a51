/*
 * Turns a table's XML script into columns, inputs, outputs, info attributes, per-method operations
 * and settings. parse builds a DOM without namespaces and walks it once with read. read recurses
 * depth-first and carries the HTTP method of the nearest enclosing script element down to the push
 * and call elements under it. Attributes are matched by local name, regardless of prefix or case.
 */
package XcoreXcloudantX260X9655;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import LantaRo.ConnectionHelper;

/**
 * A table, view or procedure definition read from a script. The XML is read without namespaces,
 * by local name, because the scripts use several prefixes and leave some undeclared.
 */
public class TableDefinition {
	public final String name;
	public final List<Column> columns = new ArrayList<Column>();
	public final List<Column> inputs = new ArrayList<Column>();
	public final List<Column> outputs = new ArrayList<Column>();
	/**
	 * The info element's attributes by local name, lowercase.
	 */
	public final Map<String, String> info = new HashMap<String, String>();
	/**
	 * The operation of each method: GET, POST, MERGE, DELETE.
	 */
	public final Map<String, String> operations = new HashMap<String, String>();
	public final Map<String, String> settings = new LinkedHashMap<String, String>();
	/**
	 * The service's database that the table reads, for a database or a schema file; else null.
	 */
	public String database;

	private TableDefinition(String name) {
		this.name = name;
	}

	/**
	 * Any parse or read failure is rethrown as an SQLException that names the table. The walk
	 * starts with GET as the method.
	 */
	public static TableDefinition parse(String name, String script) throws SQLException {
		TableDefinition table = new TableDefinition(name);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			table.read(root, "GET");
		} catch (Exception e) {
			throw ConnectionHelper.toSQLException(new IllegalArgumentException("The script of " + name + " cannot be read: " + e.getMessage(), e));
		}
		return table;
	}

	private void read(Element element, String method) {
		String local = localName(element);
		if (local.equals("script") && !attribute(element, "method").isEmpty()) {
			// The method applies to this element's whole subtree. For example, a push with op
			// under <api:script method="post"> is filed under POST.
			method = attribute(element, "method").toUpperCase();
		} else if (local.equals("info")) {
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				info.put(localName(attributes.item(i)).toLowerCase(), attributes.item(i).getNodeValue());
			}
		} else if (local.equals("attr") || local.equals("input") || local.equals("output")) {
			// A trailing # is cut from the name, so "tags#" becomes column tags. A missing name
			// gives an empty one.
			Column column = new Column(attribute(element, "name").replaceAll("#$", ""), attribute(element, "type"));
			column.key = Boolean.parseBoolean(attribute(element, "key"));
			column.readOnly = Boolean.parseBoolean(attribute(element, "readonly"));
			column.required = Boolean.parseBoolean(attribute(element, "required"));
			// desc wins over description when both are present.
			column.description = attribute(element, "desc").isEmpty() ? attribute(element, "description") : attribute(element, "desc");
			// Only an unprefixed default attribute sets a default. Without one, the value stays
			// null, which differs from a default that is present but empty.
			column.defaultValue = element.hasAttribute("default") ? attribute(element, "default") : null;
			column.path = attribute(element, "path");
			(local.equals("attr") ? columns : local.equals("input") ? inputs : outputs).add(column);
		} else if ((local.equals("push") || local.equals("call")) && !attribute(element, "op").isEmpty()) {
			// The first op seen for a method is kept, and later ones under the same method are
			// ignored.
			operations.putIfAbsent(method, attribute(element, "op"));
		} else if (local.equals("set")) {
			// A later set of the same attr replaces the value but keeps its first position.
			settings.put(attribute(element, "attr"), attribute(element, "value"));
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				read((Element) children.item(i), method);
			}
		}
	}

	/**
	 * The value of the attribute with this local name, whatever its prefix; "" when absent.
	 */
	private static String attribute(Element element, String local) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			// The first attribute whose local name matches, ignoring case, wins.
			if (localName(attributes.item(i)).equalsIgnoreCase(local)) {
				return attributes.item(i).getNodeValue();
			}
		}
		return "";
	}

	private static String localName(Node node) {
		String name = node.getNodeName();
		// With no colon, indexOf returns -1 and the whole name is kept. "api:script" gives
		// "script".
		return name.substring(name.indexOf(':') + 1);
	}

	public Column findColumn(String columnName) {
		return find(columns, columnName);
	}

	public static Column find(List<Column> list, String columnName) {
		for (Column column : list) {
			// Names are compared ignoring case, and the result is null when none matches.
			if (column.name.equalsIgnoreCase(columnName)) {
				return column;
			}
		}
		return null;
	}
}
