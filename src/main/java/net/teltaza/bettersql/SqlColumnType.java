/*
 * Maps each column kind to the SQL type text that SqlTable.setup writes, paired with a Java class
 * and a default value.
 */
package net.teltaza.bettersql;

public enum SqlColumnType {


	VARCHAR_12(String.class, "VARCHAR(12)", ""),
	VARCHAR_24(String.class, "VARCHAR(24)", ""),
	VARCHAR_36(String.class, "VARCHAR(36)", ""),
	VARCHAR_48(String.class, "VARCHAR(48)", ""),
	VARCHAR_72(String.class, "VARCHAR(72)", ""),
	VARCHAR_128(String.class, "VARCHAR(128)", ""),

	TEXT(String.class, "TEXT", ""),


	INTEGER(Integer.class, "INT", 0),
	DOUBLE(Double.class, "DOUBLE", 0.0D),
	FLOAT(Float.class, "FLOAT", 0.0F),
	/**
	 * The Java long kind maps to the SQL BIGINT type.
	 */
	LONG(Long.class, "BIGINT", 0L),

	BOOLEAN(Boolean.class, "BOOLEAN", false);

	private String sqlName;

	private Class<?> clazz;

	/**
	 * Default value in the type of clazz: an empty string for text kinds, zero or false for the
	 * others.
	 */
	private Object standart;

	SqlColumnType(Class<?> clazz, String sqlName, Object standart) {
		this.clazz = clazz;
		this.sqlName = sqlName;
		this.standart = standart;

	}

	public String getSqlName() {
		return sqlName;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Object getStandart() {
		return standart;
	}
}
