package net.teltaza.bettersql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlResultSet {

	private List<Map<String, Object>> rows = new ArrayList<>();

	/**
	 * Reads every row of the open ResultSet into memory, column label to value, and closes it. A
	 * null set, from a failed query, gives no rows.
	 */
	public SqlResultSet(ResultSet set) {
		if (set == null) {
			return;
		}
		try {
			ResultSetMetaData meta = set.getMetaData();
			while (set.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i), set.getObject(i));
				}
				rows.add(row);
			}
			set.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public int size() {
		return rows.size();
	}

	/**
	 * The value of that column in that row; rows count from zero.
	 */
	public Object get(String column, int row) {
		return rows.get(row).get(column);
	}

}
