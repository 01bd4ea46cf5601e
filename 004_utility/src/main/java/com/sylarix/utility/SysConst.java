package com.sylarix.utility;

import com.sylarix.utility.error.UserException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能:系统常量,从 SysConstConfig.xml (java.util.Properties 的 XML 格式) 读取
 */
public class SysConst {
	private static Properties properties = new Properties();

	/**
	 * 读取系统常量配置文件
	 *
	 * @param file SysConstConfig.xml 的路径
	 * @throws Exception 文件不存在或格式不正确
	 */
	public static synchronized void init(String file) throws Exception {
		// As in DBFactory, a failed read leaves the previous constants in place.
		Properties loaded = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			loaded.loadFromXML(in);
		} finally {
			in.close();
		}
		properties = loaded;
	}

	/**
	 * 取得系统常量
	 *
	 * @param key 常量名
	 * @return 常量值
	 * @throws UserException 没有配置这个常量
	 */
	public static String getProperty(String key) throws UserException {
		String value = properties.getProperty(key);
		// Missing keys are errors, never null, so callers need no null check.
		if (value == null) {
			throw new UserException(-98, -1, "SysConst.getProperty()", "SysConstConfig.xml 中没有配置 " + key);
		}
		return value;
	}
}
