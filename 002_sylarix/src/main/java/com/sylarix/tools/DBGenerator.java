/*
 * Reads table definitions from an XML model file and writes, for each chosen table, a Java source
 * file whose class extends a schema class and forwards insert, delete, update and getInfo calls to
 * a service under request names built from the class name. main parses the command-line options
 * and then calls getMeta, which fills parallel vectors of table codes, key-column references and
 * per-column id, code and type. Create depends on those vectors. It checks that the table exists,
 * builds the key parameter list and the request argument through getParameter, and writes the file
 * under the package path of the working directory. Text returned by UserCoding goes in just before
 * the class's closing brace.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DBGenerator
{
  /**
   * vecTableRef and vecKeyRef are parallel and filled together: entry i pairs a table code with
   * the trimmed Ref of one of that table's key columns.
   */
  private Vector vecTableRef = new Vector();
  private Vector vecKeyRef = new Vector();
  /**
   * vecTableCol, vecCode, vecType and vecKeyID are parallel and get one entry per column, added in
   * a single step: table code, column code, mapped Java type and the column's Id attribute.
   */
  private Vector vecTableCol = new Vector();
  private Vector vecCode = new Vector();
  private Vector vecType = new Vector();
  private Vector vecKeyID = new Vector();
  /**
   * vecKeyCode and vecKeyType are replaced on every getParameter call and hold the code and type
   * of the requested table's key columns, in key order.
   */
  private Vector vecKeyCode = new Vector();
  private Vector vecKeyType = new Vector();
  /**
   * Table codes in the order getMeta meets them; Create checks requested names against this list,
   * and main walks it when no table is given.
   */
  private Vector vecTable = new Vector();

  /**
   * Writes one generated class for strTableName. It returns early, printing a message, when the
   * table is not in vecTable or UserCoding does not agree to write the file. getMeta must run
   * first, or vecTable is empty and every table is reported missing. Exceptions are printed, not
   * rethrown, so in main's generate-all loop one failing table does not stop the others.
   */
  public void Create(String strTableName, String strClassPackageName, String strClassName, String strSchemaName,boolean blnForceCreate)
  {
    //strClassPackageName为要生成的java文件的包名 如package.subpckage
    //strClassName为要生成的java文件的类名

    PrintWriter out = null; //声明一个文件流
    String strFunction = "";
    String strService = "";
    //定义字符串来存放用户用户自动生成的代码之前输入的源码和之后输入的源码
    String strFileName = "";
    String strPathName = "";
    String strAppend = "";
    String strTemp = "";
    
    boolean blnAppend = false;
    boolean bExist = false;
    int i = 0;
    
    try
    {
      // Exact, case-sensitive linear search, so "-t prptmain" does not match a table coded
      // "PrpTmain".
      for(i=0; i<vecTable.size(); i++)
      {
        strTemp = (String)vecTable.get(i);
        if(strTemp.equals(strTableName))
        {
            bExist = true;
            break;
        }
      }
      if(!bExist)
      {
        System.out.println("Table " + strTableName + " doesn't exist");
        return;
      }
      String strSchemaFileName = strClassName.substring(0,2).toLowerCase()+
          strClassName.substring(2);
      //组织出要生成的文件名的格式"package/subpackage/MyJaClass.java"
      strFileName = System.getProperty("user.dir")
          + File.separator + strClassPackageName.replace('.', File.separatorChar) +
          File.separator + strClassName + ".java";

      // The file path is user.dir plus the package with dots turned into separators, e.g. package
      // a.b and class DBX give user.dir/a/b/DBX.java; strPathName is the same path without the
      // file name, so the directory can be created first.
      strPathName = System.getProperty("user.dir")
          + File.separator + strClassPackageName.replace('.', File.separatorChar);

      //保证生成的java文件所在的目录存在,否则创建目录
      validateDir(strPathName);

      // agreeCreate and getUserSourceCode both run before the FileWriter below is opened, and
      // opening a FileWriter empties any existing file at that path.
      UserCoding userCoding = new UserCoding();
      if(!userCoding.agreeCreate(strFileName,blnForceCreate))
      {
        System.out.println( strFileName + "-------------Skip");
        return;
      }
      strAppend = userCoding.getUserSourceCode();
      // The second argument turns on autoflush, so each println is flushed as it is written.
      out = new PrintWriter(new FileWriter(new File(strFileName)), true); //打开要生成的文件
      // For keys PolicyNo (varchar) and SerialNo (integer), strFunction becomes "String
      // iPolicyNo,int iSerialNo" and strService becomes "iPolicyNo +
      // service.getPackageDataDelimiters() + iSerialNo + service.getPackageDataDelimiters()".
      strFunction = getParameter(strTableName,"function");
      strService = getParameter(strTableName,"service");
      //调用输出各个部分的生成的方法
      //输出文件头注解
      out.println( "/******************************************************************************");
      out.println( "* DESC       : 定义" + strTableName + "的DB类");
      out.println( "* AUTHOR     ：DBGenerator");
      out.println( "* CREATEDATE : " + getDate());     
      out.println( "* MODIFYLIST ： Name       Date            Reason/Contents");
      out.println( "*          --------------------------------------------------------------------");
      out.println( "*");
      out.println( "******************************************************************************/");
      out.println( "");
      out.println( "");

      //输出包声明语句
      out.println( "package " + strClassPackageName.trim() + ";");
      out.println( "");
      out.println( "");

      out.println( "import com.sylarix.utility.SysConst;");
      out.println( "import com.sylarix.utility.error.UserException;");
      out.println( "import com.picc.utility.SmcFactory;");
      // strSchemaName is written as given, so the same text serves both the import and the extends
      // clause below.
      out.println( "import " + strSchemaName.trim() + ";");
      out.println( "");
      out.println( "");
      out.println( "/** ");
      out.println( " *" + strTableName.trim() + "表的DB层对象类" );
      out.println( " */");
      // The generated class extends the schema class, so encode and decode in the generated
      // methods are resolved from that superclass.
      out.println( "public class " + strClassName.trim() + " extends " + strSchemaName.trim() );
      out.println( "{");

      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *构造方法");
      out.println( "   */");
      out.println( "  public " + strClassName.trim() + "()");
      out.println( "  {");
      out.println( "  }");


      //生成方法1
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *将一条记录插入到" + strTableName.trim() + "表中");
      out.println( "   */");
      out.println( "  public void insert() throws UserException,Exception");
      out.println( "  {");
      out.println( "    try");
      out.println( "    {  ");
      out.println( "      Service service = SmcFactory.getService();");
      out.println( "      String resMessage = \"\"; //调用服务得到的返回消息串" );
      // The request name is "pub_" + class name + "_Insert", e.g. "pub_DBPrpTmain_Insert", sent
      // with the object's encode() result.
      out.println( "      resMessage = service.request(\"pub_" + strClassName.trim() + "_Insert\",this.encode());" );
      out.println( "    }  ");
      out.println( "    catch(UserException ue)");
      out.println( "    {  ");
      out.println( "    \tthrow ue;");
      out.println( "    }  ");
      out.println( "    catch(Exception e)");
      out.println( "    {  ");
      out.println( "    \tthrow e;");
      out.println( "    }  ");
      out.println( "  }");

      //生成方法2
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *根据主键将一条记录从" + strTableName.trim() + "表中删除");
      out.println( "   */");
      // The parameter list comes from the table's key columns; the same key values are passed on
      // in the request through strService.
      out.println( "  public void delete(" + strFunction.trim() + ") throws UserException,Exception");
      out.println( "  {");
      out.println( "    try");
      out.println( "    {  ");
      out.println( "      Service service = SmcFactory.getService();");
      out.println( "      String resMessage = \"\"; //调用服务得到的返回消息串" );
      // Delete sends only the key values, each one followed by the service's delimiter, not the
      // encoded object.
      out.println( "      resMessage = service.request(\"pub_" + strClassName.trim() + "_Delete\"," + strService +");" );
      out.println( "    }  ");
      out.println( "    catch(UserException ue)");
      out.println( "    {  ");
      out.println( "    \tthrow ue;");
      out.println( "    }  ");
      out.println( "    catch(Exception e)");
      out.println( "    {  ");
      out.println( "    \tthrow e;");
      out.println( "    }  ");
      out.println( "  }");


      //生成方法3
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *用对象中当前的属性更新" + strTableName.trim() + "表中相应记录的内容");
      out.println( "   */");
      out.println( "  public void update() throws UserException,Exception");
      out.println( "  {");
      out.println( "    try");
      out.println( "    {  ");
      out.println( "      Service service = SmcFactory.getService();");
      out.println( "      String resMessage = \"\"; //调用服务得到的返回消息串" );
      // Update uses the same pattern as insert but with the "_Update" request name.
      out.println( "      resMessage = service.request(\"pub_" + strClassName.trim() + "_Update\",this.encode());" );
      out.println( "    }  ");
      out.println( "    catch(UserException ue)");
      out.println( "    {  ");
      out.println( "    \tthrow ue;");
      out.println( "    }  ");
      out.println( "    catch(Exception e)");
      out.println( "    {  ");
      out.println( "    \tthrow e;");
      out.println( "    }  ");
      out.println( "  }");


      //生成方法4
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *根据主键查询出一条" + strTableName.trim() + "表的记录");
      out.println( "   */");
      out.println( "  public void getInfo(" + strFunction + ") throws UserException,Exception" + "");
      out.println( "  {");
      out.println( "    try");
      out.println( "    {  ");
      out.println( "      Service service = SmcFactory.getService();");
      out.println( "      String resMessage = \"\"; //调用服务得到的返回消息串" );
      // getInfo sends the key values in the same form as delete.
      out.println( "      resMessage = service.request(\"pub_" + strClassName.trim() + "_GetInfo\"," + strService +");" );
      // Only getInfo reads the response: decode fills this object's fields from the returned
      // message.
      out.println( "      this.decode(resMessage);" );
      out.println( "    }  ");
      out.println( "    catch(UserException ue)");
      out.println( "    {  ");
      out.println( "    \tthrow ue;");
      out.println( "    }  ");
      out.println( "    catch(Exception e)");
      out.println( "    {  ");
      out.println( "    \tthrow e;");
      out.println( "    }  ");
      out.println( "  }");

      //生成方法5
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *打开模糊查询的游标");
      out.println( "   */");
      // open, fetch, close and getCount are written with empty bodies.
      out.println( "  public void open(String iSqlText)");
      out.println( "  {");
      out.println( "  }");


      //生成方法6
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *根据游标提取一条记录");
      out.println( "   */");
      out.println( "  public void fetch(int iIndex)");
      out.println( "  {");
      out.println( "  }");


      //生成方法7
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *关闭模糊查询的游标");
      out.println( "   */");
      out.println( "  public void close()");
      out.println( "  {");
      out.println( "  }");


      //生成方法8
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *查询满足模糊查询条件的记录数");
      out.println( "   */");
      out.println( "  public void getCount(String iWherePart)");
      out.println( "  {");
      out.println( "  }");


      //输出主函数方法注解名
      out.println( "");
      out.println( "");
      out.println( "  /** ");
      out.println( "   *主函数");
      out.println( "   */");
      // The generated main has only a placeholder comment.
      out.println( "  public static void main(String[] args)");
      out.println( "  {");
      out.println( "    //add test code");
      out.println( "  }");
      out.println( "");
      //添加用户个性化代码
      out.print(strAppend);
      out.println( "}");
      // Closing releases the file; the success message is printed only if no exception occurred
      // before this point.
      out.close();
      System.out.println( "Create file " + strClassName.trim() + " success!!");
    }
    catch(Exception ex)
    {
      // The error is only printed; the caller receives no signal that the file was not written.
      ex.printStackTrace();
    }
  }

  /**
   * Returns the current date as year-month-day, padding month and day to two digits.
   */
  private String getDate()
  {
    String strReturn = "";
    int intYear = Calendar.getInstance().get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, hence the +1; month index 2 becomes 3 and is written as
    // "-03".
    int intMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    int intDate = Calendar.getInstance().get(Calendar.DATE);

    strReturn = "" + intYear;
    if(intMonth < 10)
    {
      strReturn = strReturn + "-0" + intMonth ;
    }
    else
    {
      strReturn = strReturn + "-" + intMonth ;
    }
    if(intDate < 10)
    {
      strReturn = strReturn + "-0" + intDate ;
    }
    else
    {
      strReturn = strReturn + "-" + intDate ;
    }
    return strReturn;
  }

  /**
   * Walks each o:TableSymbol, its c:Object children, their o:Table children and the table's own
   * children, appending to the vectors. Nothing is cleared first, so a second call adds duplicate
   * entries. Any exception, including a null from a missing attribute or text node, prints the
   * trace and ends the process with status 1.
   */
  private void getMeta(String strFileName)
  {
    //定义字符串常量，作为用来匹配的字符标志
    //表信息
    try
    {
      // Tag names are matched as qualified names with their prefixes, e.g. "o:Table", not by
      // namespace.
      String strTableSymbolSign = "o:TableSymbol";
      String strObjectSign = "c:Object";
      String strTableSign = "o:Table";
      String strCodeSign = "a:Code";
      String strDataTypeSign = "a:DataType";
      //主键参考
      String strKeysSign = "c:Keys";
      String strKeySign = "o:Key";
      String strKeyColumnsSign = "c:Key.Columns";
      String strColumnSign = "o:Column";
      //属性
      String strKeyRef = "";
      String strKeyID = "";
      String strTableCode = "";
      String strType = "";
      String strCode = "";
      //列
      String strColumnsSign = "c:Columns";
      //声明一些辅助变量
      NodeList tableSymbolList = null;
      Node tableSymbol = null;
      Node object = null;
      Node table = null;
      Node Keys = null;
      Node Key = null;
      Node KeyColumns = null;
      Node columns = null;
      Node column = null;
      
      int p = 0;
     
      //准备从XML文件中提取表结构信息
      System.out.println("准备解析文件" + strFileName + ".......");
      //启动XML解析器
      //获得一个用来生成XML解析器的工厂
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      //不解析外部实体
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setExpandEntityReferences(false);
      //利用解析器工厂生成一个XML解析器
      DocumentBuilder builder = factory.newDocumentBuilder();
      //解析文件
      Document document = builder.parse(new File(strFileName));
      // normalize merges adjacent text nodes, so getFirstChild().getNodeValue() on a Code or
      // DataType element returns its whole text.
      document.normalize();
      //取出XML文件中所有表结构定义
      tableSymbolList = document.getElementsByTagName(strTableSymbolSign);
      for(int i=0; i<tableSymbolList.getLength(); i++)
      {
        if(tableSymbolList.item(i).getNodeType() == Node.ELEMENT_NODE )
        {
          //取出当前分析节点
          tableSymbol = tableSymbolList.item(i);
          //提取当前表结构的节点数
          for(int j=0; j<tableSymbol.getChildNodes().getLength(); j++)
          {
            if(tableSymbol.getChildNodes().item(j).getNodeType() == Node.ELEMENT_NODE
                &&
                tableSymbol.getChildNodes().item(j).getNodeName().equalsIgnoreCase(strObjectSign)
            )
            {
              //取出当前表结构
              object = tableSymbol.getChildNodes().item(j);
              for(int k=0; k<object.getChildNodes().getLength(); k++)
              {
                if(object.getChildNodes().item(k).getNodeType() == Node.ELEMENT_NODE
                    &&
                    object.getChildNodes().item(k).getNodeName().equalsIgnoreCase(strTableSign)
                )
                {
                  table = object.getChildNodes().item(k);
                  //提取表结构当前节点
                  for(int m=0; m<table.getChildNodes().getLength(); m++)
                  {
                    if(table.getChildNodes().item(m).getNodeType() == Node.ELEMENT_NODE)
                    {
                      //记录代码信息
                      if(table.getChildNodes().item(m).getNodeName().equalsIgnoreCase(strCodeSign))
                      {
                        //记录表名
                        strTableCode = table.getChildNodes().item(m).getFirstChild().getNodeValue();
                        // strTableCode is set only here and is reused to tag the keys and columns
                        // read after it, so a table's a:Code must appear before its c:Keys and
                        // c:Columns. Otherwise those entries carry the previous table's code, or
                        // "" for the first table.
                        vecTable.add(strTableCode);
                      }
                      else if(table.getChildNodes().item(m).getNodeName().equalsIgnoreCase(strKeysSign))
                      {
                        Keys = table.getChildNodes().item(m);
                        // Every o:Key of the table is read, so the columns of all its keys are
                        // recorded, not just those of one key.
                        for(int n=0; n<Keys.getChildNodes().getLength(); n++)
                        {
                          if(Keys.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE
                              &&
                              Keys.getChildNodes().item(n).getNodeName().equalsIgnoreCase(strKeySign)
                          )
                          {
                            Key = Keys.getChildNodes().item(n);
                            for(int o=0; o<Key.getChildNodes().getLength(); o++)
                            {
                              if(Key.getChildNodes().item(o).getNodeType() == Node.ELEMENT_NODE
                                  &&
                                  Key.getChildNodes().item(o).getNodeName().equalsIgnoreCase(strKeyColumnsSign)
                              )
                              {
                                //找到主键节点
                                KeyColumns = Key.getChildNodes().item(o);
                                for(p=0; p<KeyColumns.getChildNodes().getLength(); p++)
                                {
                                  if(KeyColumns.getChildNodes().item(p).getNodeType() == Node.ELEMENT_NODE
                                      &&
                                      KeyColumns.getChildNodes().item(p).getNodeName().equalsIgnoreCase(strColumnSign)
                                  )
                                  {
                                    // Ref points at a column's Id attribute; getParameter pairs
                                    // them by this value after trimming both.
                                    strKeyRef = KeyColumns.getChildNodes().item(p).getAttributes().getNamedItem("Ref").getNodeValue().trim();
                                    // Table code and Ref are added together so the two vectors
                                    // stay the same length.
                                    vecTableRef.add(strTableCode);vecKeyRef.add(strKeyRef);
                                  }
                                }
                              }
                            }
                          }
                        }
                      //记录列属性
                      }
                      else if(table.getChildNodes().item(m).getNodeName().equalsIgnoreCase(strColumnsSign))
                      {
                        columns = table.getChildNodes().item(m);
                        for(int n=0; n<columns.getChildNodes().getLength(); n++)
                        {
                          if(columns.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE
                              &&
                              columns.getChildNodes().item(n).getNodeName().equalsIgnoreCase(strColumnSign)
                          )
                          {
                            column = columns.getChildNodes().item(n);
                            //没有类型或代码的字段不沿用上一字段的值
                            strCode = "";
                            strType = "String";
                            for(int o=0; o<column.getChildNodes().getLength(); o++)
                            {
                              if(column.getChildNodes().item(o).getNodeType() == Node.ELEMENT_NODE)
                              {
                                // The Id is read from the column element itself; repeating it for
                                // each child element gives the same value.
                                strKeyID = column.getAttributes().getNamedItem("Id").getNodeValue().trim();
                                //记录代码信息
                                if(column.getChildNodes().item(o).getNodeName().equalsIgnoreCase(strCodeSign))
                                {
                                  strCode = column.getChildNodes().item(o).getFirstChild().getNodeValue();
                                  
                                }
                                //记录数据类型
                                else if(column.getChildNodes().item(o).getNodeName().equalsIgnoreCase(strDataTypeSign))
                                {
                                  strType = column.getChildNodes().item(o).getFirstChild().getNodeValue();
                                  //int开头的类型映射为int,decimal开头的映射为float,其余为String
                                  if(strType.toLowerCase().startsWith("int"))
                                  {
                                    strType = "int";
                                  }
                                  else if(strType.toLowerCase().startsWith("decimal"))
                                  {
                                    strType = "float";

                                  }
                                  else
                                  {
                                    strType = "String";
                                  }
                                }
                              }
                            }
                            // One entry per o:Column, whether or not it is a key, added together
                            // so the four vectors stay aligned.
                            vecTableCol.add(strTableCode);vecKeyID.add(strKeyID);vecCode.add(strCode);vecType.add(strType);
                          }
                        }
                      }
                      //记录代码信息结束
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      // Parsing failures end the whole run here, before any file is generated.
      e.printStackTrace();
      System.exit(1);
    }

  }
  /**
   * Returns the field itself, not a copy, so changes by the caller affect later Create checks.
   */
  public Vector getTable()
  {
    return vecTable;
  }
  /**
   * Collects the key columns of strTableName by matching each key entry against each column entry:
   * both must belong to that table and the key's Ref must equal the column's Id, all compared
   * after trimming. It then formats them by mode: "function" gives typed parameters, "service"
   * gives a request-argument expression, and "main" gives names such as "vPolicyNo,vSerialNo". Any
   * other mode returns "".
   */
  private String getParameter(String strTableName,String mode)
  {
    String strTableRef = "";
    String strTableCol = "";
    String strKeyRef = "";
    String strKeyID = "";
    String strCode = "";
    String strType = "";
    String strReturn = "";
    int n = 0;
    // New vectors on each call keep one table's keys from mixing with the last table's.
    vecKeyCode = new Vector();
    vecKeyType = new Vector();
    for(int i=0; i<vecTableRef.size(); i++)
    {
      strTableRef = (String)vecTableRef.get(i);
      strKeyRef = (String)vecKeyRef.get(i);
      for(int j=0; j<vecTableCol.size(); j++)
      {
        strTableCol = (String)vecTableCol.get(j);
        strKeyID = (String)vecKeyID.get(j);
      
        // The nested scan costs key entries times column entries per call; a Ref matching no
        // column adds nothing.
        if(strTableRef.trim().equals(strTableCol.trim())&&strTableRef.trim().equals(strTableName.trim())&&strKeyRef.trim().equals(strKeyID.trim()))
        {
          strCode = (String)vecCode.get(j);
          strType = (String)vecType.get(j);
          vecKeyCode.add(strCode);vecKeyType.add(strType);
        }
      }
    }
    if(mode.equals("function"))
    {
      strReturn = "";
      for(int i=0; i<vecKeyCode.size(); i++)
      {
        strCode = (String)vecKeyCode.get(i); 
        strType = (String)vecKeyType.get(i);
        // An empty result marks the first item, which gets no leading comma; type and code are
        // trimmed, so the result never starts with a space.
        if(strReturn.trim().equals(""))
        {
          strReturn = strType.trim() + " " + "i" + strCode.trim();
        }
        else
        {
          strReturn = strReturn + "," + strType.trim() + " " + "i" + strCode.trim();
        }           
      }
    }
    else if(mode.equals("service"))
    {
      strReturn = "";
      for(int i=0; i<vecKeyCode.size(); i++)
      {
        strCode = (String)vecKeyCode.get(i);
        if(strReturn.trim().equals(""))
        {
          // Every key, the last one included, is followed by a delimiter term, and the terms are
          // joined with " + ", so the output is Java source text, not a value.
          strReturn = "i" + strCode.trim() + " + service.getPackageDataDelimiters()";
        }
        else
        {
          strReturn = strReturn + " + i" + strCode.trim() + " + service.getPackageDataDelimiters()";
        }           
      }   
    }
    else if(mode.equals("main"))
    {
      strReturn = "";
      for(int i=0; i<vecKeyCode.size(); i++)
      {
        strCode = (String)vecKeyCode.get(i);
        strType = (String)vecKeyType.get(i);
        if(strReturn.trim().equals(""))
        {
          // Each code gets the prefix "v" instead of the "i" used in the other modes.
          strReturn = "v" + strCode.trim();
        }
        else
        {
          strReturn = strReturn + ",v" + strCode.trim();
        }           
      }         
    } 
    return strReturn;       
  }
  /**
   * 保证生成的java文件所在的目录存在,否则创建目录
   *@param strPathName String 要检查的目录路径
  */
  private static void validateDir(String strPathName)
  {
    //声明分隔字符串变量
    StringTokenizer stringTokenizer = new StringTokenizer(strPathName, File.separator);
    //绝对路径保留开头的分隔符
    String strTempPathName = strPathName.startsWith(File.separator) ? File.separator : "";
    File file = null;

    //从第1级开始逐级检查目录是否存在,如果不存在则创建目录之.
    while(stringTokenizer.hasMoreTokens())
    {
      // Builds the path one component at a time, e.g. "/a/b/c" gives "/a/", "/a/b/", "/a/b/c/".
      // StringTokenizer skips empty tokens, so doubled separators collapse.
      strTempPathName = strTempPathName + stringTokenizer.nextToken() +
                        File.separator;
      file = new File(strTempPathName);

      if (!file.exists())
      {
        // mkdir creates only one level, which is enough because each parent was handled on an
        // earlier pass; its boolean result is not checked.
        file.mkdir(); //创建当前目录   
      }
    }
  }

  /**
   * 输出利用说明
   */
  private static void printUsage()
  {
    // Printed to standard output; main calls this and then exits with status 0 whenever the
    // options are wrong or incomplete.
    String strSpaces = "                                     ";
    System.out.print("Usage: ");
    System.out.println("java com.sylarix.tools.DBGenerator [-options]");
    System.out.print(strSpaces);
    System.out.println("-f pdmFileName");
    System.out.print(strSpaces);
    System.out.println("-p Package");
    System.out.print(strSpaces);
    System.out.println("[-t TableName -s SchemaClass]");
    System.out.print(strSpaces);
    System.out.println("[-sp SchemaPackage]");
    System.out.print(strSpaces);
    System.out.println("[-fc ForceCreate,default is Y]");

    System.out.println("");
    System.out.println(" -f  specify a .pdm filename which is generated by PowerDesigner.");
    System.out.println("");
    System.out.println(" -p  specify a package of the generated db class");
    System.out.println("");
    System.out.println(" -t  specify a TableName which you want to generate. By default all the ");
    System.out.println("     tables in the .pdm file will be generated to db classes.");
    System.out.println("");
    System.out.println(" -s  specify the schema class corresponding to the table");
    System.out.println("     for example: PrpTmainSchema");
    System.out.println("");
    System.out.println(" -sp specify the schema class package");
    System.out.println("     for example: com.picc.piccall.schema");
    System.out.println("");
    System.out.println(" -fc specified class whether or not be forced create");
    System.out.println("     as defaults the class is forced to create");
    System.out.println("");
  }

  /** 
   * 主函数
   */
  public static void main(String[] args)
  {
    // Every option is optional while parsing; the required ones are checked after the loop.
    String strFileName = null;
    String strTableName = null;

    //包名
    String strClassPackageName = null;
    String strSchemaName = null;
    String strSchemaPackageName = null;
    Vector vecTable = null;

    //是否生成全部Table对应的类
    boolean isGenerateAll = false;

    //文件是否可覆盖
    boolean blnForceCreate = true;

    int i = 0;
    String strClassName = "";
    //循环处理参数表
    while( i < args.length)
    {
      // Each option consumes the next argument; an unknown token, or an option given as the last
      // argument, prints usage and exits.
      if( args[i].equals( "-f") && i + 1 < args.length )
      {
        strFileName = args[++i];
      }
      else if( args[i].equals( "-p") && i + 1 < args.length )
      {
        strClassPackageName = args[++i];
      }
      else if( args[i].equals( "-t") && i + 1 < args.length )
      {
        strTableName = args[++i];
      }
      else if( args[i].equals( "-s") && i + 1 < args.length )
      {
        strSchemaName = args[++i];
      }
      else if( args[i].equals( "-sp") && i + 1 < args.length )
      {
        strSchemaPackageName = args[++i];
      }
      else if( args[i].equals( "-fc") && i + 1 < args.length )
      {
        i++;
        // Only a trimmed, upper-case "N" turns off forced creation; "n" or "no" leave it on.
        if(args[i].trim().equals("N"))
        {
          blnForceCreate = false;
        }
      }
      else
      {
        printUsage();
        System.exit( 0 ); //序列错误，无法正确执行.
      }
      i++;
    }//循环扫描完所有命令行参数

    // The model file (-f) and the target package (-p) are both required.
    if((strFileName == null) || (strClassPackageName == null))
    {
      printUsage();
      System.exit( 0 );
    }
    //如果没有指定Table,则对所有的Table生成Class
    if(strTableName == null)
    {
      isGenerateAll = true;
    }
    //如果指定了Table,必须指出对应的Schema
    else if(strSchemaName == null)
    {
      // A single table (-t) must come with its schema class (-s); -sp is not used in that case.
      printUsage();
      System.exit( 0 );
    }
    DBGenerator dbGenerator = new DBGenerator();
    //根据文件名取得映射表
    dbGenerator.getMeta(strFileName);

    //如果要生成所有的类
    if(isGenerateAll)
    {
      if(strSchemaPackageName == null)
      {
        strSchemaPackageName = "";
      }
      else
      {
        // A dot is appended so the package can be prefixed directly, e.g. "com.x.schema" and table
        // PrpTmain give "com.x.schema.PrpTmainSchema".
        strSchemaPackageName = strSchemaPackageName + ".";
      }
      vecTable = dbGenerator.getTable();
      for(i=0; i<vecTable.size(); i++)
      {
        strTableName = (String)vecTable.get(i);
        // The class name is "DB" plus the table code as read from the file, e.g. "DBPrpTmain".
        strClassName = "DB" + strTableName;
        strSchemaName = strSchemaPackageName + strTableName + "Schema";
        dbGenerator.Create(strTableName, strClassPackageName, strClassName, strSchemaName,blnForceCreate);
      }
    }
    //只生成指定Table对应的类
    else
    {
      // Here the name is built from the -t argument exactly as typed, and Create checks it against
      // the table codes.
      strClassName = "DB" + strTableName;
      dbGenerator.Create(strTableName, strClassPackageName, strClassName, strSchemaName,blnForceCreate);
      }
  }
}
