package com.sylarix.utility.string;

import java.io.UnsupportedEncodingException;

/**
 * 功能:字符串工具
 */
public class Str {

	/**
	 * 把按字节读入(每个字节一个字符)的 GBK 文本转成正确的字符串
	 *
	 * @param value 按字节读入的字符串
	 * @return 按 GBK 解码的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String unicodeToGBK(String value) throws UnsupportedEncodingException {
		if (value == null) {
			return null;
		}
		return new String(value.getBytes("ISO8859_1"), "GBK");
	}
}
