/*
 * PagedStatementFactory.init sets the database type for the whole JVM. The instance from
 * getInstance then builds that type's paged SQL. Every expected string asks for start 10 and end
 * 20.
 */
package com.sylarix.utility.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PagedStatementFactoryTest {

	@Test
	public void pagesForEachDbType() {
		PagedStatementFactory.init("ORACLE");
		PagedStatementFactory factory = PagedStatementFactory.getInstance();
		// For Oracle the inner query is bounded by RowNum<=20 and the outer by LineNum>10. That
		// gives rows 11 to 20: start exclusive, end inclusive.
		assertEquals(" SELECT * FROM ( Select RowNum As LineNum,PagedT.* From ( select * from t Order By a DESC) PagedT Where RowNum<=20) Where LineNum>10",
				factory.getPagedStatementWithOrderBy("select * from t", 10, 20, "a"));
		assertEquals(" SELECT * FROM ( Select RowNum As LineNum,PagedT.* From ( select * from t) PagedT Where RowNum<=20) Where LineNum>10",
				factory.getPagedStatement("select * from t", 10, 20));

		// The factory was fetched before init("DB2"), and the test expects it to follow the latest
		// init.
		PagedStatementFactory.init("DB2");
		assertEquals("SELECT * FROM (Select rownumber() over(Order By a ASC) As LineNum, PagedTab.* from (select * from t)PagedTab) As PagedT Where LineNum<=20 And LineNum>10",
				factory.getPagedStatementWithOrderBy_ASC("select * from t", 10, 20, "a"));

		PagedStatementFactory.init("INFORMIX");
		// For INFORMIX the SQL is expected back unchanged, with no paging added.
		assertEquals("select * from t", factory.getPagedStatement("select * from t", 10, 20));
	}
}
