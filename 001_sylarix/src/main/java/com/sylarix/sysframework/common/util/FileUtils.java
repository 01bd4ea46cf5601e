package com.sylarix.sysframework.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 读出输入流的全部文本(UTF-8)并关闭输入流
	 *
	 * @param in 输入流
	 * @return 文本
	 * @throws IOException 输入流为空或读取失败
	 */
	public static String read(InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("resource not found");
		}
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
