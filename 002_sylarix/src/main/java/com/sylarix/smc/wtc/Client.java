/*
 * A command-line client that calls one remote service operation through a WebLogic server and
 * prints the reply. main reads the flags, and the constructor then resolves the remote home
 * through JNDI (lookupHome, then getInitialContext) before any call is made. example uses that
 * home to create a Service bean, sends one request with the function name and parameters, logs the
 * response string and removes the bean. Lookup failures end the program with status 1. Failures
 * during the call are only logged.
 */
package com.sylarix.smc.wtc;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import weblogic.wtc.jatmi.TPException;

public class Client {
   /**
    * JNDI name that lookupHome resolves on the server; it is also printed when the lookup fails.
    */
   private static final String JNDI_NAME = "tuxedo.services.ServiceHome"; //JNDI的名字

   private String    userFunctionName;
   private String    requestParameters;
   private String    url;
   private String    user;
   private String    password;
   /**
    * Set once by the constructor; example calls create on it, so it must be resolved before
    * example runs.
    */
   private ServiceHome home   = null;

  /**
   * The constructor does the network lookup itself, so a Client only exists when the home was
   * found; otherwise the NamingException reaches the caller.
   */
  public Client(String userFunctionName,String requestParameters,String url,String user,String password) throws NamingException {
      //建立一个与服务器端的连接
      this.userFunctionName   = userFunctionName;
      this.requestParameters  = requestParameters;
      this.url                = url;
      this.user               = user;
      this.password           = password;
      // Must come after the url assignment, because getInitialContext reads the url field for the
      // provider URL.
      home                    = lookupHome();
   }

  /*******************************************************************************
   * 功能 ：显示用法提示
   *******************************************************************************
   */
   private static void printUsage() {
       // Forty spaces printed before each continuation line so the optional flags are indented
       // under the first usage line.
       String strSpaces = "                                        ";
       System.out.print("Usage: ");
       System.out.println("java com.sylarix.smc.wtc.Client -f userFunctionName");
       System.out.print(strSpaces);
       System.out.println("-p requestParameters");
       System.out.print(strSpaces);
       System.out.println("[-url url]");
       System.out.print(strSpaces);
       System.out.println("[-user user]");
       System.out.print(strSpaces);
       System.out.println("[-password password]");
       System.out.println(strSpaces);

       // This default is the same value main assigns before parsing, so the help text and the
       // behaviour agree.
       System.out.println(" -url  specified a url,as defaults it will be t3://localhost:9001.");
       System.out.println("");
   }


  /*******************************************************************************
   * 功能 ：主函数
   *******************************************************************************
   */
   public static void main(java.lang.String args[]) {
       log("\nBeginning Client...\n");

     String userFunctionName = null;
     String requestParameters = null;
     String url = "t3://localhost:9001";
     String user = null;
     String password = null;

     //处理输入命令
     for (int i=0; i<args.length; i++) {
          // Each flag takes the next argument through ++i. The bounds check sends a flag given as
          // the last argument to the else branch, so "-f" with no value prints usage.
          if( args[i].equals("-f") && i + 1 < args.length) {
                  userFunctionName = args[++i];
          }
          else if( args[i].equals("-p") && i + 1 < args.length) {
              requestParameters = args[++i];
          }
          else if(args[i].equals("-url") && i + 1 < args.length) {
              url = args[++i];
          }
          else if(args[i].equals("-user") && i + 1 < args.length) {
              user = args[++i];
          }
          else if(args[i].equals("-password") && i + 1 < args.length) {
              password = args[++i];
          }
          else {
              // Any unknown token, or a flag without a value, prints usage and stops with status
              // 0.
              printUsage();
              System.exit(0);
          }
     }

     // Only -f and -p are required; for example "-f F -p P" runs against the default URL.
     if( userFunctionName == null || requestParameters == null ) {
         printUsage();
         System.exit(0);
     }

     Client client = null;
     try {
        client = new Client(userFunctionName,requestParameters,url,user,password);
     }
     catch (NamingException ne) {
        // Status 1 separates lookup failure from the usage exit with 0. The reason has already
        // been logged by lookupHome or getInitialContext.
        System.exit(1);
     }

     try {
          // A TPException is logged on its own; every other failure is logged as a communication
          // problem.
          client.example();
     } catch(TPException te) {
       	  log("tperrno encountered: " + te);

     } catch(Exception e) {
         log("There was an exception while creating and using the Service.");
         log("This indicates that there was a problem communicating with the server: "+e);
     }

     log("\nEnd Client...\n");
   }

  /*******************************************************************************
   * 功能 ：客户端请求服务端
   *******************************************************************************
   */
   public void example() throws CreateException, RemoteException, RemoveException, TPException {
     String strResponse = null;
     //创建一个Service
     log("Creating Service\n");
     // The remote reference from create is narrowed before the cast, as is needed for stubs
     // returned over RMI-IIOP.
     Service service = (Service)narrow(home.create(), Service.class);

     try {
         strResponse = service.request(userFunctionName,requestParameters);
         log("strResponse is " + strResponse);

     }
     catch (Exception tre) {
          // Failures of request are only logged, so execution still reaches remove and the bean is
          // released.
          log("An error occured in the service.  The data returned with the error is " + tre.toString());
     }
     service.remove();

   }

  /*******************************************************************************
   * 功能 ：narrow
   *******************************************************************************
   */
   private Object narrow(Object ref, Class c) {

      // PortableRemoteObject.narrow checks that ref can be treated as type c and returns the typed
      // object; it throws ClassCastException when it cannot.
      return PortableRemoteObject.narrow(ref, c);
   }

  /*******************************************************************************
   * 功能 ：查找EJBHome
   *******************************************************************************
   */
   private ServiceHome lookupHome() throws NamingException {
      Context ctx = getInitialContext();
      try {
           Object home = ctx.lookup(JNDI_NAME);
           return (ServiceHome)narrow(home, ServiceHome.class);
      } catch(NamingException ne) {
           log("The client was unable to lookup the EJBHome.  Please make sure ");
           log("that you have deployed the ejb with the JNDI name " + JNDI_NAME + " " +
               "on the WebLogic server at " + url);
           // Rethrown after logging so that the constructor fails instead of leaving home null.
           throw ne;
      }
   }

  /*******************************************************************************
   * 功能 ：获取WebLogic服务器的初始上下文
   *******************************************************************************
   */
   private Context getInitialContext() throws NamingException {
      try {
           Properties h = new Properties();
           h.put(Context.INITIAL_CONTEXT_FACTORY,
                 "weblogic.jndi.WLInitialContextFactory");
           h.put(Context.PROVIDER_URL, url);
           return new InitialContext(h);
      }
      catch (NamingException ne) {
           log("We were unable to get a connection to the WebLogic server at "+url);
           log("Please make sure that the server is running.");
           throw ne;
      }
   }

  /*******************************************************************************
   * 功能 ：输出数据的日志
   *******************************************************************************
   */
   private static void log(String s) {
     System.out.println(s);
   }
}
