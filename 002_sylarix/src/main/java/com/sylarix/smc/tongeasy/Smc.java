/*
 * Supplies a Service whose calls go through the teadapter tongeasy API. Each request logs in with
 * the ConfigTable client id, starts a transaction, routes "function^params" to the service process
 * configured for the function, and parses the reply "catalog^no^module^message|body". query
 * repeats request with a growing start index while the last reply carried catalog -3 and number
 * 200, joining the bodies. request and query share the instance fields holding the last reply, so
 * concurrent calls on one instance overwrite each other.
 */
package com.sylarix.smc.tongeasy;

import com.sylarix.smc.Service;
import com.sylarix.utility.error.UserException;
import com.sylarix.utility.string.Str;

import teadapter.DataHandle;
import teadapter.TEPKTINFO;
import teadapter.tongeasy;

public class Smc {

public static Service getService() throws UserException,Exception{
  class ServiceImp implements Service{
    private String responsePackage = "";
    private String packageHead = "";
    private int errorCatalog = 0;
    private int errorNo = 0;
    private String errorModule = "";
    private String errorMessage = "";
    /**
     * Returns the body after the head when catalog is 0, or when catalog is -3 with number 200;
     * any other catalog becomes a UserException built from the head fields.
     */
    public String request(String userFunctionName,String requestParameters) throws UserException,Exception {
      String strReturn = "";
      tongeasy te  = new tongeasy();
      TEPKTINFO pInfo = new TEPKTINFO();
      int teno = -1;
      int TID = -1;
      try {
        DataHandle dh  = new DataHandle();
        // Cleared first so that a failure leaves no values from an earlier call.
        packageHead = "";
        responsePackage = "";
        errorCatalog = 0;
        errorNo = 0;
        errorModule = "";
        errorMessage = "";

        String requestMessage = (new StringBuffer()).append(userFunctionName).append(this.getPackageDataDelimiters()).
          append(requestParameters).toString(); 

        int intID = 0;
        intID = this.getClientProcessId();
        String file = new String();
        // A negative login or transaction result is wrapped as catalog -4 with the returned code;
        // the finally block undoes only the steps that succeeded.
        teno = te.TEAppLogin(intID, 0);
        if (teno < 0)
          throw new UserException(-4, teno, "tongeasy.TEAppLogin()", "详细信息参见TongEasy用户手册");
        TID = te.TETxStart();
        if (TID < 0)
          throw new UserException(-4, TID, "tongeasy.TETxStart()", "详细信息参见TongEasy用户手册");
        pInfo.Ver  = 'Z';
        pInfo.TID  = TID;
        pInfo.Src  = te.APIselfname;
        pInfo.Snd  = te.APIselfname;
        pInfo.Rcv  = "";
        pInfo.OptCode  = this.getServiceProcessName(userFunctionName);
        // An unmapped function fails here, before any data is sent.
        if ((pInfo.OptCode == null) || (pInfo.OptCode.toString().trim().equals("")))
          throw new UserException(-98, -6, "Smc.getServiceProcessName()", (new StringBuffer()).append("请检查服务配置文件是否包含有服务").append(userFunctionName).toString());
        int offset = 0 ;
        // The buffer size is the byte length in the default charset, while the character count is
        // passed as the length; the two differ for multibyte text.
        int totalsize = requestMessage.getBytes().length;
        byte [] bt = new byte[totalsize];

        offset = dh.TEDataPutBlock(bt,offset,requestMessage,requestMessage.length(),totalsize);
        dh.SetSendData( bt );
        pInfo.DataLen = totalsize;
        pInfo.FileLen = 0;
        int res = te.TECallSvr(pInfo, dh, file);
        if ( res < 0 )
          throw new UserException(-4, res, "tongeasy.TECallSvr()", "详细信息参见TongEasy用户手册");
        byte[] returnbt = dh.GetRecvData();
        responsePackage = dh.TEDataGetBlock(returnbt,0,pInfo.DataLen);
        // Without a "|" in the reply, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        int indexOfPosition = responsePackage.indexOf(this.getEndOfPackageHead());
        packageHead = responsePackage.substring(0,indexOfPosition);
        errorCatalog = this.getErrorCatalog();
        errorNo = this.getErrorNo();
        errorModule = this.getErrorModule();
        errorMessage = this.getErrorMessage();
        // Example: "0^0^m^ok|rows" gives catalog 0 and returns "rows"; "-3^200^m^more|rows" also
        // returns "rows" and tells query to fetch again.
        if (errorCatalog == 0)
          strReturn = responsePackage.substring(indexOfPosition+1);
        else if (( errorCatalog == -3 ) && ( errorNo == 200 ))
          strReturn = responsePackage.substring(indexOfPosition+1);
        else
          throw new UserException(errorCatalog,errorNo,errorModule,errorMessage);
        return strReturn ;
      }
      catch(UserException ue){
        throw ue;
      }
      catch(Exception e){
        throw e;
      }
      finally {
        //出错时也结束事务并退出登录
        if (TID >= 0)
          te.TETxEnd(pInfo, 0);
        if (teno >= 0)
          te.TEAppLogout();
      }
    }
    /**
     * Each round sends "0^params^beginIndex^"; the returned body starts with the number of records
     * in that round, before its first "^".
     */
    public String query(String userFunctionName,String requestParameters) throws UserException,Exception {
      String strReturn = "";
      StringBuffer strReturnBuffer = new StringBuffer();
      String strTemp = "";
      int beginIndex = 1 ;
      int rsCount = 0;
      int perTimesCount = 0;
      int intPosition = 0;
      try{
        // The loop runs at least once and continues while the last reply had catalog -3 and number
        // 200; any other error catalog throws from request and ends it.
        do{
          String strRequest = (new StringBuffer()).append("0").append(this.getPackageDataDelimiters()).
            append(requestParameters).append(this.getPackageDataDelimiters()).append(beginIndex).
            append(this.getPackageDataDelimiters()).toString();
          strTemp = this.request(userFunctionName,strRequest);
          intPosition = strTemp.indexOf(this.getPackageDataDelimiters());
          perTimesCount = Integer.parseInt(strTemp.substring(0,intPosition).trim());
          // Example: a first body "20^rows" moves beginIndex from 1 to 21 and rsCount to 20.
          beginIndex = beginIndex + perTimesCount ;
          strTemp = strTemp.substring(intPosition+1).trim();
          rsCount = rsCount + perTimesCount;
          strReturnBuffer.append(strTemp);
        }
        while(( this.errorCatalog == -3 ) && ( this.errorNo == 200));
      }
      catch(UserException ue){
        throw ue;
      }
      catch(Exception e){
        throw e;
      }
      // The result is the total record count, a "^" and all page bodies joined.
      strReturn = (new StringBuffer()).append(rsCount).append(this.getPackageHeadDelimiters()).
        append(strReturnBuffer.toString()).toString();
      return Str.unicodeToGBK(strReturn);
    }

    public String getResponsePackage() {
      return this.responsePackage;
    }
    public String getBeginOfPackage() {
      return "";
    }
    public String getEndOfPackage() {
      return "";
    }
    /**
     * request skips one character after this marker, so it must stay a single character.
     */
    public String getEndOfPackageHead() {
      return "|";
    }
    public String getPackageHeadDelimiters() {
      return "^";
    }
    public String getPackageDataDelimiters() {
      return "^";
    }
  
    private int getClientProcessId() {
      return ConfigTable.getClientProcessId();
    }
    private String getServiceProcessName(String userFunctionName) {
      return ConfigTable.getServiceProcessName(userFunctionName);
    }
  
    /**
     * Takes the text before the first "^" of the head; for "-3^200^mod^more" this gives -3.
     */
    private int getErrorCatalog()  throws Exception {
      String strErrorCatalog = "";

      try {
        int indexOfPosition = packageHead.indexOf(this.getPackageHeadDelimiters());
        strErrorCatalog = packageHead.substring(0,indexOfPosition);
        return Integer.parseInt(strErrorCatalog);
      }
      catch(Exception e) {
        throw e; 
      }
    }
    /**
     * Takes the text between the first and second "^"; for "-3^200^mod^more" this gives 200.
     */
    private int getErrorNo()  throws Exception {
      String strErrorNo = "";

      try {
        int indexOfPosition = packageHead.indexOf(this.getPackageHeadDelimiters());
        String strTemp = packageHead.substring(indexOfPosition+1);
        indexOfPosition = strTemp.indexOf(this.getPackageHeadDelimiters());
        strErrorNo = strTemp.substring(0,indexOfPosition);
        return Integer.parseInt(strErrorNo);
      }
      catch(Exception e) {
        throw e; 
      }
    }
    /**
     * Takes the third field, "mod" in "-3^200^mod^more"; with fewer than three "^" the substring
     * throws.
     */
    private String getErrorModule()  throws Exception {
      String strErrorModule = "";

      try {
        int indexOfPosition = packageHead.indexOf(this.getPackageHeadDelimiters());
        String strTemp = packageHead.substring(indexOfPosition+1);
        indexOfPosition = strTemp.indexOf(this.getPackageHeadDelimiters());
        strTemp = strTemp.substring(indexOfPosition+1);
        indexOfPosition = strTemp.indexOf(this.getPackageHeadDelimiters());
        strErrorModule = strTemp.substring(0,indexOfPosition);
        return strErrorModule;
      }
      catch(Exception e) {
        throw e; 
      }
    }
    /**
     * Takes the text after the last "^", so a message that itself contains "^" yields only its
     * last piece.
     */
    private String getErrorMessage()  throws Exception {
      int indexOfPosition  = 0 ;

      try {
        indexOfPosition = packageHead.lastIndexOf(this.getPackageHeadDelimiters());
        return packageHead.substring(indexOfPosition+1);
      }
      catch(Exception e) {
        throw e; 
      }
    }
  }
  return new ServiceImp();
}

  public static void  main(String[] args) {
    try{
      new Smc();
      // Runs one paged query and prints only which kind of exception occurred.
      getService().query("tmain_fetch","select * from prptmain where 1=1");
    }
    catch(UserException ue){
      System.out.println("user exception");
    }
    catch(Exception e){
      System.out.println("main exception");
    }
  }
}
