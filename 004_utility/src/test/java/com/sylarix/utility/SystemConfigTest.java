/*
 * First test: SystemConfig.init runs on a config folder that holds only SysConstConfig.xml, with a
 * DB2 dbType parameter. It must warn on stderr about the missing appconfig and UserException.xml,
 * still finish start-up, and leave SysConst answering DBTYPE. Second test: the main methods of
 * SystemConfig and Log4jInit run and their log output is checked. captureErr swaps System.err
 * around any action.
 */
package com.sylarix.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void missingConfigFileIsWarnedAndStartUpGoesOn() throws Exception {
		File config = tmp.getRoot();
		// Copies the webapp's SysConstConfig.xml, found relative to the working directory, into
		// the temporary config folder.
		Files.write(new File(config, "SysConstConfig.xml").toPath(), Files.readAllBytes(
				new File("src/main/webapp/WEB-INF/config/SysConstConfig.xml").toPath()));
		Map params = new HashMap();
		params.put(SystemConfig.PARAM_KEY_DBTYPE, "DB2");

		String err = captureErr(() -> SystemConfig.getInstance().init(config.getPath(), params));
		assertTrue(err.contains("No appconfig could be found."));
		assertTrue(err.contains("No UserException.xml could be found."));
		assertTrue(err.contains("initWebApplicationConfig(String) - end"));
		assertEquals("DB2", SysConst.getProperty("DBTYPE"));
	}

	@Test
	public void mainsRun() throws Exception {
		assertTrue(captureErr(() -> SystemConfig.main(new String[0])).contains("log4j:WARN pass"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream previous = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Log4jInit.main(new String[0]);
		} finally {
			System.setOut(previous);
		}
		assertTrue(out.toString("UTF-8").contains("[log4j_1] INFO  Log4jInit - main(String[]) - hello!!"));
	}

	/**
	 * Like Runnable, but run may throw checked exceptions, so init and main can be passed as
	 * lambdas.
	 */
	interface Action {
		void run() throws Exception;
	}

	/**
	 * System.err is restored in finally even when the action throws, and what was captured is
	 * returned as UTF-8 text.
	 */
	static String captureErr(Action action) throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream previous = System.err;
		System.setErr(new PrintStream(err, true, "UTF-8"));
		try {
			action.run();
		} finally {
			System.setErr(previous);
		}
		return err.toString("UTF-8");
	}
}
