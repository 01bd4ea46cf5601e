/*
 * Preserves hand-written code in a generated file when the file is regenerated. agreeCreate must
 * run first: it reads the existing file and collects the lines between marker lines containing
 * "user code begin" and "user code end" (matched case-insensitively) into userSourceCode. When the
 * markers are absent or unbalanced, it asks on the console whether to overwrite. getUserSourceCode
 * then wraps the saved text in the full marker lines so the caller can write it back.
 */
package com.sylarix.tools;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

//
// 用户编写代码保护类
// 功能：对文本中的用户编写代码部分保存到字段中 userSourceCode
//
public class UserCoding {
	private String LINE_SEPARATOR = System.getProperty("line.separator");

	private String strUserBegin = "  //-- user code begin (for control,don't modify or delete this line.)";

	private String strUserEnd = "  //-- user code end (for control,don't modify or delete this line.)";

	/**
	 * Matching uses these substrings rather than the full marker lines, so a changed indent or
	 * changed trailing text on a marker line still counts.
	 */
	private String strUserBeginCheck = "user code begin";

	private String strUserEndCheck = "user code end";

	private String userSourceCode = "";

	//
	// 功能：agreeCreate 判断是否同意重新产生代码
	// 参数：strFileName 文件名称 ; iForceCreate 是否强制生成代码
	// 功能：1.保存用户编写代码；2.检查用户代码保护标识是否正确
	// 返回：同意/不同意覆盖代码生成
	//
	protected boolean agreeCreate(String strFileName, boolean iForceCreate)
			throws Exception {
		// A missing file has nothing to preserve, so generation is allowed without a prompt and
		// any earlier collected text is cleared.
		boolean ret = true;
		if (!new File(strFileName).exists()) {
			userSourceCode = "";
			return true;
		}

		String lineContext = "";
		StringBuffer buffer = new StringBuffer();
		RandomAccessFile in = null;
		int startCount = 0;
		int endCount = 0;
		boolean flag = false;

		try {
			in = new RandomAccessFile(strFileName, "r");
			// RandomAccessFile.readLine turns each byte into one char without decoding, which is
			// why getUserSourceCode re-decodes the collected text from ISO8859_1 bytes as GBK.
			while ((lineContext = in.readLine()) != null) {
				// Marker lines themselves are never collected. The text of every begin/end block
				// is concatenated, and an unmatched begin collects everything up to the end of the
				// file.
				if (lineContext.toLowerCase().indexOf(strUserBeginCheck.trim()) > -1) {
					startCount++;
					flag = true;
					continue;
				} else if (lineContext.toLowerCase().indexOf(
						strUserEndCheck.trim()) > -1) {
					endCount++;
					flag = false;
					continue;
				} else if (flag)
					buffer.append(lineContext + LINE_SEPARATOR);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
		}

		// Three outcomes follow. No markers at all prompts unless iForceCreate is set. Exactly one
		// of the two counts equal to 1 prompts and discards the collected text. Any other
		// combination, such as 1/1 or 2/2, is accepted silently and keeps the text.
		userSourceCode = buffer.toString();

		// 判断用户代码保护标识是否正确
		if (startCount == 0 && endCount == 0) {
			// 判断用户是否需要强制生成代码
			if (iForceCreate) {
				// 不再与用户交互
			}
			// 是否确定重写文件内容
			else {
				System.out.println("");
				System.out.println("文件名称:" + strFileName);
				System.out.println("文件中没有用户编写的代码标识。是否重新生成该文件？（y/n）:");

				while (true) {
					// Reads one byte at a time: 'y' or 'Y' accepts, while 'n', 'N' or end of input
					// (-1) refuses. Any other byte prints a hint, skips the rest of the buffered
					// input and reads again.
					int ch = System.in.read();
					if (ch == 'y' || ch == 'Y')
						break;
					else if (ch == 'n' || ch == 'N' || ch == -1) {
						ret = false;
						break;
					}
					System.out.println("Please press y or n!");
					System.in.skip(System.in.available());
				}
			}
		} else if ((startCount == 1 && endCount != 1)
				|| (startCount != 1 && endCount == 1)) {
			// 是否确定重写文件内容
			System.out.println("");
			System.out.println("文件名称:" + strFileName);
			System.out.println("文件中用户编写代码的保护规则不正确。是否重新生成该文件？（Y/N）:");
			userSourceCode = ""; // 如果保护规则不正确，则将搜集到
			// 的代码清空

			while (true) {
				int ch = System.in.read();
				if (ch == 'y' || ch == 'Y')
					break;
				else if (ch == 'n' || ch == 'N' || ch == -1) {
					ret = false;
					break;
				}
				System.out.println("Please press y or n!");
				System.in.skip(System.in.available());
			}
		}

		return ret;
	}

	//
	// 功能：返回带保护标识的用户编写代码
	//
	protected String getUserSourceCode() {
		String value = "";
		try {
			value = strUserBegin
					+ LINE_SEPARATOR
					+ new String(userSourceCode.getBytes("ISO8859_1"), "GBK")
					+ strUserEnd + LINE_SEPARATOR;
		} catch (java.io.UnsupportedEncodingException uee) {
			uee.printStackTrace();
			System.exit(0);
		}
		return value;
	}
}
