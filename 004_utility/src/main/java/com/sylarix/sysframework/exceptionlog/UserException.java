package com.sylarix.sysframework.exceptionlog;

/**
 * 功能:系统框架的错误信息配置
 */
public class UserException {

	/**
	 * 读取系统框架的错误信息配置文件,其描述与应用的错误描述共用
	 *
	 * @param file UserException.xml 的路径
	 * @throws Exception 文件不存在或格式不正确
	 */
	public static void configure(String file) throws Exception {
		com.sylarix.utility.error.UserException.init(file, true);
	}
}
