/*
 * Wraps an arbitrary SELECT in a database-specific row-number window so that only rows between a
 * start and an end position are returned. A single static instance holds the database type. init
 * sets that type, and SystemConfig calls it at startup with the configured dbType, while
 * getInstance creates the instance with ORACLE if init never ran. The public entry points pick the
 * Oracle builder (ROWNUM nested in two SELECTs) or the DB2 builder (rownumber() over an ORDER BY)
 * from that type. Any other type returns the SQL unchanged.
 */
package com.sylarix.utility.database;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 这个类的功能是解决不同数据库之间的分页问题
 * 使用分页方式的sql语句在不同数据库中不好控制。
 *  
 */
public class PagedStatementFactory {
	
	//~ Static fields/initializers /////////////////////////////////////////////
	
	private static final Log logger = LogFactory
			.getLog(PagedStatementFactory.class);
	
	public static final String DBTYPE_DB2 = "DB2";

	public static final String DBTYPE_ORACLE = "ORACLE";

	/**
	 * Shared by init and getInstance; whichever runs first creates it.
	 */
	private static PagedStatementFactory instance = null;
	
	//~ Instance fields ////////////////////////////////////////////////////////
	
	private String strDBType;
	
	//~ Constructors ////////////////////////////////////////////////////////
	
	private PagedStatementFactory(){
		if(logger.isWarnEnabled()){
			logger.warn("PagedStatementFactory:  if dbType is not set, ORACLE will be used as default."); 
		}
		// This default is what getInstance hands out when init was never called.
		strDBType = DBTYPE_ORACLE;
	}
	
	private PagedStatementFactory(String strDBType) {
		this.strDBType = strDBType;
	}
	
	/**
	 * 初始化PagedStatementFactory<br>
	 * 如果想得到单实例，调用getInstance方法.
	 * @param dbType
	 */
	public static void init(String dbType) {
		if(instance==null){
			instance = new PagedStatementFactory();
		}
		// init updates the existing instance instead of replacing it, so references obtained
		// earlier from getInstance see the new type.
		instance.strDBType = dbType;
		if(logger.isInfoEnabled()){
			logger.info("PagedStatementFactory#init(String) - String dbType="
				+ dbType);
		}
	}
	

	public static PagedStatementFactory getInstance(){
		if(instance==null){
			instance = new PagedStatementFactory();
		}
		return instance;
	}
	
	//~ Methods ////////////////////////////////////////////////////////
	
	public String getPagedStatement(String strSqlStatement,
			int intStartNum, int intEndNum) {
		// "''" means no sort for Oracle, since that builder skips ORDER BY for it, while DB2 ends
		// up ordering by the constant ''. Either way the page order follows the database's natural
		// row order.
		return getPagedStatementWithOrderBy(strSqlStatement, intStartNum,intEndNum,"''");
	}

	/**
	 * 方法getPagedStatement的功能
	 * 通过不同的数据库取得其分页查询语句<br>
	 * 如果用户根据自己的需求对返回的sql语句需要进行再处理的，可以先传一个空的orderByColumns参数到这里（这样得到的sql语句没有排序语句）
	 * ，然后通过得到的sql语句再自己添加可排序的语句进去进行排序。
	 * @param strSqlStatement, 原始的sql语句
	 * @param intStartNum 
	 * @param intEndNum
	 * @param orderByColumns 排序的字段（可以有多个，用英文,分开,如是要根据多个字段进行排序得得保证其前后顺序是一致的）,如果为空值或null，组合的sql语将无排序
	 * @return String
	 */
	public String getPagedStatementWithOrderBy(String strSqlStatement,
			int intStartNum, int intEndNum,String orderByColumns) {
		// Exact, case-sensitive comparison against "ORACLE" and "DB2"; for any other value the
		// input SQL is returned as is.
		if (strDBType.equals(DBTYPE_ORACLE)) {
			strSqlStatement = getPagedStatement4Oracle(strSqlStatement, intStartNum,intEndNum,orderByColumns);
		} else if (strDBType.equals(DBTYPE_DB2)) {
			strSqlStatement = getPagedStatement4DB2(strSqlStatement, intStartNum,intEndNum,orderByColumns);
		}
		return strSqlStatement;
	}
	
	/**
	 * 方法getPagedStatement的功能
	 * 通过不同的数据库取得其分页查询语句<br>
	 * 的排序顺序为递增
	 * @param strSqlStatement, 原始的sql语句
	 * @param intStartNum 
	 * @param intEndNum
	 * @param orderByColumns 排序的字段（可以有多个，用英文,分开,如是要根据多个字段进行排序得得保证其前后顺序是一致的）,如果为空值或null，组合的sql语将无排序
	 * @return String
	 */
	public String getPagedStatementWithOrderBy_ASC(String strSqlStatement,
			int intStartNum, int intEndNum,String orderByColumns) {
		if (strDBType.equals(DBTYPE_ORACLE)) {
			strSqlStatement = getPagedStatement4Oracle_ASC(strSqlStatement, intStartNum,intEndNum,orderByColumns);
		} else if (strDBType.equals(DBTYPE_DB2)) {
			strSqlStatement = getPagedStatement4DB2_ASC(strSqlStatement, intStartNum,intEndNum,orderByColumns);
		}
		return strSqlStatement;
	}
	
	public String getPagedStatement4Oracle(String sqlStatement, int startIndex, int endIndex,String orderByColumns) {
		return getPagedStatement4Oracle(sqlStatement, startIndex, endIndex, orderByColumns, "DESC");
	}
	
	public String getPagedStatement4Oracle_ASC(String sqlStatement, int startIndex, int endIndex,String orderByColumns){
		return getPagedStatement4Oracle(sqlStatement, startIndex, endIndex, orderByColumns, "ASC");
	}
	
	public String getPagedStatement4Oracle(String sqlStatement, int startIndex, int endIndex, String orderByColumns, String order) {
		//先排序再取行号,每页是排序结果的一段
		if(orderByColumns!=null&&!"".equals(orderByColumns)&&!"''".equals(orderByColumns)){
			// The ORDER BY is added inside the innermost subquery, so ROWNUM is assigned after
			// sorting and each page is a slice of the sorted result.
			sqlStatement+=" Order By "+orderByColumns + " " + order; 
		}
		// With startIndex 10 and endIndex 20, the inner query keeps RowNum 1..20 and the outer one
		// keeps LineNum greater than 10, giving rows 11..20. The start is exclusive and the end
		// inclusive.
		String sql = " SELECT * FROM (" + 
				" Select RowNum As LineNum,PagedT.* From ( " + sqlStatement + ") PagedT" +
				" Where RowNum<=" + endIndex + ")" + 
				" Where LineNum>" + startIndex;
		
		return sql;
	}
	
	/**
	 * 方法getPagedStatement4DB2的功能
	 * 为db2生成分页的sql语句。
	 * @param sqlStatement, 原始sql语句
	 * @param startIndex, 开始顺序号
	 * @param endIndex，结束顺序号
	 * @param orderByColumns, 想排序的列名
	 * @return String
	 */
	public String getPagedStatement4DB2(String sqlStatement, long startIndex,
			long endIndex,String orderByColumns) {
		return getPagedStatement4DB2(sqlStatement, startIndex, endIndex, orderByColumns, "DESC");
	}

	public String getPagedStatement4DB2_ASC(String sqlStatement, long startIndex,
			long endIndex,String orderByColumns) {
		return getPagedStatement4DB2(sqlStatement, startIndex, endIndex, orderByColumns, "ASC");
	}
	
	private String getPagedStatement4DB2(String sqlStatement, long startIndex,
			long endIndex,String orderByColumns, String order) {
		// DB2's OVER clause needs some ORDER BY expression, so null or empty becomes the constant
		// ''.
		if(orderByColumns == null || "".equals(orderByColumns)){
			orderByColumns = "''";
		}
		
		StringBuffer buffer = new StringBuffer();
		// The bounds match the Oracle form: LineNum greater than startIndex and no more than
		// endIndex, so 10 and 20 give rows 11..20. Here, though, the sort applies to the
		// numbering, not to the inner query.
		return buffer.append("SELECT * FROM (")
		.append("Select rownumber() over(Order By ")
		.append(orderByColumns).append(" ").append(order).append(") As LineNum, ")
		.append("PagedTab.* from (").append(sqlStatement).append(
				")PagedTab").append(") As PagedT ").append("Where LineNum<=")
		.append(endIndex).append(" And LineNum>").append(startIndex)
		.toString();
	}

	/**
	 * 输出DB2和ORACLE的分页语句示例
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// The private constructor sets the type directly and bypasses the shared instance, so this
		// demo leaves the singleton untouched.
		PagedStatementFactory query = new PagedStatementFactory("DB2");
		System.out.println("DB2:");
		String sql = "Select PrpTmain.* From PrpTmain ";
		System.out.println("pagedSql=" + query.getPagedStatementWithOrderBy(sql,10,20,"ProposalNo"));//DB2测试
		sql = "Select pr.* from PrpTmain pr where APPLIADDRESS='崇明'";
		System.out.println("pagedSql=" + query.getPagedStatementWithOrderBy(sql,10,20,"ProposalNo"));
		System.out.println("ORACLE:");
		query = new PagedStatementFactory(DBTYPE_ORACLE);
		sql = "Select PrpTmain.* From PrpTmain ";
		System.out.println("pagedSql=" + query.getPagedStatementWithOrderBy(sql,10,20,"ProposalNo"));
		sql = "Select pr.* from PrpTmain pr where APPLIADDRESS='崇明'";
		System.out.println("pagedSql=" + query.getPagedStatementWithOrderBy(sql,10,20,"ProposalNo"));
	}
}
