// The README's example: connects to the service that CLOUDANT_URL names (stubs/serve starts the
// stand-in and sets it), creates a database with two documents, lists Sys_Tables and prints the
// column names and rows of a query.
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class Example {
	public static void main(String[] args) throws Exception {
		String url = "jdbc:cloudant:URL=" + System.getenv("CLOUDANT_URL") + ";AuthScheme=Basic";
		try (Connection c = DriverManager.getConnection(url, System.getenv("CLOUDANT_USER"), System.getenv("CLOUDANT_PASSWORD"))) {
			Statement statement = c.createStatement();
			statement.executeUpdate("INSERT INTO Sys_Tables (TableName) VALUES ('pets')");
			statement.executeUpdate("INSERT INTO pets (name, owner.city, age) VALUES ('Rex', 'Oslo', 3)");
			statement.executeUpdate("INSERT INTO pets (name, owner.city, age) VALUES ('Tom', 'Rome', 5)");
			ResultSet tables = statement.executeQuery("SELECT TableName, TableType FROM Sys_Tables");
			while (tables.next()) {
				System.out.println(tables.getString("TableType") + " " + tables.getString("TableName"));
			}
			ResultSet rs = statement.executeQuery("SELECT * FROM pets WHERE age = 5");
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				System.out.print(rs.getMetaData().getColumnName(i) + (i < rs.getMetaData().getColumnCount() ? " | " : "\n"));
			}
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					System.out.print(rs.getObject(i) + (i < rs.getMetaData().getColumnCount() ? " | " : "\n"));
				}
			}
		}
	}
}
