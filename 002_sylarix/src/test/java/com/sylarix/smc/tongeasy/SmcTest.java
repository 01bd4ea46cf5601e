/*
 * Calls the Smc service through request and query, checking the returned body and the full
 * response package. It also checks that an unknown user function gives a UserException with
 * catalog -98 and number -6.
 */
package com.sylarix.smc.tongeasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sylarix.smc.Service;
import com.sylarix.utility.error.UserException;

import org.junit.Test;

public class SmcTest {

	static {
		// Set in the static initializer so the property is in place before either test first
		// touches Smc.
		System.setProperty("application.home", ".");
	}

	@Test
	public void requestAndQueryGoThroughTongEasy() throws Exception {
		Service service = Smc.getService();
		assertEquals("1^P001^0501^", service.request("pub_BLPrpTmain_Save", "P001^0501^"));
		assertEquals("0^0^svrPrpTmain^OK|1^P001^0501^", service.getResponsePackage());
		assertEquals("1^0^select * from PrpTmain where RiskCode='崇明'^1^",
				service.query("pub_BLPrpTmain_fetch", "select * from PrpTmain where RiskCode='崇明'"));
	}

	@Test
	public void unknownUserFunctionIsAUserException() throws Exception {
		try {
			Smc.getService().request("pub_BLNope_Save", "x");
			fail();
		} catch (UserException e) {
			assertEquals("-98^-6^Smc.getServiceProcessName()^请检查服务配置文件是否包含有服务pub_BLNope_Save", e.getMessage());
		}
	}
}
