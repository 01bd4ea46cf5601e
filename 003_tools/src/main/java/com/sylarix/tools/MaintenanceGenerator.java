/*
 * Reads an XML data-model file, gathers every column of every table, then writes five linked web
 * files for one chosen table: a query form, a result list page, its script, an edit popup and a
 * save page. main takes the -f, -t, -p and -a options, calls getMeta to fill the lists, then calls
 * create. getMeta keeps columns in four parallel lists (table code, field code, field name, field
 * type) that share one index, and every writer scans them and keeps only the entries whose table
 * code equals the requested one. Each writer builds its whole page as one string and prints it
 * once. The pages must agree on names: input names equal field codes, and the script object is
 * named JSbl plus the table code.
 */
package com.sylarix.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *此工具用于生成代码维护中在UI层所使用的JSP文件
 *生成的JSP文件是相对于一个表（代表一个实体）
 *使用的方法：
 *如果pdm中包含Mbappinfo的代码（假设是已实际存在的数据库
 *表），那么命令行如下：
 *java com.sylarix.tools.MaintenanceGenerator -f demo.pdm
 *                      -t Mbappinfo -p d:/maintenance -a demoapp。
 *该命令得到的d:/maintenance目录下包含的就是
 *这张表相关的代码文件：UIMbappinfo{QueryInput.jsp;QueryList.jsp;
 *                                   QueryList.js;Edit.jsp;Save.jsp}
 */
public class MaintenanceGenerator
{
    
    //所有表代码集合
    private Vector vecTableCodeAll = null;
    //表明集合
    private Vector vecTableCode    = null;
    //字段名称集合
    private Vector vecFieldName    = null;
    //字段代码集合
    private Vector vecFieldCode    = null;
    //字段类型集合
    private Vector vecFieldType    = null;
    
    //定义一个保存表代码的全局变量
    private static String             strTableCode    = "";
    //保存字段代码
    private static String             strColumnCode   = "";
    //保存字段名称
    private static String             strColumnName   = "";
    //保存字段类型
    private static String             strColumnType   = "";
    
    // 定义换行
    private String                    LINE            = System
                                                              .getProperty("line.separator");
    
    //获取当前日期
    private String getDate(){
        // Builds a year-month-day string with two-digit month and day; for example month 3 and day
        // 5 give "-03-05" after the year.
        String s = "";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12 range.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int date = Calendar.getInstance().get(Calendar.DATE);
        s = s + year;
        // Values below 10 get a leading zero so the text always has two digits for month and day.
        if (month < 10) {
            s += "-0" + month;
        }
        else {
            s += "-" + month;
        }
        if (date < 10) {
            s += "-0" + date;
        }
        else {
            s += "-" + date;
        }
        return s;
      }
      //解析pdm文件
      private void getMeta(String pdmFile)
      {
        Document document = null;
        //o:Table
        Node tableNode = null;
        //Table子节点
        NodeList tableNodeList = null;
        //Column类型
        NodeList columnsList = null;
        //Column子节点
        Element column = null;
        Node columnCode = null;
        Node columnName = null;
        Node columnDataType = null;
        try
        {
          // Lists are recreated here, so a second call to getMeta replaces earlier results instead
          // of adding to them. vecTableCodeAll gets one entry per table, while the other four get
          // one entry per column.
          vecTableCodeAll = new Vector();
          vecTableCode = new Vector();
          vecFieldName = new Vector();
          vecFieldType = new Vector();
          vecFieldCode = new Vector();
    
          // The factory is left at its default of not namespace-aware, so tag names below are
          // matched as literal qualified names and the prefixes o:, a: and c: must appear exactly
          // as written in the file.
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          //禁止加载外部实体
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          // With these features off, the parser does not load external entities or an external
          // DTD. If a parser does not support a feature, setFeature throws, and the catch below
          // ends the program.
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DocumentBuilder builder = factory.newDocumentBuilder();
          document = builder.parse(new File(pdmFile));
          // normalize merges adjacent text nodes, so getFirstChild().getNodeValue() returns the
          // whole text of a code, name or type element.
          document.normalize();
          
          //获取o:Table下的所有节点
          NodeList tableNodes = document.getElementsByTagName("o:Table");
          //循环遍历所有节点
          for (int i = 0; i < tableNodes.getLength(); i++)
          {
            tableNode = tableNodes.item(i);
            // Only the table's direct children are scanned. The table's a:Code must come before
            // its c:Columns, because columns take whatever strTableCode holds when they are read.
            // If it came after, they would be filed under the previous table's code, or under ""
            // for the first table.
            tableNodeList = tableNode.getChildNodes();
            for (int j = 0; j < tableNodeList.getLength(); j++)
            {
              Node tmp = tableNodeList.item(j);
              // An a:Code element with no text has no first child, so getFirstChild() returns null
              // and the NullPointerException ends the program through the catch.
              if (tmp.getNodeName().equals("a:Code"))
              {
                //节点名字为a:Code，获取表代码
                strTableCode = tmp.getFirstChild().getNodeValue();
                vecTableCodeAll.add(strTableCode);
              }
              else if (tmp.getNodeName().equals("c:Columns"))
              {
                //节点名称为c:Columns的遍历字段节点
                columnsList = ((Element)tmp).getElementsByTagName("o:Column");
                for (int k = 0; k < columnsList.getLength(); k++)
                {
                  column = (Element)columnsList.item(k);
                  // item(0) takes the first matching descendant. If a column has no a:Code, a:Name
                  // or a:DataType, the result is null and the next lines throw.
                  columnCode = column.getElementsByTagName("a:Code").item(0);
                  columnName = column.getElementsByTagName("a:Name").item(0);
                  columnDataType = column.getElementsByTagName("a:DataType").item(0);
                  strColumnCode = columnCode.getFirstChild().getNodeValue();
                  strColumnName = columnName.getFirstChild().getNodeValue();
                  // Types are lower-cased here so that the substring checks on "int", "decimal",
                  // "char" and "date" in the writers match regardless of how the model spells
                  // them.
                  strColumnType = columnDataType.getFirstChild().getNodeValue().toLowerCase();
                  // All four lists are appended together, which keeps them the same length and
                  // index-aligned; the writers depend on get(i) returning matching entries from
                  // each.
                  vecTableCode.add(strTableCode);
                  vecFieldCode.add(strColumnCode);
                  vecFieldName.add(strColumnName);
                  vecFieldType.add(strColumnType);
                }
              }
            }
          }
        }
        catch(Exception ex)
        {
          // Any parse or missing-node error prints the trace and stops the JVM with status 1, so
          // create never runs on partly filled lists.
          ex.printStackTrace();
          System.exit(1);
        }
      }
      /**
       * Returns the list itself, which holds one entry per column, so a table's code repeats once
       * for each of its columns. It is null until getMeta has run.
       */
      public Vector getTableCode(){
         return vecTableCode;
       }
      
      //验证目录是否生成
      private static void validateDir(String path)
      {
        // Splits the path on the platform separator and creates each prefix in turn. For example
        // "/a/b" with "/" as separator tries "/a/" and then "/a/b/". StringTokenizer skips empty
        // tokens, so doubled separators do no harm.
        StringTokenizer t = new StringTokenizer(path, File.separator);
        //绝对路径保留开头的分隔符
        String p = path.startsWith(File.separator) ? File.separator : "";
        File f = null;
        while (t.hasMoreTokens())
        {
          p = p + t.nextToken() + File.separator;
          f = new File(p);
          if (!f.exists())
            f.mkdir();
        }
      }
      
      //打印命令行的用法
      private static void printUsage(){
        // The padding lines each option up under the usage line printed first.
        String align = "                                     ";
        System.out.print("Usage: ");
        System.out.println("java com.sylarix.tools.MaintenanceGenerator.java [-options]");
        System.out.print(align);
        System.out.println("-f pdmFileName");
        System.out.print(align);
        System.out.println("-t TableName");
        System.out.print(align);
        System.out.println("-p pathName");
        System.out.print(align);
        System.out.println("-a appName");
        System.out.println("");
        System.out.println(" -f  specify the .pdm filename which is transfered by PdmGenerator.");
        System.out.println("");
        System.out.println(" -t  specify the case-sensitive TableName for generating JSP files.");
        System.out.println("");
        System.out.println(" -p  specify the path to store the generated JSP files");
        System.out.println("");
        System.out.println(" -a  specify the name of WEB application which will be deployed.");
        System.out.println("");
      }
      
      //输出代码
      public void create(String tableCode, String basePath, String appName)
      {
        // The match uses String.equals, so the table code is case-sensitive. An unknown code
        // prints a message and returns before any directory or file is created.
        boolean tableExist = false;
        String tmpTableCode = "";
        try
        {
          for (int i = 0; i < vecTableCode.size(); i++)
          {
            tmpTableCode = (String)vecTableCode.get(i);
            if (tmpTableCode.equals(tableCode))
            {
              tableExist = true;
              break;
            }
          }
          if (!tableExist)
          {
            System.out.println("Table " + tableCode + " doesn\'t exist");
            return;
          }
          // The directory is ensured first because FileWriter does not create missing parent
          // directories. The five writers then run in order; an exception in one stops the rest
          // and exits with status 1, and files already written stay on disk.
          validateDir(basePath);
          this.createQueryInput(tableCode, basePath, appName);
          System.out.println("Create QueryInput success!");
          this.createQueryList(tableCode, basePath, appName);
          System.out.println("Create QueryList success!");
          this.createQueryListJS(tableCode, basePath, appName);
          System.out.println("Create QueryListJS success!");
          this.createEdit(tableCode, basePath, appName);
          System.out.println("Create Edit success!");
          this.createSave(tableCode, basePath, appName);
          System.out.println("Create Save success!");
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          System.exit(1);
        }
      }
      
      //输出查询页面
      private void createQueryInput(String tableCode, String basePath, String appName)
      throws Exception
    {
      String tmpTableCode = "";
      String tmpFieldName = "";
      String tmpFieldType = "";
      String tmpFieldCode = "";
      int tmpIndex = 0;

      // FileWriter replaces any existing file of the same name. The output name is "UI" plus the
      // table code plus "QueryInput.jsp", which the other generated pages refer to by that exact
      // name.
      PrintWriter out = new PrintWriter(new FileWriter(new File(basePath + File.separator + "UI" + tableCode + "QueryInput.jsp")), true);

      //头部
      String strImport = "";
      // The header is a JSP comment block, so it reaches only the JSP source and not the browser.
      // It records the generation date from getDate.
      strImport += "<%--" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + LINE;
      strImport += "**************************************************************************** " + LINE;
      strImport += "* DESC       ：" + tableCode + "查询条件页面" + "                              " + LINE;
      strImport += "* AUTHOR     ：MaintenanceGenerator" + "                                          " + LINE;
      strImport += "* CREATEDATE ：" + getDate() + LINE;
      strImport += "* MODIFYLIST ：   Name       Date            Reason/Contents                 " + LINE;
      strImport += "*          ------------------------------------------------------            " + LINE;
      strImport += "**************************************************************************** " + LINE;
      strImport += "--%>                                                                         " + LINE;
      strImport += "<html>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + LINE;
      strImport += "<head>                                                                               " + LINE;
      strImport += "  <title>查询代码条件</title>                                                        " + LINE;
      // css
      strImport += "  <link rel=\"stylesheet\" type=\"text/css\" href=\"/" + appName + "/css/Standard.css\">  " + LINE;
      strImport += "  <script src=\"/" + appName + "/common/pub/UICommon.js\"></script>                       " + LINE;
      strImport += "</head>                                                                              " + LINE;
      strImport += "<body>                                                                                 " + LINE;
      // The form posts to the list page, and every input below is named by its field code, which
      // is the parameter name the list page reads with request.getParameter.
      strImport += "  <form name=\"fm\" action=\"UI" + tableCode + "QueryList.jsp\" method=\"post\">    " + LINE;
      strImport += "    <table class=\"common\" align=\"center\">                                          " + LINE;
      strImport += "      <thead>                                                                          " + LINE;
      strImport += "        <tr>                                                                           " + LINE;
      strImport += "          <td class=\"formtitle\" colspan=\"4\">" + tableCode + "查询条件</td>      " + LINE;
      strImport += "        </tr>                                                                          " + LINE;
      strImport += "      </thead>                                                                         " + LINE;
      strImport += "      <tfoot>                                                                          " + LINE;
      strImport += "        <tr>                                                                           " + LINE;
      strImport += "          <td align=\"center\" colspan=\"2\">                                          " + LINE;
      strImport += "            <input type=submit>                                                        " + LINE;
      strImport += "          </td>                                                                        " + LINE;
      strImport += "          <td align=\"center\" colspan=\"2\">                                          " + LINE;
      strImport += "            <input type=button value=\"取消\" onclick=\"return cancelForm();\">        " + LINE;
      strImport += "          </td>                                                                        " + LINE;
      strImport += "        </tr>                                                                          " + LINE;
      strImport += "      </tfoot>                                                                         " + LINE;
      strImport += "      <tbody>" + LINE;

      // Columns appear in the order getMeta read them from the model, so the form fields follow
      // the model's column order.
      for (int j = 0; j < vecTableCode.size(); j++)
      {
        //取表代码判断
        tmpTableCode = (String)vecTableCode.get(j);
        if (tmpTableCode.equals(tableCode))
        {
          //如果表代码相同，处理类型及长度信息
          tmpFieldType = (String)vecFieldType.get(j);
          tmpFieldType = tmpFieldType.toLowerCase();
          //类型无法识别时沿用表代码
          String tmpAttr = tmpTableCode;
          // The checks run in this order and test only for substrings, so any type containing
          // "int" gets the integer handlers even if it also contains another keyword. A type
          // matching none of the four keeps the default attribute.
          if (tmpFieldType.indexOf("int") > -1)
          {
            tmpAttr = "onkeypress=\"return pressInteger(event)\" " + "onblur=\"checkInteger(this,\'\',\'\')\"";
          }
          else if (tmpFieldType.indexOf("decimal") > -1)
          {
            // Precision and scale are cut from the parentheses. For example "decimal(10,2)" gives
            // "10" before the comma and "2" after it, producing checkDecimal(this,10,2,'',''). A
            // decimal type without both a comma and a closing parenthesis makes substring throw,
            // and create then exits.
            tmpAttr = "onblur=\"checkDecimal(this,"
                         + tmpFieldType.substring(tmpFieldType.indexOf("(") + 1, tmpFieldType.indexOf(","))
                         + ","
                         + tmpFieldType.substring(tmpFieldType.indexOf(",") + 1, tmpFieldType.indexOf(")"))
                         + ","
                         + "\'\',\'\')\"";
          }
          else if (tmpFieldType.indexOf("char") > -1)
          {
            //字长
            tmpAttr = "maxlength=\""
                         + tmpFieldType.substring(tmpFieldType.indexOf("(") + 1,
                                               tmpFieldType.indexOf(",") > -1
                                               ? tmpFieldType.indexOf(",") : tmpFieldType.indexOf(")"))
                         + "\"";
          }
          else if (tmpFieldType.indexOf("date") > -1)
          {
            // Date-like types that mention "month" are checked to month precision; all other date
            // types are checked to day precision.
            if (tmpFieldType.indexOf("month") > -1)
            {
              tmpAttr = "onblur=\"checkDatetime(this,\'YEAR\'," + "\'MONTH\')\"";
            }
            else
            {
              tmpAttr = "onblur=\"checkDatetime(this,\'YEAR\'," + "\'DAY\')\"";
            }
          }
          tmpFieldCode = (String)vecFieldCode.get(j);
          tmpFieldName = (String)vecFieldName.get(j);
          tmpIndex++;


          // Fields are laid out two per row: an odd count opens a row and an even count closes it.
          // For example, with three fields, rows hold fields 1 and 2, then field 3 alone, and that
          // last row is not closed by this loop.
          if (tmpIndex % 2 != 0)
          {
            strImport += "\t\t    <tr>" + LINE;
          }
          strImport += "\t\t      <td class=\"title\">" + tmpFieldName + "：</td>" + LINE;
          strImport += "\t\t      <td class=\"input\"><input name=\"" + tmpFieldCode + "\" description=\"" + tmpFieldName + "\" class=\"common\" " +
                       tmpAttr + ">" + "</td>" + LINE;
          if (tmpIndex % 2 == 0)
          {
            strImport += "\t\t    </tr>" + LINE;
          }
        }//判断表名相同的IF
      }//循环遍历所有的表明
      strImport += "\t\t\t </tbody>  " + LINE;
      strImport += "    </table>      " + LINE;
      //隐式地传递了操作是修改还是添加修改的标志
      strImport += "     <input type=hidden name=\"EDIT\" value=\"<%=request.getParameter(\"EDIT\")==null?0:1 %>\">" + LINE;
      strImport += "  </form>         " + LINE;
      strImport += "</body>           " + LINE;
      strImport += "</html>           " + LINE;
      //尾部处理
      out.println(strImport);
      out.flush();
      out.close();
    }
    private void createQueryList(String tableCode, String basePath, String appName)
    throws Exception {

      String tmpTableCode = "";
      String tmpFieldCode = "";

      String whereStr = "";
      String tmpBLTable = "";

      String tmpSchemaTable = "";

      // Writes "UI" plus the table code plus "QueryList.jsp", the action target of the query form.
      PrintWriter out = new PrintWriter(new FileWriter(new File(basePath + File.separator + "UI" + tableCode + "QueryList.jsp")), true);

      //文件头部
      String strImport = "";
      strImport += "<%--" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + LINE;
      strImport += "**************************************************************************** " + LINE;
      strImport += "* DESC       ：" + tableCode + "查询结果页面" + "                              " + LINE;
      strImport += "* AUTHOR     ：MaintenanceGenerator" + "                                          " + LINE;
      strImport += "* CREATEDATE ：" + getDate() + LINE;
      strImport += "* MODIFYLIST ：   Name       Date            Reason/Contents                 " + LINE;
      strImport += "*          ------------------------------------------------------            " + LINE;
      strImport += "**************************************************************************** " + LINE;
      strImport += "--%>                                                                         " + LINE;
      strImport += LINE;
      strImport += "<%@page errorPage=\"/UIErrorPage\"%>             " + LINE;
      strImport += "                                                 " + LINE;
      strImport += "<%@page import=\"com.picc.utiall.blsvr.code.*\"%>" + LINE;
      strImport += "<%@page import=\"com.picc.utiall.schema.*\"%>    " + LINE;
      strImport += LINE;
      // The generated toHtml keeps letters and digits and turns every other character into a
      // numeric character reference; for example "a'b" becomes "a&#39;b". The value is placed
      // inside a single-quoted script string and later into an HTML value attribute, so a quote in
      // the data cannot end that string. The reference is decoded back when the row HTML is
      // assigned to innerHTML.
      strImport += "<%!" + LINE;
      strImport += "//记录值转为字符实体，可放入脚本字符串和html" + LINE;
      strImport += "String toHtml(String value)" + LINE;
      strImport += "{" + LINE;
      strImport += "  StringBuffer buffer = new StringBuffer();" + LINE;
      strImport += "  for (int i = 0; i < value.length(); i++)" + LINE;
      strImport += "  {" + LINE;
      strImport += "    char c = value.charAt(i);" + LINE;
      strImport += "    buffer.append(Character.isLetterOrDigit(c) ? String.valueOf(c) : \"&#\" + (int)c + \";\");" + LINE;
      strImport += "  }" + LINE;
      strImport += "  return buffer.toString();" + LINE;
      strImport += "}" + LINE;
      strImport += "%>" + LINE;
      strImport += "<%                               " + LINE;
      strImport += "//定义变量                       " + LINE;
      // Starting with "1=1 " lets every field clause be appended with a leading AND without
      // checking whether it is the first clause.
      strImport += "String strCondition = \"1=1 \";  " + LINE;

      //处理条件字段
      for (int i = 0; i < vecTableCode.size(); i++)
      {
        tmpTableCode = (String)vecTableCode.get(i);
        if (tmpTableCode.equals(tableCode))
        {
          tmpFieldCode = (String)vecFieldCode.get(i);
          strImport += "String " + tmpFieldCode + " = request.getParameter(\"" + tmpFieldCode + "\");" + LINE;
          whereStr += "if( !" + tmpFieldCode + ".equals(\"\") ) strCondition = strCondition + \"AND " +
                      tmpFieldCode + " MATCHES \'\" + " + tmpFieldCode + ".replace(\"\'\", \"\'\'\") + \"\' \";" + LINE;

        }
      }
      // whereStr is gathered separately because the clause code must come after the object
      // declarations below, while the parameter variables come before them.
      strImport += LINE;

      //处理生成声明语句
      tmpBLTable = "bl" + tableCode;//对象名
      // The variable name is the table code with its first letter lower-cased plus "Schema"; for
      // example Mbappinfo gives mbappinfoSchema, and the list object is named blMbappinfo.
      tmpSchemaTable = tableCode.substring(0,1).toLowerCase()
                       + tableCode.substring(1) + "Schema";//变量名
      //对象的声明
      strImport += "BL" + tableCode + " " + tmpBLTable + " = null;" + LINE;
      strImport += tableCode + "Schema " + tmpSchemaTable + " = null;" + LINE;
      strImport += LINE;

      strImport += "//拼成where条件字句" + LINE;
      strImport += whereStr;
      strImport += LINE;

      strImport += "//查询" + LINE;
      // The generated page relies on a class named BL plus the table code having query, getSize
      // and getArr methods, and on a class named the table code plus "Schema".
      strImport += tmpBLTable + " = new BL" + tableCode + "();" + LINE;
      strImport += tmpBLTable + ".query(strCondition);           " + LINE;
      strImport += LINE;
      strImport += "%>" + LINE;
      strImport += "<html>" + LINE;
      strImport += "  <head>" + LINE;
      strImport += "    <title>查询代码结果</title>" + LINE;
      strImport += "    <link rel=\"stylesheet\" type=\"text/css\" href=\"/" + appName + "/css/Standard.css\">" + LINE;
      strImport += "    <script src=\"/" + appName + "/common/pub/UICommon.js\"></script>" + LINE;
      strImport += "    <script src=\"UIEvent.js\"></script>" + LINE;
      strImport += "    <script src=\"UI" + tableCode + "QueryList.js\"></script> " + LINE;
      strImport += LINE;
      strImport += "    <script language=\"javascript\">" + LINE;
      strImport += "    function loadForm()" + LINE;
      strImport += "    {" + LINE;
      // The script object name is "JS" plus tmpBLTable, which is JSbl plus the table code; it must
      // match the function name that createQueryListJS writes. The two hidden records built here
      // are also why the edit page tests for exactly two spanRecord elements.
      strImport += "      var jsObj = new JS" + tmpBLTable + "();" + LINE;
      strImport += "      var visualStr = \"\";" + LINE;
      strImport += "      spanHidden.innerHTML = jsObj.getVisualStr(false) + jsObj.getVisualStr(false);  //设置隐藏的两行记录  " + LINE;
      strImport += "      visualStr = \"\";" + LINE;
      strImport += LINE;
      // The JSP loop opens in one scriptlet and closes in a later one, so the script lines in
      // between are emitted once per record on the server. Each record becomes one jsObj filled
      // with that record's values.
      strImport += "<%\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + LINE;
      strImport += "//生成赋值语句                                                           " + LINE;
      strImport += "for(int i=0; i<" + tmpBLTable + ".getSize(); i++)                               " + LINE;
      strImport += "{                                                                           " + LINE;
      strImport += "  " + tmpSchemaTable + " = " + tmpBLTable + ".getArr(i);\t\t                      " + LINE;
      strImport += "%>                                                                          " + LINE;
      strImport += "      jsObj = new JS" + tmpBLTable + "();                                       " + LINE;

      //循环所有表代码
      for (int i = 0; i < vecTableCode.size(); i++)
      {
        tmpTableCode = (String)vecTableCode.get(i);
        //如果表代码相同
        if (tmpTableCode.equals(tableCode))
        {
          tmpFieldCode = (String)vecFieldCode.get(i);
          // Each field is read through a getter named "get" plus the field code and passed through
          // String.valueOf and toHtml before being placed in a single-quoted script string.
          strImport += "      jsObj." + tmpFieldCode +
                       " = '<%=toHtml(String.valueOf(" + tmpSchemaTable + "." + "get" + tmpFieldCode + "()))%>';" + LINE;
        }
      }
      // Loaded records start with an empty flag. The edit page sets "U" or "I", and the save page
      // acts only on "D", "I" and "U", so untouched records are skipped on save.
      strImport += "      jsObj.editflag = '';" + LINE;
      // Only the first record, where i is 0, passes true, so the column title row is shown once
      // above the list and hidden on later records.
      strImport += "      visualStr = visualStr + jsObj.getVisualStr(<%= i==0?\"true\":\"false\"%>);" + LINE;
      strImport += "<%" + LINE;
      strImport += "}" + LINE;
      strImport += "%>" + LINE;
      strImport += "    spanList.innerHTML = visualStr; " + LINE;
      strImport += "  }                                 " + LINE;
      strImport += "  </script>                         " + LINE;
      strImport += "                                    " + LINE;
      strImport += "</head>                             " + LINE;
      strImport += LINE;
      strImport += "<body onload=\"loadForm()\">" + LINE;
      // All rows sit in one form that posts to the save page. Inputs of the same name repeat once
      // per row, so the save page reads them as arrays with getParameterValues.
      strImport += "  <form name=\"fm\" action=\"UI" + tableCode + "Save.jsp\" method=\"post\">" + LINE;
      strImport += LINE;
      strImport += "    <span id=spanList></span><br>" + LINE;
      strImport += LINE;
      strImport += "    <!-- 隐藏两行记录 -->" + LINE;
      strImport += "    <span id=\"spanHidden\" style=\"display:none\"></span>" + LINE;
      strImport += LINE;
      strImport += "<%" + LINE;
      // The action buttons appear only when the EDIT parameter equals "1", which is the value the
      // query form sends when it was opened with an EDIT parameter.
      strImport += "if (request.getParameter(\"EDIT\") != null && request.getParameter(\"EDIT\").equals(\"1\"))" + LINE;
      strImport += "{" + LINE;
      strImport += "%>" + LINE;
      strImport += "    <table class=common align=center width=\"80%\">" + LINE;
      strImport += "      <tr>" + LINE;
      strImport += "      \t\t<td align=center>" + LINE;
      strImport += "          <input type=button value=\"新增\" onclick=\"addData('UI" + tableCode + "Edit.jsp');\"> " + LINE;
      strImport += "        </td>" + LINE;
      strImport += "        <td align=center>" + LINE;
      strImport += "          <input type=button value=\"确定\"  onclick=\"submitForm();\">" + LINE;
      strImport += "        </td>" + LINE;
      strImport += "        <td align=center>" + LINE;
      strImport += "          <input type=button value=\"取消\"  onclick=\"cancelForm();\">" + LINE;
      strImport += "        </td>" + LINE;
      strImport += "      </tr>" + LINE;
      strImport += "\t\t </table>" + LINE;
      strImport += "<%" + LINE;
      strImport += "}" + LINE;
      strImport += "%>" + LINE;
      strImport += LINE;
      strImport += "  </form>" + LINE;
      strImport += "</body>" + LINE;
      strImport += "</html>" + LINE;
      //尾部信息处理
      out.println(strImport);
      out.flush();
      out.close();
    }
    private void createQueryListJS(String tableCode, String basePath, String appName)
    throws Exception
  {

    String tmpTableCode_Type = "";
    String tmpFieldCode = "";
    String tmpFieldName = "";
    String tmpFieldCode_Type = "";

    // Writes the script file that the list page includes as "UI" plus the table code plus
    // "QueryList.js".
    PrintWriter out = new PrintWriter(new FileWriter(new File(basePath + File.separator + "UI" + tableCode + "QueryList.js")), true);

    //头部
    String strImport = "";
    strImport += "/**************************************************************************** " + LINE;
    strImport += " * DESC       ：" + tableCode + "查询结果脚本文件" + "                          " + LINE;
    strImport += " * AUTHOR     ：MaintenanceGenerator" + "                                          " + LINE;
    strImport += " * CREATEDATE ：" + getDate() + LINE;
    strImport += " * MODIFYLIST ：   Name       Date            Reason/Contents                 " + LINE;
    strImport += " *          ------------------------------------------------------            " + LINE;
    strImport += "                                                                              " + LINE;
    strImport += " ****************************************************************************/" + LINE;
    strImport += LINE;
    strImport += "//JSbl" + tableCode + "对象的定义" + LINE;
    // The constructor name must equal the one the list page calls, "JS" plus "bl" plus the table
    // code. Each field becomes a property initialised to an empty string, so empty template rows
    // render blank inputs.
    strImport += "function JSbl" + tableCode + "() " + LINE;
    strImport += "{" + LINE;

    //循环生成变量集合
    for (int i = 0; i < vecTableCode.size(); i++)
    {
      tmpTableCode_Type = (String)vecTableCode.get(i);
      if (tmpTableCode_Type.equals(tableCode))
      {
        tmpFieldCode = (String)vecFieldCode.get(i);
        strImport += "  this." + tmpFieldCode + " = \"\";" + LINE;
      }
    }
    strImport += "  this.editflag      = \"\";" + LINE;

    //函数集合
    strImport += "  this.getVisualStr = getVisualStr;" + LINE;

    strImport += "}" + LINE;
    strImport += LINE;
    strImport += "//JSbl" + tableCode + "对象的方法,返回当前记录的html字符串" + LINE;
    strImport += "function getVisualStr(isVisible)" + LINE;
    strImport += "{" + LINE;
    // When isVisible is false, the title row gets display:none; the data row is always shown.
    strImport += "   var temp = isVisible?\"\":\"none\";" + LINE;
    strImport += "   var str  = \"<span id=spanRecord>\"" + LINE;
    strImport += "            + \"<table class=common align=center cellspacing=0 cellpadding=0>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"  <tr  class=listtitle style='display:\" + temp + \"'>\" " + LINE;

    strImport += "  \t\t\t\t\t + \"    <td width=10%>删除</td>\"" + LINE;

    //循环所有的变量字段
    for (int i = 0; i < vecTableCode.size(); i++)
    {
      tmpTableCode_Type = (String)vecTableCode.get(i);
      if (tmpTableCode_Type.equals(tableCode))
      {
        tmpFieldCode = (String)vecFieldCode.get(i);
        tmpFieldName = (String)vecFieldName.get(i);
        // A single pass over the columns builds two pieces at once: title cells go straight into
        // strImport, and input cells collect in tmpFieldCode_Type. This keeps the header and data
        // cells in the same column order.
        strImport += "  \t\t\t\t\t + \"    <td>" + tmpFieldName + "</td>\"" + LINE;
        // Each input is named by its field code and is read-only. These names are what the edit
        // page reads through window.opener.fm.all and what the save page reads with
        // getParameterValues.
        tmpFieldCode_Type += "  \t\t\t\t\t + \"    <td><input type=text class=common name=" + tmpFieldCode + " value=\'\"+ this." + tmpFieldCode + " + \"\' readonly></td>\"" + LINE;
      }
    }
    strImport += "  \t\t\t\t\t + \"    <td width=10%>修改</td>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"    <td width=10%>标志</td>\"" + LINE;

    strImport += "  \t\t\t\t\t + \"\t </tr>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"  <tr>\"" + LINE;
    // delSpan and updateData are called here but defined in neither generated file, so they must
    // come from a script the list page includes. Both receive the edit page's name.
    strImport += "  \t\t\t\t\t + \"    <td align=center width=5%><input type=checkbox name=chkDel onclick=delSpan(this,\'UI" + tableCode + "Edit.jsp\') ></td>\"" + LINE;
    // The collected data cells are placed between the delete checkbox and the edit button,
    // matching the title cells written above.
    strImport += tmpFieldCode_Type;
    strImport += "  \t\t\t\t\t + \"    <td width=5%><input type=button name=btChg value=\'修改\' onclick=updateData(this,\'UI" + tableCode + "Edit.jsp\') style=\'margin:0px; width:35px; height:20px\' ></td>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"    <td width=5%><input type=text class=common name=editflag value=\'\"+ this.editflag +\"\' style=\'width:60px; text-align:center\' readonly></td>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"  </tr>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"</table>\"" + LINE;
    strImport += "  \t\t\t\t\t + \"</span>\";" + LINE;

    strImport += LINE;
    strImport += "  return str;" + LINE;
    strImport += "}" + LINE;

    //尾部处理
    out.println(strImport);
    out.flush();
    out.close();
  }
  private void createEdit(String tableCode, String basePath, String appName)
  throws Exception
{

  String tmpTableCode = "";
  String tmpTableCode_Type = "";
  String tmpFieldName = "";
  String tmpFieldType = "";
  String tmpFieldCode = "";
  int tmpIndex = 0;

  // Writes the edit page that the list page's add and edit buttons refer to as "UI" plus the table
  // code plus "Edit.jsp".
  PrintWriter out = new PrintWriter(new FileWriter(new File(basePath + File.separator + "UI" + tableCode + "Edit.jsp")), true);

  //头部
  String strImport = "";
  strImport += "<%--" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + LINE;
  strImport += "**************************************************************************** " + LINE;
  strImport += "* DESC       ：" + tableCode + "编辑页面" + "                                  " + LINE;
  strImport += "* AUTHOR     ：MaintenanceGenerator" + "                                          " + LINE;
  strImport += "* CREATEDATE ：" + getDate() + LINE;
  strImport += "* MODIFYLIST ：   Name       Date            Reason/Contents                 " + LINE;
  strImport += "*          ------------------------------------------------------            " + LINE;
  strImport += "**************************************************************************** " + LINE;
  strImport += "--%>                                                                         " + LINE;
  strImport += LINE;
  strImport += "<%@page errorPage=\"/UIErrorPage\"%>" + LINE;
  strImport += LINE;
  strImport += "<%" + LINE;
  // The generated page needs an editType parameter. For "update" it also needs an integer index,
  // or parseInt throws and the error page is shown. Any other editType leaves index at 0.
  strImport += "  String editType = request.getParameter(\"editType\");" + LINE;
  strImport += "  int index = 0;" + LINE;
  strImport += "  if( editType.equals(\"update\") )" + LINE;
  strImport += "    index = Integer.parseInt(request.getParameter(\"index\"));" + LINE;
  strImport += "%>" + LINE;
  strImport += LINE;
  strImport += "<html>" + LINE;
  strImport += "  <head>" + LINE;
  strImport += "    <title>增加、修改代码</title>" + LINE;
  strImport += "    <link rel=\"stylesheet\" type=\"text/css\" href=\"/" + appName + "/css/Standard.css\">" + LINE;
  strImport += "    <script src=\"/" + appName + "/common/pub/UICommon.js\"></script>" + LINE;
  strImport += "    <script language=\"javascript\">" + LINE;

  // The Java literal "\\\\W" becomes \\W in the JSP source, which that page's compiler reads as
  // the regex \W. Every non-word character is removed, so "update" and "add" pass unchanged but
  // quotes cannot end the script string.
  strImport += "\t\t    var editType = \"<%=editType.replaceAll(\"\\\\W\", \"\")%>\";" + LINE;
  strImport += "\t\t    var index    = <%=index%>;" + LINE;
  strImport += "\t\t    //装载页面" + LINE;
  strImport += "\t\t    function loadForm()" + LINE;
  strImport += "\t\t    {" + LINE;
  strImport += "\t\t      if( editType==\"update\" )" + LINE;
  strImport += "\t\t      {" + LINE;
  strImport += "\t\t        //赋原值" + LINE;

  // In update mode, each field is copied from the row at index in the opener's list into this
  // form's input of the same name.
  for (int i = 0; i < vecTableCode.size(); i++)
  {
    tmpTableCode_Type = (String)vecTableCode.get(i);
    if (tmpTableCode_Type.equals(tableCode))
    {
      tmpFieldCode = (String)vecFieldCode.get(i);
      strImport += "\t\t        fm." + tmpFieldCode + ".value = window.opener.fm.all(\"" + tmpFieldCode + "\")[index].value;" + LINE;
    }
  }

  strImport += "\t\t        //主键只读" + LINE;
  // The read-only step uses an input named 主键. Because inputs are named by field code, this works
  // only when the table has a column whose code is 主键. Rows flagged "I" are new, so that field
  // stays editable for them.
  strImport += "\t\t        if(window.opener.fm.all(\"editflag\")[index].value!=\"I\")" + LINE;
  strImport += "\t\t        {" + LINE;
  strImport += "\t\t          fm.主键.className = \"readonly\";" + LINE;
  strImport += "\t\t          fm.主键.readOnly = true;" + LINE;
  strImport += "\t\t        }" + LINE;
  strImport += "\t\t      }" + LINE;
  strImport += "\t\t    }" + LINE;
  strImport += LINE;
  strImport += "\t\t    //确定" + LINE;
  strImport += "\t\t    function submitForm()" + LINE;
  strImport += "\t\t    {" + LINE;
  strImport += "\t\t      //检查非空字段的代码" + LINE;
  strImport += "        //coding... " + LINE;
  strImport += LINE;
  strImport += "\t\t      if( editType==\"update\" )" + LINE;
  strImport += "\t\t      {" + LINE;
  strImport += "\t\t        //更新值" + LINE;

  // Update mode writes the edited values back into the opener's row. A row that is not new is then
  // flagged "U" and its delete box cleared, while a new row keeps "I" so the save page inserts it
  // instead of updating it.
  for (int i = 0; i < vecTableCode.size(); i++)
  {
    tmpTableCode_Type = (String)vecTableCode.get(i);
    if (tmpTableCode_Type.equals(tableCode))
    {
      tmpFieldCode = (String)vecFieldCode.get(i);
      strImport += "\t\t        window.opener.fm.all(\"" + tmpFieldCode + "\")[index].value = fm." + tmpFieldCode + ".value;" + LINE;
    }
  }

  strImport += "\t\t        //更新标志" + LINE;
  strImport += "\t\t        if( window.opener.fm.all(\"editflag\")[index].value!=\"I\" )" + LINE;
  strImport += "\t\t        {" + LINE;
  strImport += "\t\t          window.opener.fm.all(\"chkDel\")[index].checked = false;" + LINE;
  strImport += "\t\t          window.opener.fm.all(\"editflag\")[index].value = \"U\";" + LINE;
  strImport += "\t\t        }" + LINE;
  strImport += "\t\t      }" + LINE;
  strImport += "\t\t      else if( editType==\"add\" )" + LINE;
  strImport += "\t\t      {" + LINE;
  strImport += "\t\t        //增加记录" + LINE;
  // A new record is a plain object with the same fields and flag "I". It borrows the opener's
  // getVisualStr so its HTML matches the list rows.
  strImport += "\t\t        var jsObj = new Object();" + LINE;

  for (int i = 0; i < vecTableCode.size(); i++)
  {
    tmpTableCode_Type = (String)vecTableCode.get(i);
    if (tmpTableCode_Type.equals(tableCode))
    {
      tmpFieldCode = (String)vecFieldCode.get(i);
      strImport += "\t\t        jsObj." + tmpFieldCode + " = fm." + tmpFieldCode + ".value;" + LINE;
    }
  }

  strImport += "\t\t        jsObj.editflag = \"I\";" + LINE;
  strImport += "\t\t        jsObj.getVisualStr = window.opener.getVisualStr;" + LINE;
  strImport += LINE;
  strImport += "\t\t        var isVisible=false;" + LINE;
  // Exactly two spanRecord elements means only the two hidden template records exist, so the first
  // added row is drawn with its title row visible.
  strImport += "\t\t        if (window.opener.fm.all(\"spanRecord\").length==2)" + LINE;
  strImport += "\t\t        \t\tisVisible = true;" + LINE;
  strImport += "\t\t        window.opener.spanList.innerHTML = window.opener.spanList.innerHTML + jsObj.getVisualStr(isVisible);" + LINE;
  strImport += "\t\t      }" + LINE;
  strImport += "\t\t      window.close();" + LINE;
  strImport += "\t\t    }" + LINE;
  strImport += "\t    </script>" + LINE;
  strImport += "  </head>    " + LINE;
  strImport += LINE;
  strImport += "<body onload=\"loadForm();\">" + LINE;
  strImport += "  <form name=\"fm\">" + LINE;
  strImport += "    <table class=\"common\" align=\"center\">" + LINE;
  strImport += "      <tr>" + LINE;
  strImport += "        <td class=formtitle colspan=\"4\">编辑代码</td>" + LINE;
  strImport += "      </tr>" + LINE;

  // This repeats the type-to-attribute rules of createQueryInput, so the two pages validate each
  // field alike; a change to one should be made to both. Unlike the query form, inputs here have
  // no description attribute.
  for (int i = 0; i < vecTableCode.size(); i++) {
    tmpTableCode = (String)vecTableCode.get(i);
    if (tmpTableCode.equals(tableCode)) {
      //类型信息处理
      tmpFieldType = (String)vecFieldType.get(i);
      tmpFieldType = tmpFieldType.toLowerCase();
      //类型无法识别时沿用表代码
      String tmpAttr = tmpTableCode;
      if (tmpFieldType.indexOf("int") > -1) {
        tmpAttr = "onkeypress=\"return pressInteger(event)\" " +
        "onblur=\"checkInteger(this,\'\',\'\')\"";
      }
      else if (tmpFieldType.indexOf("decimal") > -1) {
        tmpAttr = "onblur=\"checkDecimal(this,"
        + tmpFieldType.substring(tmpFieldType.indexOf("(") + 1,
                                 tmpFieldType.indexOf(","))
        + ","
        +
        tmpFieldType.substring(tmpFieldType.indexOf(",") + 1,
                               tmpFieldType.indexOf(")"))
        + "," + "\'\',\'\')\"";
      }
      else if (tmpFieldType.indexOf("char") > -1) {
        tmpAttr = "maxlength=\"" +
                       tmpFieldType.substring(tmpFieldType.indexOf("(") + 1,
                                              tmpFieldType.indexOf(",") > -1
                                              ? tmpFieldType.indexOf(",") :
                                              tmpFieldType.indexOf(")")) +
                       "\"";
      }
      else if (tmpFieldType.indexOf("date") > -1) {
        if (tmpFieldType.indexOf("month") > -1) {
          tmpAttr = "onblur=\"checkDatetime(this,\'YEAR\'," +
                         "\'MONTH\')\"";
        }
        else {
          tmpAttr = "onblur=\"checkDatetime(this,\'YEAR\'," +
                         "\'DAY\')\"";
        }
      }

      tmpFieldCode = (String)vecFieldCode.get(i);
      tmpFieldName = (String)vecFieldName.get(i);
      tmpIndex++;

      // Same two-fields-per-row layout as the query form: for a positive count, % 2 == 1 is the
      // same test as % 2 != 0.
      if (tmpIndex % 2 == 1) {
        strImport += "      <tr>" + LINE;
      }
      strImport += "        <td class=\"title\">" + tmpFieldName + "：</td>" + LINE;
      strImport += "        <td class=\"input\"><input name=\"" + tmpFieldCode + "\" class=\"common\" " + tmpAttr +
                   ">" + "</td>" + LINE;
      if (tmpIndex % 2 == 0) {
        strImport += "      </tr>" + LINE;
      }

    }
  }
  strImport += "      <tr>" + LINE;

  strImport += "      <td colspan=\"4\" align=\"center\"><input type=button value=\"确定\" onclick=\"submitForm();\"></td>" + LINE;
  strImport += "      </tr>" + LINE;
  strImport += "    </table>" + LINE;

  strImport += "  </form>" + LINE;
  strImport += "</body>" + LINE;
  strImport += "</html>" + LINE;

  //输出文件尾部
  out.println(strImport);
  out.flush();
  out.close();
}
private void createSave(String tableCode, String basePath, String appName)
throws Exception
{
  String tmpDBTable = "";
  String tmpFieldCode_Type = "";
  String tmpFieldType = "";
  String tmpValueStr = "";
  String tmpFieldCode = "";

  // Writes the save page, the post target of the list page's form.
  PrintWriter out = new PrintWriter(new FileWriter(new File(basePath + File.separator + "UI" + tableCode + "Save.jsp")), true);

  //头部
  String strImport = "";
  strImport += "<%--" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + LINE;
  strImport += "**************************************************************************** " + LINE;
  strImport += "* DESC       ：" + tableCode + "保存页面" + "                                  " + LINE;
  strImport += "* AUTHOR     ：MaintenanceGenerator" + "                                          " + LINE;
  strImport += "* CREATEDATE ：" + getDate() + LINE;
  strImport += "* MODIFYLIST ：   Name       Date            Reason/Contents                 " + LINE;
  strImport += "*          ------------------------------------------------------            " + LINE;
  strImport += "**************************************************************************** " + LINE;
  strImport += "--%>                                                                         " + LINE;
  strImport += LINE;
  strImport += "<%@page errorPage=\"/UIErrorPage\"%>" + LINE;
  strImport += LINE;
  strImport += "<%@page import=\"com.picc.utiall.dbsvr.code.*\"%>" + LINE;
  strImport += LINE;
  strImport += " <html>" + LINE;
  strImport += "   <head>" + LINE;
  strImport += "     <title>代码保存结果</title>" + LINE;
  strImport += "     <link rel=\"stylesheet\" type=\"text/css\" href=\"/" + appName + "/css/Standard.css\">" + LINE;
  strImport += "     <script src=\"/" + appName + "/common/pub/UICommon.js\"></script>" + LINE;
  strImport += "   </head>" + LINE;
  strImport += " <body>" + LINE;
  strImport += " <table class=common align=center>" + LINE;
  strImport += "   <tr>" + LINE;
  strImport += "     <td width=200><img src=\"/" + appName + "/common/images/success.gif\"></td>" + LINE;
  strImport += "     <td valign=top align=left>" + LINE;
  strImport += "       <br>" + LINE;

  strImport += "<%" + LINE;
  strImport += "//定义变量" + LINE;
  // One counter is declared for the page and reused by both generated loops below.
  strImport += "int i = 0;" + LINE;
  //表对象声明
  tmpDBTable = "db" + tableCode;
  strImport += "DB" + tableCode + " " + tmpDBTable + " = null;" + LINE;
  strImport += LINE;

  strImport += "//获取数据" + LINE;
  //循环获取字段对象
  for (int i = 0; i < vecTableCode.size(); i++)
  {
    tmpFieldCode_Type = (String)vecTableCode.get(i);
    if (tmpFieldCode_Type.equals(tableCode))
    {
      tmpFieldCode = (String)vecFieldCode.get(i);
      strImport += "String[] " + tmpFieldCode + " = request.getParameterValues(\"" + tmpFieldCode + "\");" + LINE;
    }
  }
  strImport += "String[] editflag      = request.getParameterValues(\"editflag\");" + LINE;
  strImport += LINE;

  strImport += "//删除数据" + LINE;
  // Deletes run in a first full pass, and inserts and updates in a second pass. The delete call
  // and the messages use the array named 主键, so the generated page compiles only when a column
  // with that code exists.
  strImport += "for(i=0;i<editflag.length;i++)" + LINE;
  strImport += "{" + LINE;
  strImport += "  if (!editflag[i].equals(\"D\")) //非删除标志" + LINE;
  strImport += "  {" + LINE;
  strImport += "    continue;" + LINE;
  strImport += "  }" + LINE;

  strImport += "  " + tmpDBTable + " = new DB" + tableCode + "();" + LINE;
  strImport += "  " + tmpDBTable + ".delete(主键[i]);" + LINE;
  strImport += "  out.println(\"删除 <font color=red>" + tableCode + "代码=\"+主键[i]+\"</font> 的记录成功<br>\");" + LINE;
  strImport += "}" + LINE;

  strImport += "out.println(\"<br><br>\");" + LINE;
  strImport += LINE;

  strImport += "//新增或修改数据" + LINE;
  strImport += "for(i=0;i<editflag.length;i++)" + LINE;
  strImport += "{" + LINE;
  strImport += "  if (!editflag[i].equals(\"I\") && !editflag[i].equals(\"U\")) //非修改标志" + LINE;
  strImport += "  {" + LINE;
  strImport += "    continue;" + LINE;
  strImport += "  }" + LINE;
  strImport += LINE;
  strImport += "  " + tmpDBTable + " = new DB" + tableCode + "();" + LINE;

  //类型处理
  for (int i = 0; i < vecTableCode.size(); i++)
  {
    tmpFieldCode_Type = (String)vecTableCode.get(i);
    if (tmpFieldCode_Type.equals(tableCode))
    {
      tmpFieldCode = (String)vecFieldCode.get(i);
      tmpFieldType = (String)vecFieldType.get(i);
      tmpFieldType = tmpFieldType.toLowerCase();
      if (tmpFieldType.indexOf("int") > -1)
      {
        tmpValueStr = "Integer.parseInt(" + tmpFieldCode + "[i])";
      }
      else if (tmpFieldType.indexOf("decimal") > -1)
      {
        tmpValueStr = "Double.parseDouble(" + tmpFieldCode + "[i])";
      }
      else
      {
        tmpValueStr = tmpFieldCode + "[i]";
      }

      strImport += "  " + tmpDBTable + "." + "set" + tmpFieldCode +"(" + tmpValueStr + ");" + LINE;
    }
  }

  // Only "I" and "U" get past the check above, so the else branch is reached only for "I" and
  // inserts the row.
  strImport += "  if (editflag[i].equals(\"U\"))" + LINE;
  strImport += "  {" + LINE;
  strImport += "    " + tmpDBTable + ".update(); " + LINE;
  strImport += "    out.println(\"更新 <font color=red>" + tableCode + "代码=\"+主键[i]+\"</font> 的记录成功<br>\");" + LINE;
  strImport += "  }else" + LINE;
  strImport += "  {" + LINE;
  strImport += "    " + tmpDBTable + ".insert(); " + LINE;
  strImport += "    out.println(\"增加 <font color=red>" + tableCode + "代码=\"+主键[i]+\"</font> 的记录成功<br>\");" + LINE;
  strImport += "  }" + LINE;
  strImport += "}" + LINE;
  strImport += "out.println(\"<br><br>\");" + LINE;
  strImport += LINE;

  strImport += "%>" + LINE;
  strImport += "    </td>" + LINE;
  strImport += "  </tr>" + LINE;
  strImport += "</table>" + LINE;
  strImport += "</body>" + LINE;
  strImport += "</html>" + LINE;

  //尾部处理
  out.println(strImport);
  out.flush();
  out.close();
}

/**
 * This local strTableCode hides the static field of the same name; only getMeta writes the static
 * one.
 */
public static void main(String[] args)
{
  String strPdmFile = null;
  String strTargetPath = null;
  String strTableCode = null;
  String strAppName = null;
  // Options may come in any order, but each must be followed by a value. Any other token, or an
  // option at the end with no value, prints usage and exits with status 0. For example "-f
  // demo.pdm -t" stops at "-t".
  for (int i = 0; i < args.length; i++ )
  {
    if ( args[i].equals("-f") && i + 1 < args.length )
    {
      i++;
      strPdmFile = args[i];
    }
    else if ( args[i].equals("-t") && i + 1 < args.length )
    {
      i++;
      strTableCode = args[i];
    }
    else if ( args[i].equals("-p") && i + 1 < args.length )
    {
      i++;
      strTargetPath = args[i];
    }
    else if ( args[i].equals("-a") && i + 1 < args.length )
    {
      i++;
      strAppName = args[i];
    }
    else
    {
      printUsage();
      System.exit(0);
    }
  }
  // All four options are required; if one is missing, usage is printed and nothing is parsed or
  // written.
  if ( strPdmFile == null || strTableCode == null || strTargetPath == null || strAppName == null )
  {
    printUsage();
    System.exit(0);
  }

  MaintenanceGenerator generator = new MaintenanceGenerator();
  // getMeta must run before create because create and the writers read the lists that getMeta
  // fills. Before that call the lists are null, and create would throw and exit with status 1.
  generator.getMeta(strPdmFile);
  generator.create(strTableCode, strTargetPath, strAppName);
}
}
