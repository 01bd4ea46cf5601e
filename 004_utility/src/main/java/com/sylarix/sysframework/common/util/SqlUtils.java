package com.sylarix.sysframework.common.util;

/**
 * 功能:SQL 工具的数据库类型
 */
public class SqlUtils {
	private static int dbType = 0;

	/**
	 * 设置数据库类型
	 *
	 * @param type 0: 默认, 1: ORACLE, 2: DB2
	 */
	public static void setDbType(int type) {
		dbType = type;
	}
}
