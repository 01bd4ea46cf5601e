/*
 * Stand-in for TongEasy's Java API (teadapter) and the TongEasy server behind it, neither of which
 * is served: a plain in-process stand-in that lets Smc run. The service named in OptCode answers
 * "0^0^<service>^OK|1^<request parameters>", computed from the request it was sent: the head
 * (errorCatalog^errorNo^module^message), "|", then one record holding the parameters, in GBK bytes.
 */
package teadapter;

import java.nio.charset.Charset;

public class tongeasy {
  public String APIselfname = "";

  private static int lastTID = 0;
  private boolean loggedIn = false;

  /** Logs the client process in; a negative process id (no config read) is refused. */
  public int TEAppLogin(int clientProcessId, int flag) {
    if (clientProcessId < 0)
      return -1;
    APIselfname = "client" + clientProcessId;
    loggedIn = true;
    return 0;
  }

  public int TETxStart() {
    if (!loggedIn)
      return -2;
    synchronized (tongeasy.class) {
      return ++lastTID;
    }
  }

  /** Calls the service named in pInfo.OptCode with the data sent, and sets the reply and its length. */
  public int TECallSvr(TEPKTINFO pInfo, DataHandle dh, String file) {
    if (!loggedIn || pInfo.OptCode == null || pInfo.OptCode.trim().equals(""))
      return -3;
    String request = new String(dh.getSendData(), 0, pInfo.DataLen);
    String parameters = request.substring(request.indexOf('^') + 1);
    String reply = "0^0^" + pInfo.OptCode + "^OK|1^" + parameters;
    byte[] replyBytes = reply.getBytes(Charset.forName("GBK"));
    dh.setRecvData(replyBytes);
    pInfo.DataLen = replyBytes.length;
    return 0;
  }

  public int TETxEnd(TEPKTINFO pInfo, int flag) {
    return 0;
  }

  public int TEAppLogout() {
    loggedIn = false;
    return 0;
  }
}
