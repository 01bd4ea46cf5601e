/*
 * Stand-in for WebLogic's WTC connection factory (weblogic.wtc.gwt), not served; bound in JNDI as
 * tuxedo.services.TuxedoConnection by weblogic.jndi.WLInitialContextFactory.
 */
package weblogic.wtc.gwt;

public class TuxedoConnectionFactory {

  public TuxedoConnection getTuxedoConnection() {
    return new TuxedoConnection();
  }
}
