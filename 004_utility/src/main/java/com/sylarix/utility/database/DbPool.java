package com.sylarix.utility.database;

/**
 * 功能:数据库连接池的设置
 */
public class DbPool {
	private static String dbType;

	/**
	 * 设置数据库类型 (web.xml 的 dbType)
	 *
	 * @param type 数据库类型
	 */
	public static void setDBType(String type) {
		dbType = type;
	}
}
