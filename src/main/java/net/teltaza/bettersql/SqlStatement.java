/*
 * Wraps a PreparedStatement prepared on the current SqlConnectionHandler connection and binds
 * parameters by zero-based position, choosing the JDBC setter from the value's runtime class.
 * SqlTable creates one per query, binds values with set, then executes it and closes the
 * underlying statement.
 */
package net.teltaza.bettersql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SqlStatement {

	private PreparedStatement stmt;

	public SqlStatement(String qry) {
		try {
			// Throws at once with no connection or when the prepare fails.
			if (SqlConnectionHandler.getConnection() == null) {
				throw new NullPointerException("Api isnt connected to database");
			}
			stmt = SqlConnectionHandler.getConnection().prepareStatement(qry);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}

	}

	public PreparedStatement getStatement() {
		return stmt;
	}

	public SqlStatement set(Object o, int i) {
		// Converts to JDBC's one-based index, so set(x, 0) binds the first ?.
		i = i + 1;

		// Boxed values give names such as "integer" or "long"; a null o throws
		// NullPointerException here, outside the try.
		String s = o.getClass().getSimpleName().toLowerCase();
		try {
			if (s.equals("string")) {
				stmt.setString(i, (String) o);
			} else if (s.equals("integer") || s.equals("int")) {
				stmt.setInt(i, (Integer) o);
			} else if (s.equals("long")) {
				stmt.setLong(i, (Long) o);
			} else if (s.equals("boolean")) {
				stmt.setBoolean(i, (Boolean) o);
			} else if (s.equals("short")) {
				stmt.setShort(i, (Short) o);
			} else if (s.equals("byte")) {
				stmt.setByte(i, (Byte) o);
			} else if (s.equals("double")) {
				stmt.setDouble(i, (Double) o);
			} else if (s.equals("float")) {
				stmt.setFloat(i, (Float) o);
			} else {
				throw new RuntimeException("Unknown datatype of object");
			}


		} catch (Exception ex) {
			// Any failure, unsupported type included, is printed and returns null instead of this.
			ex.printStackTrace();
			return null;
		}

		return this;
	}
}
