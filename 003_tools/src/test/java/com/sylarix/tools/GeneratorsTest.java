/*
 * Runs BLGenerator, BLGenerator_wtc, DBGenerator_wtc and MaintenanceGenerator against the example
 * model. Before each test user.dir points at a fresh temporary folder and is restored afterwards.
 * Package paths such as com/demo/blsvr then resolve inside that folder, which is where file() and
 * read() look. run() swaps stdout, and stdin when input is given, so BLGenerator's prompts and
 * answers can be captured and fed. The last test relies on the user code markers in a generated
 * file to keep hand-written code when the file is regenerated.
 */
package com.sylarix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorsTest {

	/**
	 * Resolved when the class loads, before any test moves user.dir, so it still points at the
	 * shared examples folder.
	 */
	private static final String PDM = new File("../examples/demo.pdm").getAbsolutePath();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String userDir;

	@Before
	public void useTemporaryUserDir() {
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
	}

	@After
	public void restoreUserDir() {
		System.setProperty("user.dir", userDir);
	}

	@Test
	public void blGeneratorWritesOneTableOrAll() throws Exception {
		// -t names one table and -s gives the schema's full class name. Only that table's file is
		// written, and its import is taken from -s.
		BLGenerator.main(new String[] { "-f", PDM, "-p", "com.demo.blsvr", "-t", "PrpTmain", "-s", "com.demo.schema.PrpTmainSchema" });
		String bl = read("com/demo/blsvr/BLPrpTmain.java");
		assertTrue(bl.contains("import com.demo.schema.PrpTmainSchema;"));
		assertTrue(bl.contains("service.request(\"pub_BLPrpTmain_Save\",this.encode())"));
		assertFalse(file("com/demo/blsvr/BLPrpTinsured.java").exists());

		// With -sp and no -t, every table is written. The schema import is the package plus table
		// name plus Schema, for example com.demo.schema.PrpTinsuredSchema.
		BLGenerator.main(new String[] { "-f", PDM, "-p", "com.demo.blsvr", "-sp", "com.demo.schema" });
		assertTrue(read("com/demo/blsvr/BLPrpTinsured.java").contains("import com.demo.schema.PrpTinsuredSchema;"));
	}

	@Test
	public void blGeneratorWtcWritesIntoAnAbsoluteFolder() throws Exception {
		// Without -t, a file is written for each table in the model.
		BLGenerator_wtc.main(new String[] { "-f", PDM, "-p", "com.demo.wtc.bl" });
		String bl = read("com/demo/wtc/bl/BLPrpTinsured.java");
		assertTrue(bl.contains("import com.demo.wtc.dbsvr.DBPrpTinsured;"));
		assertTrue(bl.contains("\"SELECT * FROM PrpTinsured WHERE \""));
		assertTrue(bl.contains("if (iLimitCount>limit)"));
		assertTrue(file("com/demo/wtc/bl/BLPrpTmain.java").exists());

		// A single table goes into another package. The test expects the DB import to stay on
		// com.demo.wtc.dbsvr rather than follow -p.
		BLGenerator_wtc.main(new String[] { "-f", PDM, "-p", "com.demo.wtc.one", "-t", "PrpTmain", "-s", "com.demo.schema.PrpTmainSchema" });
		bl = read("com/demo/wtc/one/BLPrpTmain.java");
		assertTrue(bl.contains("import com.demo.schema.PrpTmainSchema;"));
		assertTrue(bl.contains("import com.demo.wtc.dbsvr.DBPrpTmain;"));
	}

	@Test
	public void dbGeneratorWtcTakesTheTwoKeyColumns() throws Exception {
		// A simple -s name with -sp gives the extends clause. The two key columns of PrpTinsured
		// become the delete parameters.
		DBGenerator_wtc.main(new String[] { "-f", PDM, "-p", "com.demo.wtc.dbsvr", "-t", "PrpTinsured", "-s", "PrpTinsuredSchema", "-sp", "com.demo.schema" });
		String db = read("com/demo/wtc/dbsvr/DBPrpTinsured.java");
		assertTrue(db.contains("public class DBPrpTinsured extends PrpTinsuredSchema"));
		assertTrue(db.contains("public void delete(String iProposalNo,int iSerialNo)"));

		// Without -sp, the test expects the schema import under com.demo.wtc.schema.
		DBGenerator_wtc.main(new String[] { "-f", PDM, "-p", "com.demo.wtc.dbsvr", "-t", "PrpTmain", "-s", "PrpTmainSchema" });
		assertTrue(read("com/demo/wtc/dbsvr/DBPrpTmain.java").contains("import com.demo.wtc.schema.PrpTmainSchema;"));
	}

	@Test
	public void maintenanceGeneratorWritesTheFiveUiFiles() throws Exception {
		// Here -p is a folder path, not a package, and exactly five UI files must appear in it.
		File ui = new File(tmp.getRoot(), "web/ui");
		MaintenanceGenerator.main(new String[] { "-f", PDM, "-t", "PrpTmain", "-p", ui.getPath(), "-a", "demoapp" });
		String[] names = ui.list();
		java.util.Arrays.sort(names);
		assertEquals("[UIPrpTmainEdit.jsp, UIPrpTmainQueryInput.jsp, UIPrpTmainQueryList.js, UIPrpTmainQueryList.jsp, UIPrpTmainSave.jsp]",
				java.util.Arrays.toString(names));
		String input = new String(Files.readAllBytes(new File(ui, "UIPrpTmainQueryInput.jsp").toPath()), "UTF-8");
		assertTrue(input.contains("name=\"ProposalNo\" description=\"投保单号\" class=\"common\" maxlength=\"22\""));
		assertTrue(input.contains("href=\"/demoapp/css/Standard.css\""));

		String list = new String(Files.readAllBytes(new File(ui, "UIPrpTmainQueryList.jsp").toPath()), "UTF-8");
		// The expected query list doubles single quotes in the Remark text before it is put into
		// the SQL.
		assertTrue(list.contains("\"AND Remark MATCHES '\" + Remark.replace(\"'\", \"''\") + \"' \""));
		assertTrue(list.contains("jsObj.Remark = '<%=toHtml(String.valueOf(prpTmainSchema.getRemark()))%>';"));
		String edit = new String(Files.readAllBytes(new File(ui, "UIPrpTmainEdit.jsp").toPath()), "UTF-8");
		// The expected edit page strips every non-word character from editType before writing it
		// into the script.
		assertTrue(edit.contains("var editType = \"<%=editType.replaceAll(\"\\\\W\", \"\")%>\";"));
	}

	@Test
	public void maintenanceGeneratorTakesADoubleColumn() throws Exception {
		// A hand-written minimal model with one double precision column checks that this type
		// still yields all five files.
		File pdm = tmp.newFile();
		write(pdm, "<Model xmlns:a=\"attribute\" xmlns:c=\"collection\" xmlns:o=\"object\"><o:Table Id=\"t\"><a:Code>Rate</a:Code>"
				+ "<c:Columns><o:Column Id=\"c1\"><a:Name>费率</a:Name><a:Code>Rate</a:Code><a:DataType>double precision</a:DataType></o:Column>"
				+ "</c:Columns></o:Table></Model>");
		File ui = new File(tmp.getRoot(), "rate");
		MaintenanceGenerator.main(new String[] { "-f", pdm.getPath(), "-t", "Rate", "-p", ui.getPath(), "-a", "demoapp" });
		assertEquals(5, ui.list().length);
	}

	@Test
	public void unknownTableIsReportedAndNothingWritten() throws Exception {
		// Null input leaves stdin as it is; the unknown table must be reported and no file
		// written.
		String out = run(null, new String[] { "-f", PDM, "-p", "com.demo.blsvr", "-t", "Nope", "-s", "NopeSchema" });
		assertTrue(out.contains("Table Nope doesn't exist"));
		assertFalse(file("com/demo/blsvr/BLNope.java").exists());
	}

	@Test
	public void regeneratingKeepsUserCodeAndAsksWithoutMarkers() throws Exception {
		// The same arguments are used for every run, so each regeneration writes over the same
		// BLPrpTmain.java.
		String[] args = { "-f", PDM, "-p", "com.demo.blsvr", "-t", "PrpTmain", "-s", "PrpTmainSchema", "-fc", "N" };
		run(null, args);
		File bl = file("com/demo/blsvr/BLPrpTmain.java");
		String userCode = "  public int answer() { return 42; }";
		// Inserts a method just before the user code end marker. The text is matched with the
		// platform line separator, the one the generated file is expected to use.
		write(bl, read(bl.getPath()).replace("delete this line.)" + System.lineSeparator() + "  //-- user code end",
				"delete this line.)" + System.lineSeparator() + userCode + System.lineSeparator() + "  //-- user code end"));
		run(null, args);
		assertTrue(read(bl.getPath()).contains(userCode));

		String noMarkers = "class Handwritten {}";
		write(bl, noMarkers);
		// Without markers the generator asks before overwriting. Answering n skips and leaves the
		// file unchanged; answering y writes a fresh class.
		String out = run("n\n", args);
		assertTrue(out.contains("文件中没有用户编写的代码标识"));
		assertTrue(out.contains("-------------Skip"));
		assertEquals(noMarkers, read(bl.getPath()));
		run("y\n", args);
		assertTrue(read(bl.getPath()).contains("public class BLPrpTmain"));

		// Renaming the end marker leaves only the start marker, which the test expects to be
		// reported as a wrong protection rule.
		write(bl, read(bl.getPath()).replaceFirst("user code end", "user code gone"));
		assertTrue(run("n\n", args).contains("文件中用户编写代码的保护规则不正确"));
	}

	private File file(String path) {
		return new File(tmp.getRoot(), path);
	}

	private String read(String path) throws Exception {
		// A path starting with / is used as is, such as one from bl.getPath(). Any other path is
		// taken relative to the temporary root.
		File f = path.startsWith("/") ? new File(path) : file(path);
		// Uses the platform charset, the same one write uses, so text written and read back by the
		// test matches.
		return new String(Files.readAllBytes(f.toPath()));
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes());
	}

	/**
	 * With null input the current stdin is kept. Both streams are restored in finally because they
	 * are JVM-wide.
	 */
	private static String run(String input, String[] args) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream previousOut = System.out;
		InputStream previousIn = System.in;
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		if (input != null) {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
		}
		try {
			BLGenerator.main(args);
		} finally {
			System.setOut(previousOut);
			System.setIn(previousIn);
		}
		return buffer.toString("UTF-8");
	}
}
