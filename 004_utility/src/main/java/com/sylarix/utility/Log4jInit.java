/*
 * Loads a log4j properties file and applies it with PropertyConfigurator. init first looks up the
 * name as a classpath resource and falls back to treating it as a filesystem path. getPropFromUrl
 * then reads the URL into a Properties object, and the configuration is applied only when that
 * object is not null. Read errors go through LogLog rather than the logger being configured.
 */
package com.sylarix.utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.LogLog;

/**
 * 功能:对log4j进行初始化 . <br>
 * SystemConfig封装了初始化的一些操作,方面管理. <br>
 * 可以采用这样的方式进行初始化log4j: <br>
 * Log4jInit log4jInit = new Log4jInit();<br>
 * log4jInit.init(configFile); <br>
 */
public class Log4jInit implements InitComponent {
	private static final Logger logger = Logger.getLogger(Log4jInit.class);

	/**
	 * 初始化log4j日志记录框架,这里指定的配置文件路径是资源路径即可以处于任何
	 * 一个classpath中的路径.<br>
	 * 如果没有指定,使用默认的log4j.properties这个名字进行初始化. <br>
	 * 如果需要对这个组件的日志配置，请在log4j.properties文件中
	 * 加入一条:log4j.logger.com.sylarix.utility.Log4jInit=INFO <br>
	 *
	 * @param configFile
	 */
	public void init(String configFile) {
		if (configFile == null) {
			configFile = "log4j.properties";
		}
		// A classpath hit is tried first, so a resource named "log4j.properties" takes precedence
		// over a file of the same name in the working directory.
		URL url = Log4jInit.class.getClassLoader().getResource(configFile);
		try {
			//不是资源路径时按文件路径读取(SystemConfig 传入 init: 组件的配置文件路径)
			if (url == null) url = new File(configFile).toURI().toURL();
		} catch (MalformedURLException e) {
			LogLog.error("Bad configuration file path [" + configFile + "].", e);
		}
		System.out.println("log4j configuration file:[" + url + "]");

		// When the stream cannot be opened, props stays null and configure is skipped, which
		// leaves the existing log4j setup in place.
		Properties props = getPropFromUrl(url);
		if (props != null)
			PropertyConfigurator.configure(props);

	}
	private Properties getPropFromUrl(URL url) {
		//创建配置文件输入流
		InputStream is = null;
		// props is created before load, so if load fails partway the partly filled object is still
		// returned and applied. It stays null only when openStream fails.
		Properties props = null; 
		//从url输出流中加载properties文件
		LogLog.debug("Reading configuration from URL "+ url);
		try {
			is = url.openStream();
			props = new Properties();
			props.load(is);
		} catch (IOException e) {
			LogLog.error("Could not read configuration file from URL ["+ url + "].", e);
			LogLog.error("Ignoring configuration file [" + url + "].");
		} finally {
			// 关闭配置文件流
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				LogLog.error("error occur when closing the inputstream ["+ url + "].");
				e.printStackTrace();
			}
		}
		return props;
	}
	public static void main(String[] args) {
		Log4jInit cut = new Log4jInit();
		cut.init("log4j_1.properties");
		
		if (logger.isDebugEnabled()) {
            logger.debug("main(String[]) - now log4j_1.properties takes effect!!");
        }
        logger.info("main(String[]) - hello!!");
       
    }
}
