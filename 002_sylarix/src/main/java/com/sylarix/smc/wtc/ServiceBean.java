/*
 * A session bean that forwards a user function call to a Tuxedo service through a WebLogic Tuxedo
 * connection and parses the reply. request builds the message as "function^parameters" and looks
 * up the service name for the function. It sends the message with tpcall, then splits the reply at
 * '|' into a header "catalog^number^module^message" and a body. The header fields are kept in
 * instance fields. Catalog 0, or catalog -3 with number 200, returns the body; anything else
 * raises UserException. query calls request repeatedly and reads those fields after each call to
 * decide whether to ask for more records. So the fields from the last call are state shared
 * between the two methods.
 */
package com.sylarix.smc.wtc;

import com.sylarix.utility.error.UserException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import weblogic.wtc.gwt.TuxedoConnection;
import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.TypedString;

/*******************************************************************************
 *
 * 类主要功能 : WTC 所定义的类。
 * 类被调用的函数 : request
 */

 public class ServiceBean
     implements SessionBean
 {
   static final boolean VERBOSE = true;

   /**
    * Supplied by the container through setSessionContext.
    */
   private SessionContext ctx;

   /**
    * Raw reply of the last request, header included; getResponsePackage returns it.
    */
   private String responsePackage = "";    // 返回包
   private String packageHead = "";        // 报头
   private int errorCatalog = 0;            // 错误分类
   private int errorNo = 0;                 // 错误代码
   private String errorModule = "";        // 错误所属模块
   private String errorMessage = "";       // 错误信息的描述

  /*******************************************************************************
   * 功能 ： 设置会话上下文
   *******************************************************************************
 */

   public void setSessionContext(SessionContext ctx)
   {
     this.ctx = ctx;
   }

  /*******************************************************************************
   * 功能 ： 激活连接
   *******************************************************************************
 */

   public void ejbActivate()
   {
   }

  /*******************************************************************************
   * 功能 ： 非用状态
   *******************************************************************************
 */

   public void ejbPassivate()
   {
   }

  /*******************************************************************************
   * 功能 ： 销毁连接
   *******************************************************************************
 */

   public void ejbRemove()
   {
   }

  /*******************************************************************************
   * 功能 ： 创建
   *******************************************************************************
 */

   public void ejbCreate()
       throws CreateException
   {
   }


  /*******************************************************************************
   * 功能 ： 发送请求，从后台获取数据
   *******************************************************************************
 */

   public String request(String userFunctionName, String requestParameters)
       throws UserException, Exception
   {
     // Every field is reset first, so values from an earlier call cannot survive a call that fails
     // before parsing.
     packageHead = "";
     responsePackage = "";
     errorCatalog = 0;
     errorNo = 0;
     errorModule = "";
     errorMessage = "";
     int indexOfPosition = -1;
     int intPos = -1;

     TuxedoConnectionFactory tcf;
     try {
          // A local Context used for the JNDI lookup, separate from the session context field of
          // the same name.
          Context ctx = new InitialContext();
          tcf = (TuxedoConnectionFactory)ctx.lookup("tuxedo.services.TuxedoConnection");

     }
     catch (NamingException ne) {
         throw new Exception("Could not get TuxedoConnectionFactory : " + ne);
     }

     // From here on, the finally block calls tpterm on every path, including success returns and
     // exceptions.
     TuxedoConnection myTux = tcf.getTuxedoConnection();
		 // The message carries the caller's function name. Only after that is the variable
		 // replaced by the service name, which becomes the tpcall target; swapping these two lines
		 // would change the message.
		 String requestMessage = userFunctionName  + this.getPackageDataDelimiters() + requestParameters;
     userFunctionName = this.getServiceProcessName(userFunctionName);
		 TypedString myData = new TypedString(requestMessage);

     try {
     	  System.out.println("userFunctionName: " + userFunctionName);
     	  System.out.println("myData: " + myData);
          responsePackage = myTux.tpcall(userFunctionName,
				               myData,0).getReplyBuffer().toString();
          // Everything before the first '|' is the header. A reply without '|' gives -1 here, and
          // substring throws, which propagates after tpterm.
          indexOfPosition = responsePackage.indexOf(this.getEndOfPackageHead());
          packageHead = responsePackage.substring(0,indexOfPosition);

          // The header getters read packageHead, so it must be set before they run. For the reply
          // "0^0^MOD^ok|DATA", '|' is at 10, the catalog is 0, the number 0, the module "MOD", the
          // message "ok", and "DATA" is returned.
          this.errorCatalog = this.getErrorCatalog();
          this.errorNo = this.getErrorNo();
          this.errorModule = this.getErrorModule();
          this.errorMessage = this.getErrorMessage();
          if(this.errorCatalog == 0) {
            return this.responsePackage.substring(indexOfPosition + 1);
          }
          else {
              // Catalog -3 with number 200 also returns the body. Its fields stay set, which is
              // how query knows to request the next block.
              if (this.errorCatalog == -3 && this.errorNo == 200) {
                  return this.responsePackage.substring(indexOfPosition + 1);
              }
              else {
                 throw new UserException(this.errorCatalog,this.errorNo,this.errorModule,this.errorMessage);
              }
          }
     }

     catch (UserException ue) {
         throw ue;
     }
     catch (Exception e) {
         throw e;
     }
     finally {
         myTux.tpterm();
     }

   }

  /*******************************************************************************
   * 功能 ： 查询
   *******************************************************************************
 */

   public String query(String userFunctionName, String requestParameters)
       throws UserException, Exception
   {
   	 String strReturn = "";
   	 StringBuffer strReturnBuffer = new StringBuffer();
   	 String strTemp = "";
   	 int beginIndex = 1;   				// 开始返回记录位置
   	 int rsCount = 0;     				// 返回记录数
   	 int perTimesCount = 0;				// 每次返回记录数
   	 int intPosition = 0;

   	 try {
   	 	   do {
   	 	   	  // Each request is "0^params^beginIndex^", so the first call asks from record 1.
   	 	   	  String strRequest =   "0"
   	 	   	  										+ this.getPackageDataDelimiters()
   	 	   	  										+ requestParameters
   	 	   	  										+ this.getPackageDataDelimiters()
   	 	   	  										+ beginIndex
   	 	   	  										+ this.getPackageDataDelimiters();
   	 	        strTemp = this.request(userFunctionName, strRequest);
   	 	        // The body is expected as "count^records". For example, a body "20^..." at
   	 	        // beginIndex 1 gives perTimesCount 20, moves beginIndex to 21 and adds 20 to
   	 	        // rsCount. A body without '^' makes substring throw.
   	 	        intPosition = strTemp.indexOf(this.getPackageDataDelimiters());
						perTimesCount = Integer.parseInt(strTemp.substring(0,intPosition).trim());
						beginIndex = beginIndex + perTimesCount;
						strTemp = strTemp.substring(intPosition + 1).trim();
						rsCount = rsCount + perTimesCount;
						strReturnBuffer.append(strTemp);
						
       } while (this.errorCatalog == -3 && this.errorNo == 200);
   	 }
   	 catch(UserException ue) {
   	 	 throw ue;
   	 }
   	 catch(Exception e) {
   	 	 throw e;
   	 }

   	 // The result is the total count, '^', then all record text appended in order, for example
   	 // "20^..." after a single block of 20.
   	 strReturn = rsCount + this.getPackageHeadDelimiters() + strReturnBuffer.toString();

     return strReturn;
   }


  /*******************************************************************************
   * 功能 ： 返回包
   *******************************************************************************
 */

   public String getResponsePackage() {
     // Empty string until a request has run.
     return responsePackage;
   }

  /*******************************************************************************
   * 功能 ： 得到返回字符?? 包字??
   *******************************************************************************
 */
   private String getBeginOfPackage() { return ""; }

   private String getEndOfPackage() { return ""; }

   private String getEndOfPackageHead() { return "|"; }

   /**
    * The header and the data both use '^' as separator, while '|' ends the header.
    */
   private String getPackageHeadDelimiters() { return "^"; }

   private String getPackageDataDelimiters() { return "^"; }

  /*******************************************************************************
   * 功能 ： 返回服务进程名，根据用户功能名读取xml文档
   *******************************************************************************
 */

   private String getServiceProcessName(String userFunctionName) {
   	// The returned name is the service that tpcall addresses.
   	return ConfigTable.getServiceProcessName(userFunctionName);
   }

	 /*******************************************************************************
   * 功能 ： 获取错误分类
   *******************************************************************************
 */
   private int getErrorCatalog() throws Exception {
     String strErrorCatalog = "";
     try {
          int indexOfPosition = packageHead.indexOf(this.getPackageHeadDelimiters());
          // The catalog is the text before the first '^'; a header without '^' makes substring
          // throw.
          strErrorCatalog = packageHead.substring(0,indexOfPosition);
          return Integer.parseInt(strErrorCatalog);
     } catch(Exception e) {
       throw e;
     }
   }

	  /*******************************************************************************
     * 功能 ： 获取错误号
     *******************************************************************************
 */
     private int getErrorNo() throws Exception {
     	 String strErrorNo = "";
       try {
            int indexOfPosition = packageHead.indexOf(this.getPackageHeadDelimiters());
            // The number is the text between the first and second '^'; for "-3^200^M^more" this
            // yields 200.
            String strTemp = packageHead.substring(indexOfPosition + 1);
            indexOfPosition = strTemp.indexOf(this.getPackageHeadDelimiters());
            strErrorNo = strTemp.substring(0,indexOfPosition);
            return Integer.parseInt(strErrorNo);
       } catch(Exception e) {
         throw e;
       }
     }

	  /*******************************************************************************
     * 功能 ： 获取错误module
     *******************************************************************************
 */
     private String getErrorModule() throws Exception {
       String strErrorModule = "";
       try {
            int indexOfPosition = packageHead.indexOf(this.getPackageHeadDelimiters());
            String strTemp = packageHead.substring(indexOfPosition + 1);
            indexOfPosition = strTemp.indexOf(this.getPackageHeadDelimiters());
            // The module is the text between the second and third '^'; for "-3^200^M^more" this is
            // "M".
            strTemp = strTemp.substring(indexOfPosition + 1);
            indexOfPosition = strTemp.indexOf(this.getPackageHeadDelimiters());
            strErrorModule = strTemp.substring(0,indexOfPosition);
            return strErrorModule;
       } catch(Exception e) {
         throw e;
       }
     }

	  /*******************************************************************************
     * 功能 ： 获取错误描述
     *******************************************************************************
 */
     private String getErrorMessage() throws Exception {
       int indexOfPosition = 0;
       try {
            // The message is taken after the last '^', so a message that itself contains '^' keeps
            // only its last piece.
            indexOfPosition = packageHead.lastIndexOf(this.getPackageHeadDelimiters());
            return packageHead.substring(indexOfPosition + 1);
       } catch(Exception e) {
         throw e;
       }
     }
 }
