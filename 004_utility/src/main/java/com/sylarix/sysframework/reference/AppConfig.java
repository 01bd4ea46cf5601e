package com.sylarix.sysframework.reference;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能:应用配置,从 WEB-INF/config/appconfig (properties 格式) 读取
 */
public class AppConfig {
	private static Properties properties = new Properties();

	/**
	 * 读取应用配置文件
	 *
	 * @param path appconfig 的路径
	 * @throws Exception 文件不存在或不能读取
	 */
	public static synchronized void configure(String path) throws Exception {
		Properties loaded = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			loaded.load(in);
		} finally {
			in.close();
		}
		properties = loaded;
	}
}
