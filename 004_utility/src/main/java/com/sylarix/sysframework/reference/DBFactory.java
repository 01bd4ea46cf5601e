package com.sylarix.sysframework.reference;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能:数据源配置,从 dbmanager-config.xml (java.util.Properties 的 XML 格式: 数据源名 = JNDI 名) 读取
 */
public class DBFactory {
	private static Properties jndiNames = new Properties();

	/**
	 * 读取数据源配置文件
	 *
	 * @param file dbmanager-config.xml 的路径
	 * @throws Exception 文件不存在或格式不正确
	 */
	public static synchronized void configure(String file) throws Exception {
		// Read into a new table and swapped in only after a full load, so a bad file keeps the
		// previous names.
		Properties loaded = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			loaded.loadFromXML(in);
		} finally {
			in.close();
		}
		jndiNames = loaded;
	}

	/**
	 * 取得数据源
	 *
	 * @param name 数据源名
	 * @return 数据源
	 */
	public static DB getDB(String name) {
		// An unknown name gives a DB whose JNDI name is null, not an exception.
		return new DB(jndiNames.getProperty(name));
	}

	/**
	 * 一个数据源的配置
	 */
	public static class DB {
		private final String jndiName;

		DB(String jndiName) {
			this.jndiName = jndiName;
		}

		public String getJndiName() {
			return jndiName;
		}
	}
}
