package com.sylarix.smc.wtc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ClientTest {

	@Test
	public void clientReachesServiceBeanThroughJndi() throws Exception {
		String out = run("-f", "pub_BLPrpTinsured_Save", "-p", "P001^1^张三^");
		assertTrue(out, out.contains("myData: pub_BLPrpTinsured_Save^P001^1^张三^"));
		assertTrue(out, out.contains("userFunctionName: svrPrpTinsured"));
		assertTrue(out, out.contains("strResponse is 1^P001^1^张三^"));

		out = run("-f", "pub_BLNope_Save", "-p", "x");
		assertTrue(out, out.contains("An error occured in the service.  The data returned with the error is weblogic.wtc.jatmi.TPException"));
	}

	private static String run(String... args) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream previous = System.out;
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Client.main(args);
		} finally {
			System.setOut(previous);
		}
		return buffer.toString("UTF-8");
	}
}
