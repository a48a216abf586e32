/*
 * Reads the database settings from plugins/BetterSql/config.properties, first copying the jar's
 * bundled config.properties there when that file is missing. It then passes host, port, database,
 * user and password to SqlConnectionHandler.connect. When reading or copying fails, the error is
 * logged and no connection is tried.
 */
package net.teltaza.bettersql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public class SqlConfig {

	private static final File FILE = new File("plugins/BetterSql", "config.properties");

	/**
	 * Reads the settings, writing the default ones from the jar first when there are none, and
	 * connects with them.
	 */
	public static void loadData() {
		Properties props = new Properties();
		try {
			if (!FILE.exists()) {
				// Makes the parent folder first, because Files.copy cannot create a file in a
				// missing directory.
				FILE.getParentFile().mkdirs();
				try (InputStream in = SqlConfig.class.getResourceAsStream("/config.properties")) {
					Files.copy(in, FILE.toPath());
				}
				Console.log("Wrote the default settings to " + FILE.getPath());
			}
			try (InputStream in = new FileInputStream(FILE)) {
				props.load(in);
			}
		} catch (IOException ex) {
			Console.log("Could not read " + FILE.getPath() + ": " + ex.getMessage());
			return;
		}

		SqlConnectionHandler.connect(props.getProperty("host"), props.getProperty("port"),
				props.getProperty("database"), props.getProperty("user"),
				props.getProperty("password"));
	}

}
