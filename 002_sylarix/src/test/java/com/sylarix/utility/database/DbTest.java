package com.sylarix.utility.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Runs Db.main, which must print only Successful!. One Db then creates a table, inserts a row,
 * rolls back one transaction, commits another and commits a batch. A second Db reads the rows back
 * and drops the table.
 */
public class DbTest {

	@Test
	public void mainConnectsAndTheHelperRunsSqlAndTransactions() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream previous = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Db.main(new String[0]);
		} finally {
			System.setOut(previous);
		}
		assertEquals("Successful!", out.toString().trim());

		Db db = new Db();
		db.open();
		db.update("create table PrpTmain (ProposalNo varchar(22) primary key, SumAmount decimal(14,2))");
		assertEquals(1, db.update("insert into PrpTmain values ('P001', 100.5)"));

		// P002 is rolled back, so the later lookup finds nothing. The update of P001 is committed,
		// so its amount reads 200.
		db.beginTransaction();
		db.update("insert into PrpTmain values ('P002', 1)");
		db.rollbackTransaction();
		db.beginTransaction();
		db.update("update PrpTmain set SumAmount = 200 where ProposalNo = 'P001'");
		db.commitTransaction();

		// The two batched inserts are sent together, and commitBatch must return true.
		db.addBatch("insert into PrpTmain values ('P003', 3)");
		db.addBatch("insert into PrpTmain values ('P004', 4)");
		assertTrue(db.commitBatch());
		db.close();

		Db other = new Db();
		other.open();
		// Ordering by ProposalNo gives P001, P003, P004. rs.last() works only on a scrollable
		// result set, so this also checks how query creates its statement.
		ResultSet rs = other.query("select ProposalNo, SumAmount from PrpTmain order by ProposalNo");
		assertTrue(rs.next());
		assertEquals("P001", rs.getString(1));
		assertEquals(200, rs.getInt(2));
		assertTrue(rs.next());
		assertEquals("P003", rs.getString(1));
		assertTrue(rs.last());
		assertEquals("P004", rs.getString(1));
		assertFalse(other.query("select * from PrpTmain where ProposalNo = 'P002'").next());
		// The table is dropped at the end so the next run can create it again.
		other.update("drop table PrpTmain");
		other.close();
	}
}
