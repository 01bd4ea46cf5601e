// The library calls of 002_sylarix. Run from the checkout's root after the build:
//   jshell --class-path "002_sylarix/target/classes:002_sylarix/target/lib/*" examples/library.jsh
import com.sylarix.smc.ServiceConfig;
import com.sylarix.smc.tongeasy.Smc;
import com.sylarix.utility.misc.ChgData;

// TongEasy client: ConfigTable reads ${application.home}/config/ServiceProcessConfig.xml
System.setProperty("application.home", "002_sylarix");
System.out.println("request: " + Smc.getService().request("pub_BLPrpTmain_Save", "P001^0501^"));
System.out.println("query:   " + Smc.getService().query("pub_BLPrpTmain_fetch", "select * from PrpTmain"));

// ServiceConfig
ServiceConfig.init("002_sylarix/config/ServiceProcessConfig.xml", false);
System.out.println("service process: " + ServiceConfig.getServiceProcessName("pub_BLPrpTinsured_fetch"));
System.out.println("user function value: " + ServiceConfig.getuserFunctionValue("pub_BLPrpTinsured_fetch"));
System.out.println("client process id: " + ServiceConfig.getClientProcessId());

// ChgData
System.out.println(ChgData.chgZero(0) + " " + ChgData.chgZero(2.5d) + " " + ChgData.chgStrZero(" ") + " "
    + ChgData.getBooleanDescribe("Y") + " [" + ChgData.nullToString((String) null) + "]");
/exit
