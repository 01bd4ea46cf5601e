/*
 * Sets the Oracle session date format to yyyy-mm-dd on a connection from the JNDI data source
 * registered as ddccDataSource; for any other database type it only logs a warning and returns.
 */
package com.sylarix.utility;

import com.sylarix.sysframework.reference.DBFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 这个类用来初始化某些特定参数的，保证每个应用相关的参数都有正确的配置。
 */
public class DBParameterInit {
	private static final Log logger = LogFactory
			.getLog(DBParameterInit.class);

	//~ Methods ////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 设置沙龙系统的默认日期显示格式,数据库是ORACLE时.
     * @param dbType
     * @throws SQLException
     */
	public void setDefaultDateFormat4DB(String dbType)
		throws SQLException {

		// The match is exact and case-sensitive, and null is accepted, so null or "oracle" both
		// take the warning branch and return.
		if ( "ORACLE".equals(dbType)){ //如果数据库是ORACLE 
		} else {

			 logger.warn("Warning: dbType is not 'ORACLE', skip setting the nls_date_format.");
             return;
		}
        
		Connection con = null;
		Statement stmt = null;
		ResultSet resultSet = null;

		try {
            //初始化连接上下文
			Context ctx = new InitialContext();
        
           //设置datasource的JNDI
			DataSource source = (DataSource) ctx
				.lookup((DBFactory.getDB("ddccDataSource")).getJndiName());

            //连接数据库
			con = source.getConnection();
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
				
            //设置日期类型的默认格式。
			stmt.executeUpdate("alter session set nls_date_format='yyyy-mm-dd'");
            
           //提交以上更新
			con.commit();
            return;
		} catch (Exception ex) {
			// A failure in the lookup, the connection or the statement is printed, not thrown, so
			// callers see SQLException only from the close calls in finally.
			ex.printStackTrace();
		} finally { //关闭数据库资源
			if (resultSet != null) {
				resultSet.close();
			}
		
			if (stmt != null) {
				stmt.close();
			}
		
			if (con != null) {
				con.close();
			}
		}
	}
}
