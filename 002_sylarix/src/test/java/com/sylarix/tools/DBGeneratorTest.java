/*
 * Runs DBGenerator.main with user.dir pointing at a temporary folder. It checks that the generated
 * DB classes land under that folder by package path. With -t only the named table's class is
 * written; with -sp and no -t, DBPrpTmain is written too.
 */
package com.sylarix.tools;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesDbClassesIntoAnAbsoluteFolder() throws Exception {
		String userDir = System.getProperty("user.dir");
		String pdm = new File("../examples/demo.pdm").getAbsolutePath();
		// user.dir is JVM-wide, so it is restored in finally.
		System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
		try {
			DBGenerator.main(new String[] { "-f", pdm, "-p", "com.demo.dbsvr", "-t", "PrpTinsured", "-s", "PrpTinsuredSchema" });
			File one = new File(tmp.getRoot(), "com/demo/dbsvr/DBPrpTinsured.java");
			String db = new String(Files.readAllBytes(one.toPath()), "UTF-8");
			// The two key columns become the parameters, in the order of the expected string.
			assertTrue(db.contains("String iProposalNo,int iSerialNo"));
			assertTrue(!new File(tmp.getRoot(), "com/demo/dbsvr/DBPrpTmain.java").exists());

			// The second run has no -t and gives a schema package instead of a schema class.
			DBGenerator.main(new String[] { "-f", pdm, "-p", "com.demo.dbsvr", "-sp", "com.demo.schema" });
			String main = new String(Files.readAllBytes(new File(tmp.getRoot(), "com/demo/dbsvr/DBPrpTmain.java").toPath()), "UTF-8");
			assertTrue(main.contains("String iProposalNo,String iriskcode"));
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
