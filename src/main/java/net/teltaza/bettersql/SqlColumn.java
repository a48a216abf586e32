/*
 * Describes one table column for SqlTable.setup: a name, a SqlColumnType and primary and
 * auto-increment flags, whose setters return this so they chain after the constructor.
 */
package net.teltaza.bettersql;

public class SqlColumn {

	private String name;

	private SqlColumnType type;

	/**
	 * Both flags start false and have no way to be cleared once set.
	 */
	private boolean primary;
	private boolean autoIncrement;

	public SqlColumn(String name, SqlColumnType type) {
		setName(name);

		setType(type);
	}

	public SqlColumn setAutoIncrement() {
		autoIncrement = true;

		return this;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public SqlColumn setPrimary() {
		this.primary = true;

		return this;
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SqlColumnType getType() {
		return type;
	}

	public void setType(SqlColumnType type) {
		this.type = type;
	}


}
