/*
 * Builds application error messages of the form catalog^number^module^description. When no
 * description is given, it falls back to one looked up by catalog.number in a static Properties
 * table. init loads that table from a Properties XML file.
 */
package com.sylarix.utility.error;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能:应用的错误<br>
 * 错误信息为 "错误分类^错误号^错误模块^错误描述"。没有给出描述时,
 * 用错误信息配置文件中 "错误分类.错误号" 的描述。
 */
public class UserException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The table is shared by all instances. Each load adds its entries to the existing ones, and a
	 * later file wins on the same key.
	 */
	private static Properties descriptions = new Properties();
	private static boolean isInited = false;

	public UserException(int errorCatalog, int errorNo, String errorModule, String errorMessage) {
		// Null and empty messages both take the lookup, and a key that is missing gives an empty
		// description. For example, (-98, -6, "Smc", null) with no entry gives "-98^-6^Smc^".
		super(errorCatalog + "^" + errorNo + "^" + errorModule + "^"
				+ (errorMessage == null || errorMessage.equals("")
						? descriptions.getProperty(errorCatalog + "." + errorNo, "")
						: errorMessage));
	}

	/**
	 * 读取错误信息配置文件 (java.util.Properties 的 XML 格式),其描述加入已读取的描述
	 *
	 * @param file 配置文件路径
	 * @param forceInit 已经初始化过也重新读取
	 * @throws Exception 文件不存在或格式不正确
	 */
	public synchronized static void init(String file, boolean forceInit) throws Exception {
		// Without force, only the first successful call reads a file. isInited is set only after
		// loading, so a file that fails to open lets the next call try again.
		if (forceInit || !isInited) {
			InputStream in = new FileInputStream(file);
			try {
				descriptions.loadFromXML(in);
			} finally {
				in.close();
			}
			isInited = true;
		}
	}
}
