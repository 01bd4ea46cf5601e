/*
 * Starts an embedded Jetty server on src/main/webapp so its web.xml runs the start-up code. It
 * then checks the static state that start-up leaves: SysConst, DBFactory, DB2 paging, the log
 * level and the error descriptions. Over HTTP it calls /startup, expecting a reload message, and
 * /encoding, to see the character encoding set on requests.
 */
package com.sylarix.utility.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylarix.sysframework.reference.DBFactory;
import com.sylarix.utility.Log4jInit;
import com.sylarix.utility.SysConst;
import com.sylarix.utility.database.PagedStatementFactory;
import com.sylarix.utility.error.UserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class WebAppStartUpServletTest {

	/** Answers the request's character encoding, to see what EncodingFilter set. */
	public static class EncodingEcho extends HttpServlet {
		/**
		 * Prints getCharacterEncoding as the whole response, so the caller sees what the web.xml
		 * filters set before the servlet ran.
		 */
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getWriter().print(req.getCharacterEncoding());
		}
	}

	@Test
	public void containerStartsTheAppFromWebXmlAndGetReloads() throws Exception {
		Server server = new Server();
		// No port is set, so a free one is taken and getLocalPort reads it after start.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes the webapp use the test's own classes. The static state set
		// at start-up is then the same state the assertions read.
		app.setParentLoaderPriority(true);
		app.addServlet(EncodingEcho.class, "/encoding");
		server.setHandler(app);
		server.start();
		try {
			assertEquals("DB2", SysConst.getProperty("DBTYPE"));
			assertEquals("java:comp/env/jdbc/ddcc", DBFactory.getDB("ddccDataSource").getJndiName());
			// Start 0 and end 10. The test expects the DB2 form, built with rownumber() over.
			assertTrue(PagedStatementFactory.getInstance().getPagedStatement("select * from t", 0, 10)
					.contains("rownumber() over"));
			assertEquals(Level.INFO, Logger.getLogger(Log4jInit.class).getLevel());
			// Empty and null messages both fall back to the descriptions configured at start-up.
			assertEquals("-4^-1^Smc^TongEasy 调用失败", new UserException(-4, -1, "Smc", "").getMessage());
			assertEquals("-98^-6^Smc^服务配置文件中没有这个用户功能", new UserException(-98, -6, "Smc", null).getMessage());

			String base = "http://localhost:" + connector.getLocalPort();
			assertEquals("reload SystemConfig successful!!", get(base + "/startup"));
			assertEquals("GBK", get(base + "/encoding"));
		} finally {
			// Stopped in finally so the port and threads are freed even when an assertion fails.
			server.stop();
		}
	}

	/**
	 * Reads the whole body as UTF-8 and closes the stream even when reading fails.
	 */
	private static String get(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
