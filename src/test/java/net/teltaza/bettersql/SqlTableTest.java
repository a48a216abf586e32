/*
 * Integration tests for SqlTable against a live database. start enables the plug-in once with
 * freshly written default settings and keeps its console output, then recreates the test table and
 * waits until the table exists. Every test shares that one table and connection, so each test uses
 * its own row names. Async calls are checked through awaitPool or through a CompletableFuture that
 * the callback completes.
 */
package net.teltaza.bettersql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the MariaDB of the default settings, which .ci/run sets up.
 */
class SqlTableTest {

	static final File CONFIG = new File("plugins/BetterSql/config.properties");

	static String log;

	static SqlTable table = new SqlTable("bettersql_test");

	@BeforeAll
	static void start() throws Exception {
		// Deleting the file makes loadData write the defaults again, and
		// startConnectsWithTheDefaultSettings checks that it did.
		CONFIG.delete();
		log = logOf(() -> new Main().onEnable());

		// Dropping the table empties it, so rows left from an earlier run cannot change counts
		// such as the two rows in getAllMatchingRows.
		table.executeUpdateSync(new SqlStatement("DROP TABLE IF EXISTS " + table.getName()));
		table.setup(new SqlColumn("id", SqlColumnType.INTEGER).setAutoIncrement().setPrimary(),
				new SqlColumn("name", SqlColumnType.VARCHAR_36),
				new SqlColumn("coins", SqlColumnType.INTEGER),
				new SqlColumn("big", SqlColumnType.LONG),
				new SqlColumn("ratio", SqlColumnType.DOUBLE),
				new SqlColumn("flag", SqlColumnType.BOOLEAN));
		// Polls at most 100 times, 100 ms apart (about 10 seconds), because the table may not
		// exist yet when setup returns.
		for (int i = 0; i < 100 && !tableExists(); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Sends System.out to a buffer while r runs and restores it in finally, even if r throws. It
	 * then prints the captured text to the real output and returns it.
	 */
	static String logOf(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		System.out.print(bytes);
		return bytes.toString();
	}

	static boolean tableExists() throws Exception {
		ResultSet res = table.executeResultSync(new SqlStatement(
				"SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"
						+ " AND TABLE_NAME = ?").set(table.getName(), 0));
		// COUNT(*) always yields one row, so next() moves onto it. A count of 1 means the table
		// exists.
		res.next();
		return res.getInt(1) == 1;
	}

	/**
	 * Returns once every task queued on the pool before it has finished.
	 */
	static void awaitPool() throws Exception {
		// The barrier of four trips only when all three queued tasks and this thread wait at once,
		// so all three tasks must hold pool threads together.
		CyclicBarrier allThreads = new CyclicBarrier(4);
		for (int i = 0; i < 3; i++) {
			// assertDoesNotThrow turns await's checked exceptions into a test failure inside the
			// Runnable.
			table.async(() -> assertDoesNotThrow(() -> allThreads.await()));
		}
		// Throws a TimeoutException after 10 seconds if the three tasks never all reach the
		// barrier.
		allThreads.await(10, TimeUnit.SECONDS);
	}

	@Test
	void startConnectsWithTheDefaultSettings() throws Exception {
		assertTrue(CONFIG.exists());
		assertFalse(SqlConnectionHandler.getConnection().isClosed());
		assertTrue(log.contains("[BetterSql]"), log);
	}

	@Test
	void failedConnectIsLoggedAndKeepsTheConnection() {
		Connection before = SqlConnectionHandler.getConnection();
		// A wrong password must be logged, not thrown. Because connect assigns the field only on
		// success, the old connection stays.
		String failed = logOf(() -> SqlConnectionHandler.connect("localhost", "3306", "bettersql",
				"bettersql", "wrong password"));
		assertTrue(failed.contains("[BetterSql]") && failed.contains("Could not connect"), failed);
		assertSame(before, SqlConnectionHandler.getConnection());
	}

	@Test
	void setupCreatesPrimaryKeyAndAutoIncrement() throws Exception {
		ResultSet res = table.executeResultSync(
				new SqlStatement("SHOW CREATE TABLE " + table.getName()));
		assertTrue(res.next());
		String sql = res.getString(2);
		assertTrue(sql.contains("PRIMARY KEY (`id`)"), sql);
		assertTrue(sql.contains("AUTO_INCREMENT"), sql);
	}

	@Test
	void insertThenGet() {
		table.insertSync(List.of("name", "coins"), List.of("alice", 5));
		assertEquals(5, table.getSync("coins", "name", "alice"));
		assertNull(table.getSync("coins", "name", "nobody"));
		// Two column names with only one value must fail.
		assertThrows(RuntimeException.class,
				() -> table.insertSync(List.of("name", "coins"), List.of("x")));
	}

	@Test
	void putInsertsThenUpdates() throws Exception {
		table.putSync("coins", 1, "name", "bob");
		assertEquals(1, table.getSync("coins", "name", "bob"));
		table.putSync("coins", 2, "name", "bob");
		assertEquals(2, table.getSync("coins", "name", "bob"));
		// One row for bob shows that the second putSync updated the row instead of inserting
		// another.
		assertEquals(1, table.getSync("name", "bob").size());

		// Two async puts per name race on the pool. Afterwards each name must have exactly one row
		// holding both values.
		for (int i = 0; i < 10; i++) {
			table.put("coins", i, "name", "race" + i);
			table.put("big", (long) i, "name", "race" + i);
		}
		awaitPool();
		for (int i = 0; i < 10; i++) {
			SqlResultSet res = table.getSync("name", "race" + i);
			assertEquals(1, res.size());
			// coins reads back as an Integer and big as a Long, so i and (long) i are compared.
			assertEquals(List.of(i, (long) i), List.of(res.get("coins", 0), res.get("big", 0)));
		}
	}

	@Test
	void updateContainsDelete() {
		table.insertSync(List.of("name", "coins"), List.of("carol", 3));
		table.updateSync("coins", 9, "name", "carol");
		assertEquals(9, table.getSync("coins", "name", "carol"));
		assertTrue(table.containsSync("name", "carol"));
		table.deleteSync("name", "carol");
		assertFalse(table.containsSync("name", "carol"));
	}

	@Test
	void getAllMatchingRows() {
		table.insertSync(List.of("name", "coins"), List.of("dave", 77));
		table.insertSync(List.of("name", "coins"), List.of("erin", 77));
		SqlResultSet res = table.getSync("coins", 77);
		assertEquals(2, res.size());
		assertEquals(Set.of("dave", "erin"), Set.of(res.get("name", 0), res.get("name", 1)));
	}

	@Test
	void rawStatementsBindEachType() throws Exception {
		// set takes a zero-based index, so index 0 binds the first question mark.
		SqlStatement insert = new SqlStatement("INSERT INTO " + table.getName()
				+ " (name, big, ratio, flag) VALUES (?, ?, ?, ?)")
				.set("frank", 0).set(1L << 40, 1).set(0.5D, 2).set(true, 3);
		table.executeUpdateSync(insert);
		// executeUpdateSync must leave its PreparedStatement closed.
		assertTrue(insert.getStatement().isClosed());
		SqlStatement select = new SqlStatement(
				"SELECT big, ratio, flag FROM " + table.getName() + " WHERE name = ?")
				.set("frank", 0);
		ResultSet res = table.executeResultSync(select);
		assertTrue(res.next());
		assertEquals(1L << 40, res.getLong(1));
		assertEquals(0.5D, res.getDouble(2));
		assertTrue(res.getBoolean(3));
		res.close();
		assertTrue(select.getStatement().isClosed());
		// An Object of a type set does not handle makes set return null.
		assertNull(new SqlStatement("SELECT ?").set(new Object(), 0));
	}

	@Test
	void asyncCallbackDeliversResult() throws Exception {
		table.insertSync(List.of("name", "coins"), List.of("gina", 8));
		CompletableFuture<Object> result = new CompletableFuture<>();
		// The callback completes the future, and get waits at most 10 seconds for it.
		table.get("coins", "name", "gina", result::complete);
		assertEquals(8, result.get(10, TimeUnit.SECONDS));
	}

}
