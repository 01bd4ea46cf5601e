/*
 * Stand-in for WebLogic's WTC reply (weblogic.wtc.jatmi), not served: the buffer a service answered.
 */
package weblogic.wtc.jatmi;

public class Reply {
  private final TypedString replyBuffer;

  public Reply(TypedString replyBuffer) {
    this.replyBuffer = replyBuffer;
  }

  public TypedString getReplyBuffer() {
    return replyBuffer;
  }
}
