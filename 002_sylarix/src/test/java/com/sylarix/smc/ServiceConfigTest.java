/*
 * Checks that ServiceConfig answers from its configuration file. A second init with forceInit
 * false keeps the values already loaded, while true replaces them with the new file's.
 */
package com.sylarix.smc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void answersFromTheFileAndReloadsOnlyWhenForced() throws Exception {
		ServiceConfig.init("config/ServiceProcessConfig.xml");
		assertEquals("svrPrpTinsured", ServiceConfig.getServiceProcessName("pub_BLPrpTinsured_fetch"));
		assertEquals("4", ServiceConfig.getuserFunctionValue("pub_BLPrpTinsured_fetch"));
		assertEquals(1001, ServiceConfig.getClientProcessId());

		File changed = tmp.newFile("ServiceProcessConfig.xml");
		// The minimal file maps the same user function to a new service process and value. It sets
		// client process id 7 so a reload shows up.
		Files.write(changed.toPath(), ("<c><clientProcessId>7</clientProcessId><serviceProcess name=\"svrNew\">"
				+ "<userFunction name=\"pub_BLPrpTinsured_fetch\" value=\"9\"/></serviceProcess></c>").getBytes());
		ServiceConfig.init(changed.getPath(), false);
		// The reload is not forced, so the id is still 1001 from the first file.
		assertEquals(1001, ServiceConfig.getClientProcessId());
		ServiceConfig.init(changed.getPath(), true);
		assertEquals(7, ServiceConfig.getClientProcessId());
		assertEquals("svrNew", ServiceConfig.getServiceProcessName("pub_BLPrpTinsured_fetch"));
		assertEquals("9", ServiceConfig.getuserFunctionValue("pub_BLPrpTinsured_fetch"));
	}
}
