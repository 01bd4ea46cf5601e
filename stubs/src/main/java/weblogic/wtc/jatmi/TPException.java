/*
 * Stand-in for WebLogic's WTC exception (weblogic.wtc.jatmi), not served: a failed Tuxedo call.
 */
package weblogic.wtc.jatmi;

public class TPException extends Exception {
  private static final long serialVersionUID = 1L;

  public TPException(String message) {
    super(message);
  }
}
