/*
 * Runs PdmGenerator.main on the shared example model and word-root file. It checks the rewritten
 * model and the ConvertPdm.log it leaves in the working directory. A second test checks that the
 * usage text is printed when only two arguments are given.
 */
package com.sylarix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class PdmGeneratorTest {

	private static final String EXAMPLES = new File("../examples").getAbsolutePath();

	@Test
	public void recasesCodesToWordRootsAndLogsTheOthers() throws Exception {
		File out = File.createTempFile("converted", ".pdm");
		// The log has a fixed name in the working directory, so it is deleted first and no earlier
		// run's lines are counted.
		File log = new File("ConvertPdm.log");
		log.delete();
		log.deleteOnExit();
		PdmGenerator.main(new String[] { EXAMPLES + "/demo.pdm", out.getPath(), EXAMPLES + "/wordroot.xml" });

		String pdm = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertTrue(pdm.contains("<a:Code>RiskCode</a:Code>"));
		assertFalse(pdm.contains("<a:Code>riskcode</a:Code>"));
		assertTrue(pdm.contains("<a:Code>Remark</a:Code>"));
		String logged = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The expected log has a header line naming input and output, then one line for each code
		// left as it was. Here that is only Remark, so there are two lines in all.
		assertEquals("=== Convert " + EXAMPLES + "/demo.pdm to " + out.getPath() + " ===",
				logged.split("\\R")[0]);
		assertEquals("Remark", logged.split("\\R")[1]);
		assertEquals(2, logged.split("\\R").length);
	}

	@Test
	public void printsUsageOnWrongArgumentCount() throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream previous = System.out;
		// System.out is JVM-wide, so it is restored in finally even when main throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			PdmGenerator.main(new String[] { "only.pdm", "two.pdm" });
		} finally {
			System.setOut(previous);
		}
		assertTrue(buffer.toString("UTF-8").startsWith("Usage: java com.sylarix.tools.PdmGenerator"));
	}
}
