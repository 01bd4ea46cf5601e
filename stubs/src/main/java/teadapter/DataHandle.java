/*
 * Stand-in for TongEasy's Java API (teadapter), which is not served: the data buffers of one call.
 */
package teadapter;

import java.nio.charset.StandardCharsets;

public class DataHandle {
  private byte[] sendData = new byte[0];
  private byte[] recvData = new byte[0];

  /** Puts the bytes of s into bt from offset (at most totalsize bytes); returns the offset after them. */
  public int TEDataPutBlock(byte[] bt, int offset, String s, int len, int totalsize) {
    byte[] data = s.getBytes();
    int count = Math.min(data.length, totalsize - offset);
    System.arraycopy(data, 0, bt, offset, count);
    return offset + count;
  }

  /** Reads len bytes from offset, one character a byte, as the C library hands them on. */
  public String TEDataGetBlock(byte[] bt, int offset, int len) {
    return new String(bt, offset, len, StandardCharsets.ISO_8859_1);
  }

  public void SetSendData(byte[] data) {
    sendData = data;
  }

  public byte[] GetRecvData() {
    return recvData;
  }

  byte[] getSendData() {
    return sendData;
  }

  void setRecvData(byte[] data) {
    recvData = data;
  }
}
