/*
 * Stand-in for WebLogic's WTC connection to Tuxedo (weblogic.wtc.gwt); Tuxedo is not on these
 * machines. A plain stand-in: the named service answers "0^0^<service>^OK|1^<request parameters>",
 * computed from the request "<userFunction>^<parameters>": the head
 * (errorCatalog^errorNo^module^message), "|", then one record holding the parameters.
 * A call for no service fails with TPException, as Tuxedo's TPENOENT.
 */
package weblogic.wtc.gwt;

import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TypedString;

public class TuxedoConnection {
  private boolean open = true;

  /**
   * Flags are ignored here, unlike WTC, which honours them.
   */
  public Reply tpcall(String service, TypedString data, int flags) throws TPException {
    if (!open)
      throw new TPException("TPEPROTO: tpcall after tpterm");
    if (service == null || service.trim().equals(""))
      throw new TPException("TPENOENT: no such service: " + service);
    String request = data.toString();
    return new Reply(new TypedString("0^0^" + service + "^OK|1^" + request.substring(request.indexOf('^') + 1)));
  }

  public void tpterm() {
    open = false;
  }
}
