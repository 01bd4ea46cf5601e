/*
 * Stand-in for WebLogic's WTC typed buffer (weblogic.wtc.jatmi), not served: a string buffer.
 */
package weblogic.wtc.jatmi;

public class TypedString {
  private final String value;

  public TypedString(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }
}
