/*
 * Loads a service-process XML file into static state: the integer text of the first
 * clientProcessId element, plus one map entry per element child of every serviceProcess element,
 * keyed by the child's trimmed name attribute and holding "value@processName". The two-argument
 * init reloads only when forced or not yet loaded, and both init methods lock the class while
 * building the map, though the lookups do not lock. The lookups split the stored pair at the first
 * "@" and need a prior init, since the map is null until then.
 */
package com.sylarix.smc;

import java.io.File;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


public class ServiceConfig {
  /**
   * Keys are trimmed function names; a name repeated in a later serviceProcess replaces the
   * earlier entry, because put overwrites.
   */
  private static TreeMap childProcessNameTreeMap = null;
  /**
   * Stays -1 until init parses the clientProcessId text.
   */
  private static int intClientProcessId = -1;
  private static boolean isInited = false;
  private static final String DELIMETER = "@";
    
  public static boolean isInited() {
    return isInited;
  }

  public synchronized static void init(String serviceConfigFile,boolean forceInit) throws Exception {
    if (forceInit || !isInited)
      init(serviceConfigFile);
  }

  public synchronized static void init(String serviceConfigFile) throws Exception {


      // The map is replaced before parsing, so a failed parse leaves it empty while isInited keeps
      // its earlier value.
      childProcessNameTreeMap = new TreeMap();
        
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance( );
      // do not resolve external entities from the config file
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
      DocumentBuilder builder = factory.newDocumentBuilder();
        
      Document document = builder.parse( new File(serviceConfigFile) );
        
      NodeList clientProcessIdList = document.getElementsByTagName("clientProcessId");
      // If the element is missing, item(0) is null and this throws NullPointerException;
      // non-numeric text throws NumberFormatException.
      intClientProcessId = Integer.parseInt(clientProcessIdList.item(0).getFirstChild().getNodeValue());

      NodeList serviceProcessList = document.getElementsByTagName("serviceProcess");
        
      NodeList userFunctionNameList = null;
      String serviceProcessName = "";
      String userFunctionName = "";
      String userFunctionValue = "";
        
      for(int i=0;i<serviceProcessList.getLength(); i++){
        serviceProcessName = serviceProcessList.item(i).getAttributes().getNamedItem("name").getNodeValue().trim();
        userFunctionNameList = serviceProcessList.item(i).getChildNodes();  
        for(int j=0;j<userFunctionNameList.getLength(); j++){
          // Whitespace text and comment nodes between entries are skipped; only elements carry
          // name and value attributes.
          if ( userFunctionNameList.item(j).getNodeType() == Node.ELEMENT_NODE ) {
            userFunctionName = userFunctionNameList.item(j).getAttributes().getNamedItem("name").getNodeValue().trim();
            userFunctionValue = userFunctionNameList.item(j).getAttributes().getNamedItem("value").getNodeValue().trim();
            // Example: name "f1", value "v1" inside serviceProcess "p" is stored as "v1@p".
            childProcessNameTreeMap.put(userFunctionName,(new StringBuffer()).append(userFunctionValue).append(DELIMETER).append(serviceProcessName).toString());
          }
        }
      }

      // Reached only when the whole file parsed, so isInited never marks a partial load as done.
      isInited = true;
  }

  public static String getServiceProcessName(String userFunctionName) {
    String strPair = (String)childProcessNameTreeMap.get(userFunctionName);
    if (strPair == null)
      return null;
    // For the stored pair "v1@p" this returns "p", the text after the first "@".
    return strPair.substring(strPair.indexOf(DELIMETER)+DELIMETER.length());
  }
  public static String getuserFunctionValue(String userFunctionName) {
      String strPair = (String)childProcessNameTreeMap.get(userFunctionName);
      if (strPair == null)
        return null;
      // For "v1@p" this returns "v1", the text before the first "@".
      return strPair.substring(0,strPair.indexOf(DELIMETER));
  }

  public static int getClientProcessId() {
    return intClientProcessId;
  }

  
  public static void main(String[] args) {
  }
}
