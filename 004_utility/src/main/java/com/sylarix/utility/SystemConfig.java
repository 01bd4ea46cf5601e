/*
 * Process-wide startup configuration held in one eager singleton. Its synchronized init runs the
 * steps in a fixed order: log4j, AppConfig, both UserException sources, DBFactory and SysConst are
 * each loaded from files under configPath. After that, the database type from paramMap is pushed
 * into DbPool, SqlUtils, PagedStatementFactory and DBParameterInit. Last, every "init:" entry in
 * paramMap is instantiated as an InitComponent. Each step catches its own exceptions, so one
 * failing file does not stop the steps after it. inited is set only when init completes.
 */
package com.sylarix.utility;

import com.sylarix.sysframework.common.util.SqlUtils;
import com.sylarix.sysframework.reference.AppConfig;
import com.sylarix.sysframework.reference.DBFactory;
import com.sylarix.utility.database.DbPool;
import com.sylarix.utility.database.PagedStatementFactory;
import com.sylarix.utility.error.UserException;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import org.apache.log4j.helpers.LogLog;

/**
 * 功能:系统初始化管理器<br>
 * 在startupServlet里使用了这个类，进行某些配置的加载。
 * 
 * 这个类里面只能存放直接受servlet初始化的参数,不推荐放置
 * 一些和具体应用紧耦合的参数。
 */
public class SystemConfig {
	//~ Static fields/initializers /////////////////////////////////////////////
	
	public final static String PARAM_KEY_DBTYPE = "dbType";
	/**
	 * Created eagerly at class load. Because the constructor is private, this is the only
	 * instance.
	 */
	private static SystemConfig instance = new SystemConfig();
	
	//~ Instance fields ////////////////////////////////////////////////////////
	
	private SystemConfig() {
	}
	private boolean inited = false;
	private String configPath;

	//~ Methods ////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 获得沙龙系统的全局配置实例.<br>
	 * 注意,只有在经过了一次init之后,这个实例才会完成其初始化,如果不执行其初始化,可能会发生参数无初始化的问题
	 * @return
	 */
	public static SystemConfig getInstance() {
		// An uninitialised instance is still returned; callers get only this warning, and
		// configPath stays null until init runs.
		if (!instance.inited) {
		    LogLog.warn("SystemConfig must be initialized by init(HttpServletRequest request)");
		}
		return instance;
	}
	

	/**
	 * 注意,只有在web容器启动的时候执行过一次初始化之后,上面的getInstance()才会获得被初始化的实例.
	 * 初始化web容器的系统配置信息.<br>
	 * 主要是对正确配置系统启动所需要的各种组件进行了处理.<br>
	 *
	 * @param configPath 配置文件所在的路径
	 * @param paramMap - 一个map实例，包含了所有要启用的组件配置.
	 * 必须要有的参数:
	 * ----dbType
	 * 可选参数:
	 * ---init:组件类名 -> 组件配置文件名
	 * @throws ServletException
	 */
	public synchronized void init(String configPath, Map paramMap) throws ServletException {
		// log4j is set up first so that the components configured afterwards can log through it.
		initLog4j(configPath);

		LogLog.warn("initWebApplicationConfig(String)  - start");
		this.configPath = configPath;
		//初始化appconfig
		initAppConfig(configPath);

		//初始化UserException
		initUserException(configPath);

		//初始化DBFactory
		initDBFactory(configPath);
		
		//初始化SysConst
		configSysConst(configPath);

		//初始化dbType
		String dbType = (String) paramMap.get(PARAM_KEY_DBTYPE);
		// setDBType logs the DBTYPE value from SysConst, so configSysConst must already have run.
		setDBType(dbType);
		//在设置完dbtype之后就立即进行适用db的初始化处理.
		try {
			// This needs dbType to be set already. A SQLException is only printed and the
			// remaining steps still run.
			new DBParameterInit().setDefaultDateFormat4DB(dbType);
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		//初始化各种扩展的组件
		initExtensiveComponent(paramMap);
		// Set only at the end, so getInstance keeps warning until every step above has finished.
		inited = true;
		
		LogLog.warn("initWebApplicationConfig(String) - end (warn)");
	}
		
	
	/**
	 * 初始化log4j
	 * @param configPath
	 */
	private void initLog4j(String configPath){
        	
        	try{
        	    LogLog.warn("SystemConfig: now initialize the log4j");
        	    Log4jInit log4jInit = new Log4jInit();
        	    // The resource name is fixed to "log4j.properties", so the configPath argument
        	    // does not affect which file Log4jInit loads.
        	    log4jInit.init("log4j.properties");
        	    LogLog.warn("SystemConfig: initialized the log4j successful!");
        	} catch (Exception ex) {
        	    ex.printStackTrace();
        	}    
	}
	//~ Methods ////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * 初始化各种配置的扩展组件.
	 * @param paramMap a map<String,String> which is read from web.xml
	 */
	private void initExtensiveComponent(Map paramMap) {
		//获得所有的初始化扩展组件name
		List keyNameList = getExtensiveComponents(paramMap);
		LogLog.warn("initExtensiveComponent(Map) - begin");
		for(int i=0;i<keyNameList.size();i++){
			//将每一个组件按照组件name,组件配置xml文件进行初始化
			String className = (String)keyNameList.get(i);
			String configFileName = (String)paramMap.get(className);
			// The map value is looked up with the full key, and only then is the "init:" prefix
			// stripped. For example, "init:a.b.Foo" mapped to "foo.xml" loads class a.b.Foo with
			// file configPath/foo.xml.
			className = className.substring("init:".length());
			initComponent(className,configFileName);
		}
	}
	
	/**
	 * 获取所有的需要进行初始化的组件列表
	 * @param paramMap
	 * @return
	 */
	private List getExtensiveComponents(Map paramMap) {
		List list = new ArrayList();
		// Components are initialised in the map's key iteration order, so their relative order
		// depends on the Map implementation passed in.
		Iterator keys = paramMap.keySet().iterator();
		while(keys.hasNext()){
			String key = (String)keys.next();
			if(key!=null&&key.startsWith("init:")){
				list.add(key);
			}
		}
		return list;
	}

	/**
	 * 是初始化各种配置的扩展组件的核心所在
	 * 如果某个组件需要进行初始化,
	 * 
	 * 按照这样的机制进行处理.
	 * 1 组件要实现InitComponent接口.
	 * 2 那么在指定了一个和这个初始化组件对应的xml文件之后,配置到web.xml里面
	 *
	 */
	private void initComponent(String className,String configFileName) {
		try {
			// Loading by name needs a public no-argument constructor, and the class must implement
			// InitComponent. Otherwise the cast or newInstance fails and the error is logged.
			InitComponent initComponent = (InitComponent) (Class.forName(className)).newInstance();
			
			initComponent.init(configPath+File.separator+configFileName);
		} catch (Exception e) {
			LogLog.error("The Extensive Component[" + className + "] fail to initialize. Check web.xml to fix the problem.");
			e.printStackTrace();
		} 
		LogLog.warn("Success to init the extensive component[" + className + "] ");
	}
	
	/**
	 * 为数据访问的dbType作基本处理
	 * @param dbType
	 */
	private void setDBType(String dbType) {

		try {
			// This reads DBTYPE from SysConst for logging only; that value is not used to choose
			// the type applied below.
			LogLog
				.warn("initWebApplicationConfig(String):test:SysConst.getProperty:"
					+ SysConst.getProperty("DBTYPE"));
		} catch (UserException e) {
            e.printStackTrace();
		}


		LogLog.warn("SystemConfig#init(String, Map) - String dbType="
			+ dbType);

		//初始化dbtype
		DbPool.setDBType(dbType);
		// 初始化SqlUtils中的数据库类型.
		if ("ORACLE".equals(dbType)) {
			// Exact, case-sensitive match: "ORACLE" gives 1, "DB2" gives 2, and anything else,
			// including null or "oracle", gives 0.
			SqlUtils.setDbType(1);	
		} else if ("DB2".equals(dbType)) {
			SqlUtils.setDbType(2);
		} else {
			// 默认设置
			SqlUtils.setDbType(0);
		}
		
		// This sets the shared PagedStatementFactory instance, so later paging SQL uses this
		// dbType.
		PagedStatementFactory.init(dbType);

	}


	/**
	 * 初始化DBFactory
	 * @param configPath
	 */
    private void initDBFactory(String configPath) {

        String file=configPath+File.separator+"dbmanager-config.xml";
		// A missing file only produces a warning; DBFactory.configure is still called with that
		// path.
		if(!(new File(file).exists())){
			LogLog.warn("No dbmanager-config.xml could be found.");
		}
        try {
            //初始化dbmanager-config.xml
            DBFactory.configure(file);
        } catch (Exception e) {
            e.printStackTrace();
            LogLog.error("initUserException(String) - Fail to init DBFactory");
        }
    }


	/**
	 * 初始化UserException
	 * @param configPath
	 */
    private void initUserException(String configPath) {
        //初始化UserException.
        String file4sysUe=configPath + File.separator+"UserException.xml";
        String file4siUe=configPath + File.separator+ "UserExceptionConfig.xml";;
		// When UserException.xml is absent, this returns before UserExceptionConfig.xml is read,
		// so neither exception source is configured.
		if(!(new File(file4sysUe).exists())){
			LogLog.warn("No UserException.xml could be found.");
			return;
		}
        try {
            com.sylarix.sysframework.exceptionlog.UserException.configure(file4sysUe);
            UserException.init(file4siUe,true);
        } catch (Exception e) {
            e.printStackTrace();
            LogLog.error("initUserException(String) - Fail to init UserException");
        }
        
    }


	/**
	 * 初始化appconfig
	 * @param configPath
	 */
    private void initAppConfig(String configPath) {
        

		//初始化AppConfig.(用来进行配置的)
        String file=configPath + File.separator+"appconfig";
		// "appconfig" is checked as a file or directory name with no extension; if it is missing,
		// AppConfig is left unconfigured.
		if(!(new File(file).exists())){
			LogLog.warn("No appconfig could be found.");
			return;
		}
		try {
		    AppConfig.configure(configPath + 
		    	File.separator + "appconfig");
        } catch (Exception e1) {
            e1.printStackTrace();
            LogLog.error("SystemConfig.initAppConfig(String) - Fail to init AppConfig");
        }
        
    }

	
	/**
	 * 配置SysConst
	 * @param configPath
	 */
    private void configSysConst(String configPath) {
        try {
            //初始化SysConstConfig
            String sysConstConfigFile = (configPath + File.separator + "SysConstConfig.xml");
            LogLog.warn("init(ServletConfig) - String sysConstConfigFile="
                + sysConstConfigFile);
            SysConst.init(sysConstConfigFile);
            LogLog.warn("WebAppStartUpServlet.init(ServletConfig) - Success to init SysConstConfig.xml");
        } catch (Exception e) {
            e.printStackTrace();
            LogLog.error("WebAppStartUpServlet.init(ServletConfig) - Fail to init SysConstConfig.xml");
        }
    }
	

	///// test codes	////////////////////////////////////////////
	public static void main(String[] args) {
	    String prefix = "init:";
		String param1 = "init:com.sylarix.utility.UICentralControlInit";
		LogLog.warn(param1.substring(prefix.length()));
		
		if(param1.startsWith(prefix)){
			LogLog.warn("pass");
		} else
		    LogLog.warn("fail");
	}
	
}
