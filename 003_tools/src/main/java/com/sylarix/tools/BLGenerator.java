/*
 * Generates, for tables described in a .pdm XML model file, a Java source class named BL plus the
 * table code. The generated class keeps a Vector of schema objects and can encode, decode, save
 * and query them through a Service. main parses the command line, makes sure the package directory
 * exists, and calls getMeta once to load table and column codes into the instance vectors. It then
 * calls Create once per chosen table. Create needs getMeta to have run first, because it checks
 * the table against vecTableCode; it builds the source in strBuffer through writeLine and writes
 * it to the package directory unless UserCoding refuses the file.
 */
package com.sylarix.tools;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance carries the parsed model from getMeta into every later Create call; each Create
 * call starts a new output buffer, so the generated sources of different tables do not mix.
 */
public class BLGenerator {
	 /**
	  * Appended after every generated line, so the output file uses the line ending of the machine
	  * running the tool.
	  */
	 private String LINE_SEPARATOR = System.getProperty("line.separator");
	 /**
	  * Table codes in the order their a:Code elements appear under o:Table; filled by getMeta and
	  * returned by getTable, it drives the all-tables loop in main, and stays null until getMeta
	  * runs.
	  */
	 private Vector vecTable = null;
	 /**
	  * Parallel to vecFieldCode, vecFieldName and vecFieldType: index k in all four describes the
	  * same column, and the table code is repeated once per column. Create searches this list, so
	  * a table with no o:Column is reported as missing even though it is in vecTable.
	  */
	 private Vector vecTableCode = null;
	 private Vector vecFieldName = null;
	 private Vector vecFieldCode = null;
	 private Vector vecFieldType = null;
	 /**
	  * Scratch values shared across the whole walk in getMeta; being static, they belong to the
	  * class rather than to one generator instance.
	  */
	 private static String strTableCode = "";
	 private static String strColumnCode = "";
	 private static String strColumnName = "";
	 private static String strColumnType = "";
	 /**
	  * Receives the whole generated source of one class; Create replaces it at its start, and
	  * writeLine throws a NullPointerException if called before any Create.
	  */
	 private StringBuffer strBuffer = null;
	
	 /**
	   * 写一行代码
	   * @param show String
	   */
	 private void writeLine(String show)
	 {
	    // A null line is written as an empty line instead of the text "null" that string
	    // concatenation would produce.
	    if (show == null)
	    {
	        show = "";
	    }
	
	    strBuffer.append(show + LINE_SEPARATOR);
	 }
	
	 /**
	  * Generates one class file for one table. strSchemaClass may be a qualified name, which
	  * becomes the import, while its simple name is used inside the code; strPath is the directory
	  * the file is written to. Any exception is printed and swallowed, so a failure for one table
	  * lets the caller go on with the next.
	  */
	 public void Create(String strTableName, //表代码
                       String pack, //Java类所在包的位置
                       String strSchemaClass,
                       String strClassName, //Java类名
                       String strPath,
                       boolean force)
	 {
	    String strDate = "";
	    String strColumns = "";
	    String strColumn = "";
	    String strInstance = "";
	    String strListItem = "";
	    String strClassNameResource = "";
	    String strClassNameTarget = "";
	    String strClassNameListTarget = "";
	    String strTableNameResource = "";
	    int nCount = 0;
	    int nList = 0;
	    int i = 0;
	    String strClassFileName = "";
	    String strSchemaName = "";
	    int n = 0;
	    String strColumnSuffix = "";
	    String strColumnTail = "";
	
	    strBuffer = new StringBuffer();
	
	    // Keeps only the text after the last dot: "com.a.PrpTmainSchema" gives "PrpTmainSchema"; a
	    // name with no dot, as main builds when no schema package is given, is used whole.
	    if (strSchemaClass.lastIndexOf(".") != -1) {
	        strSchemaName = strSchemaClass.substring(strSchemaClass.lastIndexOf(".")+1);
	    } else {
	        strSchemaName = strSchemaClass;
	    }
	    try
	    {
	        // The table must have at least one column entry from getMeta, because only
	        // vecTableCode is searched.
	        boolean flag = false;
	        //看看表有没有
        	for (i = 0; i < vecTableCode.size(); i++)
        	{
	        	if (((String) vecTableCode.get(i)).equals(strTableName))
	        	{
	        		flag = true;
	        		break;
	        	}
        	}
        	if (flag == false) {
        		System.out.println("Table "+strTableName+" doesn't exist");
        		return;
        	}
        	// The path given to UserCoding is built from the working directory, while the file is
        	// written under strPath; main passes a strPath built from the same working directory
        	// and package, so both name the same file.
        	String classFileName = System.getProperty("user.dir") + File.separator + pack.replace('.', File.separatorChar) + File.separator
                + strClassName + ".java";
        	UserCoding userCoding = new UserCoding();
        	// UserCoding, given the force flag, decides whether the file may be written; when it
        	// answers false, nothing is generated for this table.
        	if (userCoding.agreeCreate(classFileName,force) == false) {
        		System.out.println(classFileName + "-------------Skip");
        		return;
        	}
        	// Whatever source text UserCoding returns is written unchanged just before the
        	// generated class's closing brace.
        	String userJavaCode = userCoding.getUserSourceCode();
	        //定义日期
	        strDate = getDate();
	
	        //写文件头
	        writeLine("/****************************************************************************");
	        // The header comment of the generated file names the table and stamps the generation
	        // day from getDate.
	        writeLine(" * DESC       ：定义" + strTableName + "表的基本逻辑对象类");
	        writeLine(" * AUTHOR     ：BLGenerator");
	        writeLine(" * CREATEDATE ：" + strDate);
	        writeLine(" * MODIFYLIST ：   Name       Date            Reason/Contents");
	        writeLine(" *          ------------------------------------------------------");
	        writeLine(" *");
	        writeLine(" ****************************************************************************/");
	        writeLine("");
	        writeLine("");

	        //定义类所在的包
	        writeLine("package " + pack + ";");
	        writeLine("");
	        writeLine("");

	        //定义引入的包
	        writeLine("import java.util.*;");
	        writeLine("import com.sylarix.utility.database.Trans;");
	        writeLine("import com.sylarix.smc.Service;");
	        writeLine("import com.sylarix.utility.error.UserException;");
	        writeLine("import com.sylarix.utility.string.Str;");
	        writeLine("import com.picc.utility.SmcFactory;");
	        // The schema type is imported under the exact name passed in strSchemaClass, while the
	        // rest of the generated code uses only its simple name.
	        writeLine("import " + strSchemaClass + ";");
	        writeLine("");
	        writeLine("");

	        //定义类注释
	        writeLine("/**");
	        writeLine(" * 定义" + strTableName + "表的基本逻辑对象类");
	        writeLine(" */");

	        //定义类
	        writeLine("public class " + strClassName);
	        writeLine("{");
	        writeLine("");
	        writeLine("");

	        //定义对象数据
	        writeLine("  /**");
	        writeLine("   * 一组" + strSchemaName + "记录");
	        writeLine("   */");
	        writeLine("  private Vector schemas = new Vector();");
	        writeLine("");
	        writeLine("");

	        //构造函数
	        writeLine("  /**");
	        writeLine("   *构造函数");
	        writeLine("   */");
	        writeLine("  public " + strClassName + "()");
	        writeLine("  {");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //加数据函数
	        strClassNameTarget = "i" + strSchemaName;
	        // The parameter of the generated setArr is named "i" plus the simple schema name, e.g.
	        // iPrpTmainSchema.
	        writeLine("  /**");
	        writeLine("   * 加一条" + strSchemaName + "记录");
	        writeLine("   * @param " + strClassNameTarget + " " + strSchemaName + "对象");
	        writeLine("   */");
	        writeLine("  public void setArr(" + strSchemaName + " " + strClassNameTarget + ")");
	        writeLine("  {");
	        writeLine("    schemas.add(" + strClassNameTarget + ");");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //取数据函数
	        strClassNameResource = strSchemaName.substring(0,1).toLowerCase() + strSchemaName.substring(1);
	        // The local variable in the generated getArr, encode and decode is the schema name
	        // with its first letter lowered, e.g. PrpTmainSchema gives prpTmainSchema; an empty
	        // schema name makes substring throw, which the catch at the end prints, and no file is
	        // written.
	        writeLine("  /**");
	        writeLine("   * 得到一条" + strSchemaName + "记录");
	        writeLine("   * @param index 下标");
	        writeLine("   * @return 一个" + strSchemaName + "对象");
	        writeLine("   */");
	        writeLine("  public " + strSchemaName + " getArr(int index)");
	        writeLine("  {");
	        writeLine("    " + strSchemaName + " " + strClassNameResource + " = null;");
	        writeLine("    " + strClassNameResource + " = (" + strSchemaName + ")this.schemas.get(index);");
	        writeLine("    return " + strClassNameResource + ";");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");
	        
	        //删除数据函数
	        writeLine("  /**");
	        writeLine("   * 删除一条" + strSchemaName + "记录");
	        writeLine("   * @param index下标");
	        writeLine("   */");
	        writeLine("  public void remove(int index)");
	        writeLine("  {");
	        writeLine("    schemas.remove(index);");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");
	
	        //获取对象个数
	        writeLine("  /**");
	        writeLine("   * 得到schemas记录数 ");
	        writeLine("   * @return schemas记录数 ");
	        writeLine("   */");
	        writeLine("  public int getSize()");
	        writeLine("  {");
	        writeLine("    return this.schemas.size();");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //将逻辑对象组装成记录串
	        strClassNameResource = strSchemaName.substring(0,1).toLowerCase() + strSchemaName.substring(1);
	        // The generated encode writes the record count, then the service's package data
	        // delimiter, then each schema's own encode output in vector order; for two records
	        // that is "2" + delimiter + first + second.
	        writeLine("  /**");
	        writeLine("   * 将全部记录打包 ");
	        writeLine("   * @return 记录串 ");
	        writeLine("   */");
	        writeLine("  public String encode() throws UserException,Exception");
	        writeLine("  {");
	        writeLine("    String            strReturn   = \"\";");
	        writeLine("    Enumeration       enumeration = schemas.elements();");
	        writeLine("    " + strSchemaName + " " + strClassNameResource + ";");
	        writeLine("");
	        writeLine("    try ");
	        writeLine("    {");
	        writeLine("      Service service = SmcFactory.getService();");
	        writeLine("      strReturn = this.getSize() + service.getPackageDataDelimiters();");
	        writeLine("");
	        writeLine("      while(enumeration.hasMoreElements())");
	        writeLine("      {");
	        writeLine("        " + strClassNameResource + " = (" + strSchemaName + ")enumeration.nextElement();");
	        writeLine("        strReturn         = strReturn  + " + strClassNameResource + ".encode();");
	        writeLine("      }");
	        writeLine("    }");
	        writeLine("    catch(UserException ue)");
	        writeLine("    {");
	        writeLine("      throw ue;");
	        writeLine("    }");
	        writeLine("    catch(Exception e)");
	        writeLine("    {");
	        writeLine("      throw e;");
	        writeLine("    }");
	        writeLine("    return strReturn;");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //将记录串解包成逻辑对象
	        strClassNameResource = strSchemaName.substring(0,1).toLowerCase() + strSchemaName.substring(1);
	        // The generated decode reverses encode: it clears the vector and reads the count
	        // before the first delimiter. For each record it cuts the prefix ending at the
	        // position Str.getPos gives for the schema's FIELDNUM, decodes that prefix into a new
	        // schema object, and drops it from the message.
	        writeLine("  /**");
	        writeLine("   * 将记录串解包成一组对象");
	        writeLine("   * @param iStrMessage 记录串");
	        writeLine("   * @throws UserException,Exception");
	        writeLine("   */");
	        writeLine("  public void decode(String iStrMessage) throws UserException,Exception ");
	        writeLine("  {");
	        writeLine("    int    intCounter                   = 0 ;  //记录个数 ");
	        writeLine("    int    intIndex                     = 0;   //一个记录字符串结束的位置 ");
	        writeLine("    String strRecord                    = \"\";  //记录值字符串 ");
	        writeLine("    " + strSchemaName + " " + strClassNameResource + " = null;");
	        writeLine("");
	        writeLine("    try ");
	        writeLine("    {");
	        writeLine("      Service service = SmcFactory.getService();");
	        writeLine("    \t this.schemas.removeAllElements();");
	        writeLine("    \t");
	        writeLine("      //获取记录数 ");
	        writeLine("      intCounter = Integer.parseInt(iStrMessage.substring(0,iStrMessage.indexOf(service.getPackageDataDelimiters())));");
	        writeLine("");
	        writeLine("      //去掉前导字符串 ");
	        // The +1 skips exactly one character after the count, so the generated code expects
	        // the delimiter to be one character long.
	        writeLine("\t    iStrMessage = iStrMessage.substring(iStrMessage.indexOf(service.getPackageDataDelimiters()) + 1);");
	        writeLine("");
	        writeLine("\t    //循环解包每一个记录值字符串 ");
	        writeLine("\t    for (int  i = 0; i < intCounter; i++)");
	        writeLine("\t    {");
	        writeLine("\t      " + strClassNameResource + " = new " + strSchemaName + "();");
	        writeLine("\t      intIndex  = Str.getPos(iStrMessage,service.getPackageDataDelimiters()," + strSchemaName + ".FIELDNUM);");
	        // intIndex + 1 makes the substring include the character at intIndex, and the
	        // remaining message restarts right after it two lines below.
	        writeLine("\t      strRecord = iStrMessage.substring(0,intIndex + 1);");
	        writeLine("");
	        writeLine("        " + strClassNameResource + ".decode(strRecord);");
	        writeLine("");
	        writeLine("        this.setArr(" + strClassNameResource + ");");
	        writeLine("        iStrMessage = iStrMessage.substring(intIndex + 1);");
	        writeLine("      }");
	        writeLine("    }");
	        writeLine("    catch(UserException ue)");
	        writeLine("    {");
	        writeLine("      throw ue;");
	        writeLine("    }");
	        writeLine("    catch(Exception e)");
	        writeLine("    {");
	        writeLine("      throw e;");
	        writeLine("    }");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //保存数据
	        writeLine("  /**");
	        writeLine("   *将全部记录保存到数据库 ");
	        writeLine("   */");
	        writeLine("  public void save() throws UserException,Exception ");
	        writeLine("  {");
	        writeLine("    String strResponse = \"\";");
	        writeLine("");
	        writeLine("    //调用后台服务进行保存 ");
	        writeLine("    try ");
	        writeLine("    {");
	        writeLine("      Service service = SmcFactory.getService();");
	        // Service names in the generated code are built from the table code, e.g. table
	        // PrpTmain gives pub_BLPrpTmain_Save here and pub_BLPrpTmain_fetch in query.
	        writeLine("      strResponse     = service.request(\"pub_BL" + strTableName + "_Save\",this.encode());");
	        writeLine("    }");
	        writeLine("    catch(UserException ue)");
	        writeLine("    {");
	        writeLine("      throw ue;");
	        writeLine("    }");
	        writeLine("    catch(Exception e)");
	        writeLine("    {");
	        writeLine("      throw e;");
	        writeLine("    }");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //保存数据(事务)
	        writeLine("  /**");
	        writeLine("   *将全部记录保存到数据库(包含事务)");
	        writeLine("   */");
	        writeLine("  public void saveTrans() throws UserException,Exception ");
	        writeLine("  {");
	        writeLine("    Trans trans = new Trans();");
	        writeLine("");
	        writeLine("    try ");
	        writeLine("    {");
	        // The generated saveTrans brackets save with begin and commit on a Trans object, and
	        // rolls back before rethrowing either exception type.
	        writeLine("      trans.begin();");
	        writeLine("      this.save();");
	        writeLine("      trans.commit();");
	        writeLine("    }");
	        writeLine("    catch(UserException ue)");
	        writeLine("    {");
	        writeLine("        trans.rollback();");
	        writeLine("        throw ue;");
	        writeLine("    }");
	        writeLine("    catch(Exception e)");
	        writeLine("    {");
	        writeLine("        trans.rollback();");
	        writeLine("        throw e;");
	        writeLine("    }");
	        writeLine("  }");
	        writeLine("");
	        writeLine("");

	        //提取数据
	        writeLine("  /**");
	        writeLine("   * 按照查询条件得到一组记录数，并将这组记录赋给schemas对象 ");
	        writeLine("   * @param iSqlText 查询条件 ");
	        writeLine("   */");
	        writeLine("  public void query(String iSqlText) throws UserException,Exception ");
	        writeLine("  {");
	        writeLine("    String strResponse = \"\";");
	        writeLine("");
	        writeLine("    try ");
	        writeLine("    {");
	        writeLine("      Service service = SmcFactory.getService();");
	        writeLine("      strResponse     = service.query(\"pub_BL" + strTableName + "_fetch\",iSqlText);");
	        writeLine("    }");
	        writeLine("    catch(UserException ue)");
	        writeLine("    {");
	        writeLine("        throw ue;");
	        writeLine("    }");
	        writeLine("    catch(Exception e)");
	        writeLine("    {");
	        writeLine("        throw e;");
	        writeLine("    }");
	        // The generated decode runs outside the try, so its exceptions leave query directly;
	        // since decode clears the vector first, a query replaces earlier records rather than
	        // adding to them.
	        writeLine("    this.decode(strResponse);");
	        writeLine("  }");
	        writeLine("");
	        // The text from UserCoding goes last, inside the class body.
	        writeLine(userJavaCode);
	        writeLine("}");
	        // Mode "rw" opens the file, creating it if absent, without truncating it; writing from
	        // offset 0 and then calling setLength with the new byte count removes any tail left
	        // from a longer earlier version.
	        RandomAccessFile randomFile = new RandomAccessFile(strPath + File.separator + strClassName + ".java","rw");
	        randomFile.seek(0);
	        // getBytes uses the platform default charset, so the Chinese text in the generated
	        // comments is encoded with whatever charset the machine running the tool uses.
	        randomFile.write(strBuffer.toString().getBytes());
	        randomFile.setLength(strBuffer.toString().getBytes().length);
	        randomFile.close();
	    	System.out.println("Create file "+strPath + File.separator + strClassName + ".java"+" success!");
	    }
	    catch (Exception ex)
	    {
	        // Any failure, including I/O on the output file, is only printed; the method returns
	        // normally, so main continues with the next table.
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Returns the vector built by the last getMeta call itself, not a copy; it is null before
	 * getMeta runs.
	 */
	public Vector getTable() {
		return vecTable;
	}
	
	
	/**
	 * Parses the model file and fills all five vectors, replacing anything from an earlier call.
	 * For each o:Table, its a:Code child is added to vecTable and remembered. Each o:Column under
	 * c:Columns then adds one entry to every parallel vector, using the table code remembered at
	 * that moment. So a:Code must come before c:Columns among the table's children for the columns
	 * to be filed under the right table. Any parse or read error ends the JVM with status 1.
	 */
	private void getMeta(String strXmlFile) {
		try {
			vecTable = new Vector();
			vecTableCode = new Vector();
			vecFieldName = new Vector();
			vecFieldType = new Vector();
			vecFieldCode = new Vector();
	        Document myDoc;
	
	        System.out.println("准备解析文件" + strXmlFile + ".......");
	        //取得根文档
	        DocumentBuilderFactory factory =DocumentBuilderFactory.newInstance();
	        //不加载外部实体和外部DTD
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        File f = new File(strXmlFile);
	        myDoc = builder.parse(f);
	        // normalize merges adjacent text nodes, so getFirstChild below yields the whole text
	        // of an element.
	        myDoc.normalize();

	        //取各个元素
	        NodeList nl = myDoc.getElementsByTagName("o:TableSymbol");
	        Node nodTableRef = null;
	        Node nodTable = null;
	        Node nodTableColumns = null;
	        Node nodColumn = null;
	        Node nodColumnRef = null;
	        for (int ii = 0; ii < nl.getLength(); ii++) {   //取出所有有表名的节点(可能有重复代码)
	            if (nl.item(ii).getNodeType() == Node.ELEMENT_NODE) {
	                nodTableRef = nl.item(ii);
	                for (int jj = 0; jj < nodTableRef.getChildNodes().getLength(); jj++) {
	                    if (nodTableRef.getChildNodes().item(jj).getNodeType() == Node.ELEMENT_NODE &&
	                        nodTableRef.getChildNodes().item(jj).getNodeName().equalsIgnoreCase("c:Object")) {

	                        //取到有表名的节点
	                        nodTable = nodTableRef.getChildNodes().item(jj);
	                        for (int kk = 0; kk < nodTable.getChildNodes().getLength(); kk++) {
	                            if (nodTable.getChildNodes().item(kk).getNodeType() == Node.ELEMENT_NODE &&
	                                nodTable.getChildNodes().item(kk).getNodeName().equalsIgnoreCase("o:Table")) {
	                                //取到具体的表节点
	                                nodColumnRef = nodTable.getChildNodes().item(kk);
	                                for (int mm = 0; mm < nodColumnRef.getChildNodes().getLength(); mm++) {
	                                    if (nodColumnRef.getChildNodes().item(mm).getNodeType() == Node.ELEMENT_NODE) {
	                                        if (nodColumnRef.getChildNodes().item(mm).getNodeName().equalsIgnoreCase("a:Code")) {
	                                            // The element's first child is taken as its text; an
	                                            // a:Code element with no child makes getNodeValue
	                                            // throw, which ends the run through the catch below.
	                                            strTableCode = nodColumnRef.getChildNodes().item(mm).getFirstChild().getNodeValue();
	                                            vecTable.add(strTableCode); //把表编码存起来
	                                        } else if (nodColumnRef.getChildNodes().item(mm).getNodeName().
	                                                   equalsIgnoreCase("c:Columns")) {
	                                            nodTableColumns = nodColumnRef.getChildNodes().item(mm); //得到了当前表的列集合
	                                            for (int nn = 0;
	                                                 nn < nodTableColumns.getChildNodes().getLength(); nn++) {
	                                                if (nodTableColumns.getChildNodes().item(nn).getNodeType() ==
	                                                    Node.ELEMENT_NODE &&
	                                                    nodTableColumns.getChildNodes().item(nn).getNodeName().
	                                                    equalsIgnoreCase("o:Column")) {
	                                                    nodColumn = nodTableColumns.getChildNodes().item(nn); //得到列节点
	                                                    for (int ll = 0; ll < nodColumn.getChildNodes().getLength(); ll++) {
	                                                        if (nodColumn.getChildNodes().item(ll).getNodeType() == Node.ELEMENT_NODE) {
	                                                            if (nodColumn.getChildNodes().item(ll).getNodeName().equalsIgnoreCase("a:Code")) {
	                                                                strColumnCode = nodColumn.getChildNodes().item(ll).getFirstChild().getNodeValue();
	                                                            } else if (nodColumn.getChildNodes().item(ll).getNodeName().equalsIgnoreCase("a:Name")) {
	                                                                strColumnName = nodColumn.getChildNodes().item(ll).getFirstChild().getNodeValue();
	                                                            } else if (nodColumn.getChildNodes().item(ll).getNodeName().equalsIgnoreCase("a:DataType")) {
	                                                                strColumnType = nodColumn.getChildNodes().item(ll).getFirstChild().getNodeValue();
	                                                                // Types are mapped by case-insensitive prefix:
	                                                                // INTEGER or int4 give long, DECIMAL(10,2) gives
	                                                                // float, and anything else, such as VARCHAR2(20),
	                                                                // gives String.
	                                                                if (strColumnType.toLowerCase().startsWith("int")) {
	                                                                	strColumnType = "long";
	                                                                } else if (strColumnType.toLowerCase().startsWith("decimal")) {
	                                                                	strColumnType = "float";
	                                                                } else {
	                                                                	strColumnType = "String";
	                                                                }
	                                                            }
	                                                        }
	                                                    }
	                                                    // One entry per column is pushed to all four lists
	                                                    // together, which keeps their indexes aligned.
	                                                    vecTableCode.add(strTableCode);
	                                                    vecFieldCode.add(strColumnCode);
	                                                    vecFieldName.add(strColumnName);
	                                                    vecFieldType.add(strColumnType);
	                                                }

	                                            }
	                                        }
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	
	        }
	
		} catch (Exception ex) {
		  ex.printStackTrace();
		  // Stops the whole tool, since Create cannot work without the vectors.
		  System.exit(1);
		}
	}
	
	/**
	 * Formats today's date as year-month-day with two-digit month and day. Calendar.MONTH counts
	 * from zero, hence the +1: on the fifth of March, MONTH is 2, giving "03", and the day gives
	 * "05".
	 */
	public static String getDate() {
		 String strDate = "";
		 int nYear = 0;
		 int nMonth = 0;
		 int nDay = 0;
		 String strLine = "-";
		 nYear = Calendar.getInstance().get(Calendar.YEAR);
		 nMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		 nDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		 strDate = "" + nYear;
		 if (nMonth < 10)
		     strDate += strLine + "0" + nMonth;
		 else
		     strDate += strLine + nMonth;
		 if (nDay < 10)
		     strDate += strLine + "0" + nDay;
		 else
		     strDate += strLine + nDay;
		 return strDate;
	}
	
	/**
	 * Creates each missing directory along packageDir one level at a time by rebuilding the path
	 * token by token: "/w/com/x" checks "/w/", then "/w/com/", then "/w/com/x/". StringTokenizer
	 * yields no empty tokens for doubled separators.
	 */
	private static void validateDir(String packageDir) {
		StringTokenizer st = new StringTokenizer(packageDir,File.separator);
        //绝对路径保留开头的分隔符
        String dir = packageDir.startsWith(File.separator) ? File.separator : "";
        File f = null;
        while(st.hasMoreTokens() == true) {
         dir = dir + st.nextToken() + File.separator;
         f = new File(dir);
         if (f.exists() == false)
             f.mkdir();
        }
	}
	
	/**
	 * Prints the option summary; main calls it before exiting whenever the arguments are
	 * incomplete or unknown.
	 */
	private static void printUsage() {
	    String inden = "                                     ";
	    System.out.print("Usage: ");
	    System.out.println("java com.sylarix.tools.BLGenerator [-options]");
	    System.out.print(inden);
	    System.out.println("-f pdmFileName");
	    System.out.print(inden);
	    System.out.println("-p Package");
	    System.out.print(inden);
	    System.out.println("[-t TableName -s SchemaClass]");
	    System.out.print(inden);
	    System.out.println("[-sp SchemaPackage]");
	    System.out.print(inden);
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
	    System.out.println("     for example: com.picc.piccall.schema.PrpTmainSchema");
	    System.out.println("");
	    System.out.println(" -sp specify the schema class package");
	    System.out.println("     for example: com.picc.piccall.schema");
	    System.out.println("");
	    System.out.println(" -fc specified class whether or not be forced create");
	    System.out.println("     as defaults the class is forced to create");
	    System.out.println("");
	  }
	
	 /**
	  * Reads options in pairs, each flag followed by its value; an unknown flag, or a flag given
	  * last without a value, prints usage and exits with status 0. -f and -p are required, and -s
	  * is required only together with -t. Without -t, every table code from the model is
	  * generated.
	  */
	 public static void main(String[] args) {
	    String dir = null;
	    String pdmFileName = null;
	    String pack = null;
	    String tableName = null;
	    String dbClassName = null;
	    String schemaClass = null;
	    String schemaPackage = null;
	    String strBaseDir = null;
	    String packageDir = null;
	    boolean ifForce = true;
	    String homeDir = null;
	    int allTable = 0;
	    for (int i = 0; i < args.length; i++) {
	      if (args[i].equals("-f") && i + 1 < args.length) {
	          pdmFileName = args[++i];
	      } else if (args[i].equals("-p") && i + 1 < args.length) {
	          pack = args[++i];
	      } else if (args[i].equals("-t") && i + 1 < args.length) {
	          tableName = args[++i];
	      } else if (args[i].equals("-s") && i + 1 < args.length) {
	          schemaClass = args[++i];
	      } else if (args[i].equals("-sp") && i + 1 < args.length) {
	          schemaPackage = args[++i];
	      } else if (args[i].equals("-fc") && i + 1 < args.length) {
	          // Only the value N, after trimming, turns forcing off; any other value leaves the
	          // default true.
	          if (args[++i].trim().equals("N")) {
	          	ifForce = false;
	          }
	      } else {
	          printUsage();
	          System.exit(0);
	      }
	    }
	    
	    if (pdmFileName == null || pack == null) {
	        printUsage();
	        System.exit(0);
	    }
	    if (tableName == null) {
	        allTable = 1;
	    } else {
	        if (schemaClass == null) {
	            printUsage();
	            System.exit(0);
	        }
	    }
	    // No option sets strBaseDir, so the working directory is always the base, which matches
	    // the path Create gives UserCoding.
	    if (strBaseDir == null) {
	        	strBaseDir = System.getProperty("user.dir");
	    }

	    packageDir = strBaseDir + File.separator + pack.replace('.', File.separatorChar);

	    // Ensures the output directory exists before any file is opened in it by Create.
	    validateDir(packageDir);
	
	    BLGenerator generator = new BLGenerator();
	    // Must run before Create, which reads the vectors it fills.
	    generator.getMeta(pdmFileName);
	    if (allTable == 1) {
	    	// Schema class names are derived here: with -sp com.a.schema and table PrpTmain the
	    	// class is com.a.schema.PrpTmainSchema; without -sp it is just PrpTmainSchema.
	    	if (schemaPackage == null) {
	    		schemaClass = "";
	    	} else {
	    		schemaClass = schemaPackage + ".";
	    	}
	    	Vector vecTable = generator.getTable();
	    	// A table listed more than once in vecTable makes Create run again for it and write
	    	// the same file over.
	    	for (int i = 0; i < vecTable.size(); i++) {
	    		tableName = (String) vecTable.get(i);
			    dbClassName = "BL" + tableName;
			    generator.Create(tableName, pack, schemaClass + tableName + "Schema",dbClassName, packageDir,ifForce);
	    	}
	    	
	    } else {
	    	// The generated class is always named BL plus the table code, e.g. BLPrpTmain,
	    	// matching the all-tables branch above.
	    	dbClassName = "BL" + tableName;
	    	generator.Create(tableName, pack, schemaClass,dbClassName, packageDir,ifForce);
	    }
	
	  }
	
}
