/*
 * The first test runs Client.main with stdout captured and checks the printed request, reply and
 * error text. The second installs QueuedTuxedo as the JNDI initial context factory. ServiceBean
 * then talks to an in-memory Tuxedo connection that answers with replies queued by the test,
 * records each request body and counts tpterm calls.
 */
package com.sylarix.smc.wtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylarix.utility.error.UserException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.junit.Test;

import weblogic.wtc.gwt.TuxedoConnection;
import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.TypedString;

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

	/**
	 * These lists are shared between the factory and the test. replies is used front first, one
	 * for each tpcall, and requests keeps each body sent. terms counts ended connections. None is
	 * reset, so the counts add up over the whole test.
	 */
	static List<String> replies = new ArrayList<String>();
	static List<String> requests = new ArrayList<String>();
	static int terms;

	/** Tuxedo answering the replies queued by the test, one a call. */
	public static class QueuedTuxedo implements InitialContextFactory {
		public Context getInitialContext(Hashtable environment) {
			// Every Context method, whatever its name or arguments, returns the same connection
			// factory, so any lookup name resolves.
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
					(proxy, method, args) -> new TuxedoConnectionFactory() {
						public TuxedoConnection getTuxedoConnection() {
							return new TuxedoConnection() {
								public Reply tpcall(String service, TypedString data, int flags) {
									requests.add(data.toString());
									// remove(0) throws IndexOutOfBoundsException if the service
									// calls more often than replies were queued.
									return new Reply(new TypedString(replies.remove(0)));
								}

								public void tpterm() {
									terms++;
								}
							};
						}
					});
		}
	}

	@Test
	public void serviceBeanReadsTheHeadPagesQueriesAndEndsEachConnection() throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, QueuedTuxedo.class.getName());
		try {
			// The first reply has head -3 and carries two rows, a and b. The second has head 0 and
			// carries row c. The expected query result joins them as count 3 followed by a, b and
			// c.
			replies.add("-3^200^svrPrpTmain^more|2^a^b^");
			replies.add("0^0^svrPrpTmain^OK|1^c^");
			assertEquals("3^a^b^c^", new ServiceBean().query("pub_BLPrpTmain_fetch", "select * from PrpTmain"));
			assertEquals("pub_BLPrpTmain_fetch^0^select * from PrpTmain^3^", requests.get(1));
			// Two tpcalls and two tpterm calls show that the connection of each call is ended.
			assertEquals(2, terms);

			// For an error reply the test expects the head as the exception message without the
			// trailing bar. terms reaching 3 shows the connection is ended on failure too.
			replies.add("-4^12^svrPrpTmain^no table|");
			try {
				new ServiceBean().request("pub_BLPrpTmain_Save", "P001^");
				fail();
			} catch (UserException e) {
				assertEquals("-4^12^svrPrpTmain^no table", e.getMessage());
			}
			assertEquals(3, terms);
		} finally {
			// The property is JVM-wide, so it is cleared in finally and other tests do not pick up
			// the queued factory.
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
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
