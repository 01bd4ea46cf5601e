/*
 * Loads the service-process table once, when the class is first used, from
 * config/ServiceProcessConfig.xml under the application.home system property. Each element child
 * of a serviceProcess element maps its trimmed name attribute straight to the enclosing process
 * name, and the first clientProcessId element gives the client id. Any exception is printed and
 * swallowed, so the getters see whatever was read before the failure. The package-private getters
 * serve the Smc service in the same package.
 */
package com.sylarix.smc.tongeasy;

import java.io.File;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


public class ConfigTable {
  private static TreeMap childProcessNameTreeMap = null;
  private static int intClientProcessId = -1;
    
  static {
    // Runs on first use of the class; a later call to init, as in main, re-reads the file.
    init();
  }

  static void init() {
    String strXmlFile = "" ;
    try {
      childProcessNameTreeMap = new TreeMap();
        
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance( );
      // do not resolve external entities from the config file
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
      DocumentBuilder builder = factory.newDocumentBuilder();
      
      // If application.home is unset, StringBuffer appends the text "null", giving a path such as
      // "null/config/ServiceProcessConfig.xml".
      strXmlFile = (new StringBuffer()).append(System.getProperty("application.home")).append(File.separator).
        append("config").append(File.separator).append("ServiceProcessConfig.xml").toString();
        
      Document document = builder.parse( new File(strXmlFile) );
        
      NodeList clientProcessIdList = document.getElementsByTagName("clientProcessId");
      // Only the first clientProcessId element is read; if this line fails, the id stays -1.
      intClientProcessId = Integer.parseInt(clientProcessIdList.item(0).getFirstChild().getNodeValue());

      NodeList serviceProcessList = document.getElementsByTagName("serviceProcess");
        
      NodeList userFunctionNameList = null;
      String serviceProcessName = "";
      String userFunctionName = "";
        
      for(int i=0;i<serviceProcessList.getLength(); i++){
        serviceProcessName = serviceProcessList.item(i).getAttributes().getNamedItem("name").getNodeValue().trim();
        userFunctionNameList = serviceProcessList.item(i).getChildNodes();  
        for(int j=0;j<userFunctionNameList.getLength(); j++){
          if ( userFunctionNameList.item(j).getNodeType() == Node.ELEMENT_NODE ) {
            userFunctionName = userFunctionNameList.item(j).getAttributes().getNamedItem("name").getNodeValue().trim();
            // A name that appears under several processes keeps the last process read.
            childProcessNameTreeMap.put(userFunctionName,serviceProcessName);
          }
        }
      }
    }
    catch(Exception e) {
      // The failure is only printed; the map may be empty or partly filled.
      e.printStackTrace();
    }

  }

  static int getClientProcessId() {
    return intClientProcessId;
  }
  static String getServiceProcessName(String userFunctionName) {
    // Returns null for a name that is not configured, which request turns into a -98/-6
    // UserException.
    return (String)childProcessNameTreeMap.get(userFunctionName);
  }

  public static void main(String[] args) {
    ConfigTable.init();
  }
}
