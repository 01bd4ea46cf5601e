/*
 * Stand-in for TongEasy's Java API (teadapter), which is not served: the packet header of one call,
 * with only the fields Smc sets and reads.
 */
package teadapter;

public class TEPKTINFO {
  public char Ver;
  public int TID;
  public String Src;
  public String Snd;
  public String Rcv;
  public String OptCode;
  public int DataLen;
  public int FileLen;
}
