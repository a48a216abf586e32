package net.teltaza.bettersql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SqlConnectionHandler {

	/**
	 * The one connection that every SqlStatement prepares on; null while not connected.
	 */
	private static Connection connection;

	/**
	 * A failure leaves the api unconnected and is only logged, so the server keeps running.
	 */
	public static void connect(String host, String port, String database, String user,
			String password) {
		try {
			connection = DriverManager.getConnection(
					"jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
			Console.log("Connected to database " + database + " at " + host + ":" + port);
		} catch (SQLException ex) {
			Console.log("Could not connect to database " + database + " at " + host + ":" + port
					+ ": " + ex.getMessage());
		}
	}

	public static Connection getConnection() {
		return connection;
	}

}
