/*
 * Builds a map from user function name to service process name by parsing
 * ServiceProcessConfig.xml, loaded from beside this class when the class loads. Every element
 * child of a serviceProcess element maps its own name attribute to that serviceProcess's name
 * attribute, both trimmed. getServiceProcessName only reads this shared static map.
 */
package com.sylarix.smc.wtc;

import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*******************************************************************************
 *
 * 类主要功能 : 用户功能名到服务进程名的映射表，从 ServiceProcessConfig.xml 读取。
 */

 public class ConfigTable {

	/**
	 * Keys are sorted; if a function name appears twice, the serviceProcess parsed later
	 * overwrites the earlier mapping.
	 */
	private static TreeMap childProcessNameTreeMap = null;

	/*******************************************************************************
	  * 静态方法执行
	  *******************************************************************************
	*/

  static {
  	ConfigTable.init();
  }

  /*******************************************************************************
   * 功能 ： 初始化方法，读取xml文档，取出用户功能名和服务进程名
   *******************************************************************************
 */

  static void init() {
  	try {
  		// The map is created before parsing, so a failed load still leaves a usable map, possibly
  		// empty or partly filled.
  		childProcessNameTreeMap = new TreeMap();
  		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document document;
			NodeList serviceProcessList;
			NodeList userFunctionNameList;
			String serviceProcessName;
			String userFunctionName;
			String strXmlFile = "";

			strXmlFile ="ServiceProcessConfig.xml";
			// getResource returns null when the file is absent, and the resulting exception is
			// caught below.
			document = builder.parse(ConfigTable.class.getResource(strXmlFile).toString());
			serviceProcessList = document.getElementsByTagName("serviceProcess");
			userFunctionNameList = null;
			serviceProcessName = "";
			userFunctionName = "";

			for(int i=0;i<serviceProcessList.getLength();i++) {
				serviceProcessName = serviceProcessList.item(i).getAttributes().getNamedItem("name").getNodeValue().trim();
				userFunctionNameList = serviceProcessList.item(i).getChildNodes();
				for(int j=0;j<userFunctionNameList.getLength();j++) {
					// Skips whitespace text and comment nodes; an element child without a name
					// attribute throws and ends loading there.
					if(userFunctionNameList.item(j).getNodeType() == Node.ELEMENT_NODE) {
						userFunctionName = userFunctionNameList.item(j).getAttributes().getNamedItem("name").getNodeValue().trim();
						childProcessNameTreeMap.put(userFunctionName,serviceProcessName);
					}
				}
			}
  	}
  	catch(Exception e) {
  		// Errors are only printed, so callers see whatever entries were stored before the failure.
  		e.printStackTrace();
  	}
  }

  /*******************************************************************************
   * 功能 ： 根据用户功能名获得服务进程名
   *******************************************************************************
 */

  static String getServiceProcessName(String userFunctionName) {
    System.out.println((String)childProcessNameTreeMap.get(userFunctionName));
  	// Returns null for any name not in the map.
  	return (String)childProcessNameTreeMap.get(userFunctionName);
  }

   public static void main(String[] args) {

   }
}
