/*
 * Builds and runs SQL for one named table through SqlStatement, offering most operations in two
 * forms: a Sync method that runs on the calling thread and a wrapper that queues it on a shared
 * pool. Query results reach a Consumer on the pool thread. Table and column names are joined into
 * the SQL text, while values are bound as ? parameters. Update calls close their statement after
 * running, and query statements close once their ResultSet is closed.
 */
package net.teltaza.bettersql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class SqlTable {

	/**
	 * Static, so all tables share it and at most three queued tasks run at the same time.
	 */
	private static ExecutorService service = Executors.newFixedThreadPool(3);

	private String name;

	public SqlTable(String name) {
		this.name = name;

	}

	public String getName() {
		return name;
	}

	public void setup(SqlColumn... columns) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS " + name + " (");
		for (int i = 0; i < columns.length; i++) {
			SqlColumn column = columns[i];

			String s = column.getName() + " " + column.getType().getSqlName();
			if (column.isAutoIncrement()) {
				s += " AUTO_INCREMENT";
			}
			// The key clause sits inside the column list; e.g. uuid VARCHAR_36 primary and coins
			// INTEGER on table t give CREATE TABLE IF NOT EXISTS t (uuid VARCHAR(36), PRIMARY
			// KEY(uuid),coins INT).
			if (column.isPrimary()) {
				s += ", PRIMARY KEY(" + column.getName() + ")";
			}
			if (i != columns.length - 1) {
				s += ",";
			}
			builder.append(s);


		}
		builder.append(")");

		// The statement is prepared on the caller's thread, but the update runs later on the pool,
		// so setup returns before the table exists.
		executeUpdate(new SqlStatement(builder.toString()));

	}

	public void insert(List<String> columns, List<Object> values) {

		async(() -> insertSync(columns, values));

	}

	public void insertSync(List<String> columns, List<Object> values) {


		// Unequal sizes throw before any SQL is prepared; through insert this is thrown on the
		// pool thread, not to the caller.
		if (columns.size() != values.size()) {
			throw new RuntimeException("Columns size and values size have to be the same!");
		}
		StringBuilder columnsBuilder = new StringBuilder();
		for (int i = 0; i < columns.size(); i++) {
			if (i == columns.size() - 1) {
				columnsBuilder.append(columns.get(i));
			} else {
				columnsBuilder.append(columns.get(i) + ", ");
			}
		}

		// One placeholder per value; three values give ?,?,?, and columns a, b, c give "a, b, c".
		StringBuilder valuesBuilder = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i == values.size() - 1) {
				valuesBuilder.append("?");
			} else {
				valuesBuilder.append("?,");
			}
		}

		SqlStatement stmt = new SqlStatement("INSERT INTO " + name + " ("
				+ columnsBuilder.toString() + ") " + "VALUES (" + valuesBuilder.toString()
				+ ")");

		// Value i binds to placeholder i, which set shifts to JDBC's one-based index.
		for (int i = 0; i < values.size(); i++) {
			stmt.set(values.get(i), i);

		}

		// Runs on this thread and closes the statement afterwards.
		executeUpdateSync(stmt);

	}

	public void put(String what, Object whatValue, String where, Object whereValue) {
		async(() -> putSync(what, whatValue, where, whereValue));
	}

	/**
	 * Updates matching rows if any exist, otherwise inserts a row holding only the where and what
	 * columns. Puts on one table run one at a time, so two for the same new key insert one row.
	 */
	public synchronized void putSync(String what, Object whatValue, String where,
			Object whereValue) {

		if (containsSync(where, whereValue)) {
			updateSync(what, whatValue, where, whereValue);
		} else {
			List<String> columns = new ArrayList<>();
			columns.add(where);
			columns.add(what);

			List<Object> values = new ArrayList<>();
			values.add(whereValue);
			values.add(whatValue);

			insertSync(columns, values);


		}
	}

	public void delete(String where, Object whereValue) {
		async(() -> deleteSync(where, whereValue));
	}

	/**
	 * Removes every row whose where column equals whereValue.
	 */
	public void deleteSync(String where, Object whereValue) {
		SqlStatement stmt =
				new SqlStatement("DELETE FROM " + name + " WHERE " + where + " = ?");
		stmt.set(whereValue, 0);
		executeUpdateSync(stmt);
	}


	public void update(String what, Object whatValue, String where, Object whereValue) {
		async(() -> updateSync(what, whatValue, where, whereValue));
	}

	/**
	 * whatValue fills the SET placeholder and whereValue the WHERE one; every matching row
	 * changes.
	 */
	public void updateSync(String what, Object whatValue, String where, Object whereValue) {
		SqlStatement stmt = new SqlStatement("UPDATE " + name + " SET " + what + " = ? "
				+ " WHERE " + where + " = ?");
		stmt.set(whatValue, 0);
		stmt.set(whereValue, 1);

		executeUpdateSync(stmt);
	}

	/**
	 * True when the query yields at least one row; a failed query (null result) or a SQLException
	 * while reading both give false.
	 */
	public boolean containsSync(String where, Object whereValue) {
		SqlStatement stmt = new SqlStatement(
				"SELECT * FROM " + name + " WHERE " + where + " = ?");
		stmt.set(whereValue, 0);
		try {
			ResultSet res = executeResultSync(stmt);
			if (res == null) {
				return false;
			}
			boolean b = res.next();
			// Closing the set also closes its statement, since executeResultSync asked for
			// closeOnCompletion.
			res.close();
			return b;
		} catch (SQLException ex) {
			return false;
		}

	}

	/**
	 * The consumer runs on a pool thread, not the caller's.
	 */
	public void contains(String where, Object whereValue, Consumer<Boolean> action) {
		async(() -> action.accept(containsSync(where, whereValue)));
	}

	public void get(String get, String where, Object whereValue, Consumer<Object> action) {
		async(() -> action.accept(getSync(get, where, whereValue)));
	}

	/**
	 * Returns the get column of the first matching row, or null when nothing matches or the query
	 * fails; e.g. getSync("kills", "uuid", id) runs SELECT kills FROM t WHERE uuid = ?.
	 */
	public Object getSync(String get, String where, Object whereValue) {
		SqlStatement stmt = new SqlStatement(
				"SELECT " + get + " FROM " + name + " WHERE " + where + " = ?");
		stmt.set(whereValue, 0);
		ResultSet set = executeResultSync(stmt);
		if (set == null) {
			return null;
		}
		try {
			if (!set.next()) {
				set.close();
				return null;
			}
			// Reads by the label passed as get; any further matching rows are ignored.
			Object obj = set.getObject(get);
			set.close();
			return obj;
		} catch (SQLException ex) {

			return null;
		}

	}

	public void get(String where, Object whereValue, Consumer<SqlResultSet> action) {
		async(() -> action.accept(getSync(where, whereValue)));
	}

	public SqlResultSet getSync(String where, Object whereValue) {
		SqlStatement stmt = new SqlStatement(
				"SELECT * FROM " + name + " WHERE " + where + " = ?");
		stmt.set(whereValue, 0);
		// The ResultSet goes to SqlResultSet unread, and is null when the query failed.
		return new SqlResultSet(executeResultSync(stmt));
	}

	/**
	 * The action owns the ResultSet and should close it, which also closes the statement; it
	 * receives null when the query fails.
	 */
	public void executeResult(SqlStatement stmt, Consumer<ResultSet> action) {
		async(() -> action.accept(executeResultSync(stmt)));
	}

	/**
	 * Prints the trace and returns null when the query fails. The statement closes once the
	 * returned ResultSet is closed.
	 */
	public ResultSet executeResultSync(SqlStatement stmt) {
		try {
			// Makes closing the returned ResultSet close the statement too, so callers need close
			// only the set.
			stmt.getStatement().closeOnCompletion();
			return stmt.getStatement().executeQuery();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void executeUpdate(SqlStatement stmt) {
		async(() -> executeUpdateSync(stmt));
	}

	public void executeUpdateSync(SqlStatement stmt) {
		// Try-with-resources closes the statement after one run, so a SqlStatement cannot be
		// executed again; errors are printed, not thrown.
		try (PreparedStatement statement = stmt.getStatement()) {
			statement.executeUpdate();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}


	public void async(Runnable r) {
		// An exception thrown by r stays on the pool thread and is not passed back to the caller.
		service.execute(r);
	}

	/**
	 * Called when the plug-in is disabled: queued tasks still run, then the pool's threads end.
	 * The new pool starts threads only when an async call comes, as after the plug-in is enabled
	 * again.
	 */
	static void shutdown() {
		service.shutdown();
		service = Executors.newFixedThreadPool(3);
	}

}
