/*
 * Reads a table model from an XML model file and, for one table or for every table in it, writes
 * the Java source of a container class for that table's schema records. getMeta fills parallel
 * Vectors with table codes and per-column code, name and type. Create then checks the requested
 * table against them and builds the whole class text in strBuffer before writing it to disk. The
 * generated class keeps schema objects in a Vector, packs them into a delimited string and unpacks
 * them again, and loads them page by page through a remote Service. main parses the options,
 * derives default packages and class names, and must call getMeta before any Create, because
 * Create reads vecTableCode.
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

public class BLGenerator_wtc {
  /**
   * Read from the running JVM, so the generated file's line endings follow the platform the
   * generator runs on, not the platform the output is compiled on.
   */
  private String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * These Vectors are filled together by getMeta. vecTable gets one entry per table code; the
   * other four get one entry per column, so the same index in each refers to the same column.
   */
  private Vector vecTable = null;        // 表名
  private Vector vecTableCode = null;    // 表代码
  private Vector vecFieldName = null;    // 栏位名 (Comment)
  private Vector vecFieldCode = null;    // 栏位代码
  private Vector vecFieldType = null;    // 栏位类型

  /**
   * Static scratch values that keep their content from one column to the next, so a column without
   * an a:Name, a:Code or a:DataType child is recorded with the value from the column read before
   * it.
   */
  private static String strTableCode = "";
  private static String strColumnCode = "";
  private static String strColumnName = "";
  private static String strColumnType = "";

  /**
   * Recreated at the start of each Create call, so text from one generated class never leaks into
   * the next.
   */
  private StringBuffer strBuffer = null;

  /**
   * A null argument becomes an empty line. Every line, including the last, ends with
   * LINE_SEPARATOR.
   */
  private void writeLine(String iString) {
    if (iString == null)
      iString = "";
    strBuffer.append(iString+LINE_SEPARATOR);
  }

  /**
   * 创建目标文件
   * @param iTableCode Designer PDM 表代码
   * @param iPakageName 存放Bl文件的包
   * @param iSchemaPackage 存放Schema文件的包
   * @param iSchemaClass 和表对应的Schema的类型
   * @param iDBPakageName 存放DB文件的包
   * @param iDBClass 和表对应的DB的类型
   * @param iBlName Bl类型名
   * @param iOutDir 生成文件的路径
   * @param iForceCreate 是否强制生成文件
   */
  public void Create(String iTableCode, String iPakageName, String iSchemaPackage, String iSchemaClass, String iDBPakageName,
                     String iDBClass, String iBlName, String iOutDir, boolean iForceCreate) {
    String strShortTable = "";    // 表名(小写字母开头)
    String strUpTable = "";       // 表名(大写字母开头)
    String strDate = "";          // 创建日期
    String strMCom = "";          // 创建者
    String strUser = "";          // 创建人
    String strComCode = "";       // 创建机构

    int j = 0;                    // 查询指定表字段数
    int n = 0;                    // 主键字段数
    int isExist = 0;
    String strKey = "";           // 主键
    String strToday = "";         // 上次修改日期
    int AddCount = 0;             // 对应到BLSet中Add(Schema schema)方法里的记录个数

    String strSchemaName = "";           // i + 和Schema两个参数名   ex:ittrArcConfig
    String SchemaName;                   // 和表对应的Schema   ex:TtrArcConfig

    strBuffer = new StringBuffer();
    // Keeps only the simple class name. "x.y.TtrArcConfig" gives "TtrArcConfig", and a name with
    // no dot is used unchanged.
    if (iSchemaClass.lastIndexOf(".") != -1){
            SchemaName = iSchemaClass.substring(iSchemaClass.lastIndexOf(".")+1);
        }
        else{
            SchemaName = iSchemaClass;  //Schema名   ex:TtrArcConfig
        }

    try {
      // Needs getMeta to have run first, or vecTableCode is null and the NullPointerException ends
      // up in the catch below. A table enters vecTableCode only through its columns, so a table
      // code with no o:Column children is reported as not existing.
      for (int k=0; k < vecTableCode.size(); k++) {
        if (((String)vecTableCode.get(k)).equals(iTableCode)) {
          isExist = 1;
          break;
        }
      }

      if (isExist == 0) {
        System.out.println("Table "+iTableCode+" doesn't exist");
        return;
      }

      // This path is only handed to UserCoding. The file is actually written under iOutDir. When
      // called from main, both resolve to the working directory plus the package path.
      String filename = System.getProperty("user.dir") + File.separator
                        + iPakageName.replace('.',File.separatorChar)
                        + File.separator + iBlName + ".java";

      UserCoding userCoding = new UserCoding();
      // If UserCoding refuses, nothing is written and the method returns before any text is built
      // for this table.
      if (!userCoding.agreeCreate(filename, iForceCreate)) {
        System.out.println(filename + "-------------Skip");
        return;
      }
      // Text returned here is appended verbatim just before the generated class's closing brace.
      String strUser_Code = userCoding.getUserSourceCode();

      strDate = getDate();

      writeLine("/****************************************************************************");
      writeLine(" * DESC       ："+"定义"+iTableCode+"表的基本逻辑对象类");
      writeLine(" * AUTHOR     ：BLGenerator_wtc" );
      writeLine(" * CREATEDATE ："+strDate) ;
      writeLine(" * MODIFYLIST ：Name       Date            Reason/Contents");
      writeLine(" *          ------------------------------------------------------");
      writeLine(" *");
      writeLine(" ****************************************************************************/");
      writeLine("");
      writeLine("");
      writeLine("package "+iPakageName+";");
      writeLine("");
      writeLine("");
      writeLine("import java.util.*;");
      writeLine("import javax.naming.Context;");
      writeLine("import javax.naming.InitialContext;");
      writeLine("import com.sylarix.utility.error.UserException;");
      writeLine("import com.sylarix.utility.string.Str;");
      writeLine("import com.sylarix.utility.*;");
      writeLine("import com.sylarix.smc.wtc.Service;");
      writeLine("import com.sylarix.smc.wtc.ServiceHome;");
      // A class name that contains a dot is taken as fully qualified. Otherwise the package is
      // prefixed, so "PrpTmainSchema" with package "a.b.schema" imports
      // "a.b.schema.PrpTmainSchema".
      writeLine("import "+(iSchemaClass.lastIndexOf(".") != -1 ? iSchemaClass : iSchemaPackage+"." + iSchemaClass)+";");
      writeLine("import "+(iDBClass.lastIndexOf(".") != -1 ? iDBClass : iDBPakageName+"." + iDBClass)+";");
      writeLine("import com.picc.utility.*;");
      writeLine("");
      writeLine("");
      writeLine("/**");
      writeLine(" * 定义"+iTableCode+"表的基本逻辑对象类");
      writeLine(" */");
      writeLine("public class " + iBlName);
      writeLine("{");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   * 一组"+SchemaName+"记录");
      writeLine("   */");
      writeLine("  private Vector schemas = new Vector();");
      writeLine("  private Vector vecTransCode = new Vector();");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *构造函数");
      writeLine("   */");
      writeLine("  public " + iBlName + "()");
      writeLine("  {");
      writeLine("  }");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *STUB-NONE：初始化" + strKey + "记录");
      writeLine("   *@param  无");
      writeLine("   *@return 无");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public void initArr() throws Exception");
      writeLine("  {");
      writeLine("    schemas = new Vector();");
      writeLine("  }");
      writeLine("");
      writeLine("");
      // Parameter name for the generated setArr, e.g. "iTtrArcConfig". An empty SchemaName makes
      // the substring calls below throw, which the catch reports.
      strSchemaName = "i" + SchemaName;
      writeLine("  /**");
      writeLine("   *STUB-NONE：加一条"+SchemaName+"记录");
      writeLine("   *@param " +strSchemaName+" "+SchemaName+"对象");
      writeLine("   *@return 无");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public void setArr(" + SchemaName + " " + strSchemaName +") throws Exception");
      writeLine("  {");
      writeLine("    schemas.add(" + strSchemaName + ");");
      writeLine("  }");
      writeLine("");
      writeLine("");
      strShortTable = SchemaName;
      // Lower-cases only the first character, "TtrArcConfig" giving "ttrArcConfig", for use as the
      // local variable name in generated code.
      strShortTable = strShortTable.substring(0, 1).toLowerCase() + strShortTable.substring(1);
      writeLine("  /**");
      writeLine("   *STUB-NONE：得到一条" + SchemaName + "记录");
      writeLine("   *@param  index 下标");
      writeLine("   *@return 一个" + SchemaName + "对象");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public " + SchemaName + " getArr(int index) throws Exception");
      writeLine("  {");
      writeLine("    return (" + SchemaName +")this.schemas.get(index);");
      writeLine("  }");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *STUB-NONE：删除一条" + SchemaName + "记录");
      writeLine("   *@param  index下标");
      writeLine("   *@return 无");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public void remove(int index) throws Exception");
      writeLine("  {");
      writeLine("    schemas.remove(index);");
      writeLine("  }");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *STUB-NONE：得到schemas记录数 ");
      writeLine("   *@param  无");
      writeLine("   *@return schemas记录数 ");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public int getSize() throws Exception");
      writeLine("  {");
      writeLine("    return this.schemas.size();");
      writeLine("  }");
      writeLine("");
      writeLine("");
      strUpTable = SchemaName; // 表全名 (大写字母开头)
      strShortTable = strUpTable.substring(0,1).toLowerCase() + strUpTable.substring(1); // 表全名 (小写字母开头)
      writeLine("  /**");
      writeLine("   *STUB-NONE：将全部记录打包 ");
      writeLine("   *@return 记录串 ");
      writeLine("   *@throws UserException");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public String encode() throws UserException,Exception");
      writeLine("  {");
      writeLine("    String            strReturn   = \"\";");
      writeLine("    Enumeration       enuElement  = schemas.elements();");
      writeLine("    "+strUpTable + " " + strShortTable +";");
      writeLine("");
      // The generated encode writes the record count, then the delimiter, then each schema's own
      // encode output back to back. Two records give "2" + delimiter + enc1 + enc2.
      writeLine("    strReturn = this.getSize() + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\");");
      writeLine("");
      writeLine("    while(enuElement.hasMoreElements())");
      writeLine("    {");
      writeLine("      " + strShortTable+ " = ("+strUpTable + ")enuElement.nextElement();");
      writeLine("      strReturn         = strReturn  + " +  strShortTable  + ".encode();");
      writeLine("    }");
      writeLine("    return strReturn;");
      writeLine("  }");
      writeLine("");
      writeLine("");
      strSchemaName = SchemaName;
      strSchemaName = strSchemaName.substring(0,1).toLowerCase() + strSchemaName.substring(1);
      writeLine("  /**");
      writeLine("   *STUB-NONE：将记录串解包成一组对象");
      writeLine("   *@param iStrMessage 记录串");
      writeLine("   *@throws UserException");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public void decode(String iStrMessage) throws UserException,Exception ");
      writeLine("  {");
      writeLine("    int    intCounter                   = 0 ;  //记录个数 ");
      writeLine("    int    intIndex                     = 0;   //一个记录字串结束的位置 ");
      writeLine("    String strRecord                    = \"\";  //记录值字串 ");
      writeLine("    " + SchemaName + " " + strSchemaName + " = null;");
      writeLine("");
      writeLine("    this.initArr();");
      writeLine("");
      writeLine("    //获取记录数 ");
      // The generated decode mirrors encode. It reads the count from the text before the first
      // delimiter and resets schemas through initArr, so decoding replaces rather than appends.
      writeLine("    intCounter = Integer.parseInt(iStrMessage.substring(0,iStrMessage.indexOf(SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\"))).trim());");
      writeLine("");
      writeLine("    //去掉前导字符串 ");
      // Skips the delimiter by adding 1, so this generated code expects PACKAGE_DATA_DELIMITER to
      // be exactly one character long.
      writeLine("\t   iStrMessage = iStrMessage.substring(iStrMessage.indexOf(SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")) + 1);");
      writeLine("");
      writeLine("\t   //循环解包每一个记录值字串 ");
      writeLine("\t   for (int  i = 0; i < intCounter; i++)");
      writeLine("\t   {");
      writeLine("\t    " + strSchemaName + " = new " + SchemaName + "();");
      // Each record is cut at the position Str.getPos returns for the schema's FIELDNUM. The slice
      // includes that character, and the remainder after it is what the next iteration reads.
      writeLine("\t    intIndex  = Str.getPos(iStrMessage,SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\"),"+SchemaName+".FIELDNUM);");
      writeLine("\t    strRecord = iStrMessage.substring(0,intIndex + 1);");
      writeLine("");
      writeLine("      " + strSchemaName + ".decode(strRecord);");
      writeLine("");
      writeLine("      this.setArr(" + strSchemaName + ");");
      writeLine("      iStrMessage = iStrMessage.substring(intIndex + 1);");
      writeLine("");
      writeLine("    }");
      writeLine("  }");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *STUB-INSIDE：按照查询条件得到一组记录数，并将这组记录赋给schemas对象 ");
      writeLine("   *@param iWherePart 查询条件(包括排序子句) ");
      writeLine("   *@throws UserException");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public void query(String iWherePart) throws UserException,Exception ");
      writeLine("  {");
      // The one-argument query uses QUERY_LIMIT_COUNT both as the total-row cap and, inside the
      // next method, as the page size.
      writeLine("    this.query(iWherePart,Integer.parseInt(SysConst.getProperty(\"QUERY_LIMIT_COUNT\").trim()));");
      writeLine("  }");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *STUB-INSIDE：按照查询条件和记录数限制得到一组记录数，并将这组记录赋给schemas对象");
      writeLine("   *@param iWherePart 查询条件(包括排序子句) ");
      writeLine("   *@param iLimitCount 记录数限制(iLimitCount=0: 无限制) ");
      writeLine("   *@throws UserException");
      writeLine("   *@throws Exception");
      writeLine("   */");
      writeLine("  public void query(String iWherePart,int iLimitCount) throws UserException,Exception ");
      writeLine("  {");
      writeLine("    String strRequest  = \"\";");
      writeLine("    String strResponse = \"\";");
      writeLine("    int   times = 0;");
      // Page size for the remote calls. It is read separately from iLimitCount, which only caps
      // the total row count.
      writeLine("    int   limit = Integer.parseInt(SysConst.getProperty(\"QUERY_LIMIT_COUNT\"));");
      writeLine("");
      writeLine("    " + iDBClass + " db = new " + iDBClass + "();");
      writeLine("    " + iBlName + " bl = null;");
      // When iLimitCount is 0 or less, the row-count check through the DB class is skipped and no
      // cap applies.
      writeLine("    if(iLimitCount>0 && db.getCount(iWherePart)>iLimitCount)");
      writeLine("    {");
      writeLine("      throw new UserException(-98,-1003,\"" + iBlName +".query\");");
      writeLine("    }");
      writeLine("    else");
      writeLine("    {");
      writeLine("      Context context = new InitialContext();");
      writeLine("      ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");");
      writeLine("      Service service     = serviceHome.create();");
      writeLine("      while(true)");
      writeLine("      {");
      writeLine("        bl = new " + iBlName + "();");
      // The request is a limit field ("0" here), the SELECT text with the caller's where part, and
      // a 1-based start row. With limit 100, start rows go 1, 101, 201 and so on.
      writeLine("        strRequest      = \"0\" + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")");
      writeLine("                               + \"SELECT * FROM " + iTableCode + " WHERE \" + iWherePart + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")");
      writeLine("                               + (times*limit+1);");
      // The remote service name is built from the table code, e.g. "pub_BLPrpTmain_Query" for
      // table PrpTmain.
      writeLine("        strResponse   = service.request(\"pub_BL" + iTableCode + "_Query\",strRequest);");
      writeLine("        bl.decode(strResponse);");
      writeLine("        for (int i=0;i<bl.getSize();i++)");
      writeLine("          this.setArr(bl.getArr(i));");
      // Paging stops on the first short page. If the final page is exactly full, one more request
      // is sent and returns no rows.
      writeLine("        if (bl.getSize()<limit)  //查询完毕，退出");
      writeLine("          break;");
      writeLine("        times++;");
      writeLine("      }");
      writeLine("    }");
      writeLine("  }");
      writeLine("");
      writeLine("");
      writeLine("  /**");
      writeLine("   *STUB-INSIDE：按照查询条件和记录数限制得到一组记录数，并将这组记录赋给schemas对象");
      writeLine("   *@param iWherePart 查询条件(包括排序子句) ");
      writeLine("   *@param iLimitCount 记录数限制(iLimitCount=0: 无限制) ");
      writeLine("   *@param iStart 获取记录的起始点");
      writeLine("   *@throws UserException");
      writeLine("   *@throws Exception");
      writeLine("   */");
      // Unlike the two-argument form, this one does no count check and sends the caller's
      // iLimitCount and iStart in the request.
      writeLine("  public void query(String iWherePart,int iLimitCount,int iStart) throws UserException,Exception ");
      writeLine("  {");
      writeLine("    String strRequest  = \"\";");
      writeLine("    String strResponse = \"\";");
      writeLine("    int   times = 0;");
      writeLine("    int   limit = Integer.parseInt(SysConst.getProperty(\"QUERY_LIMIT_COUNT\"));");
      writeLine("");
      writeLine("    " + iBlName + " bl = null;");
      writeLine("    Context context = new InitialContext();");
      writeLine("    ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");");
      writeLine("    Service service     = serviceHome.create();");
      writeLine("    while (true)");
      writeLine("    {");
      writeLine("      bl = new " + iBlName + "();");
      writeLine("      strRequest      = iLimitCount + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")");
      writeLine("                        + \"SELECT * FROM " + iTableCode + " WHERE \" + iWherePart + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")");
      writeLine("                        + iStart;");
      writeLine("      strResponse   = service.request(\"pub_BL" + iTableCode + "_Query\",strRequest);");
      writeLine("      bl.decode(strResponse);");
      // An empty page ends the loop before anything is added.
      writeLine("      if (bl.getSize()==0) break;");
      writeLine("      for (int i=0;i<bl.getSize();i++)");
      writeLine("        this.setArr(bl.getArr(i));");
      // Walks the range one page at a time. iLimitCount 250 with limit 100 and iStart 1 sends
      // (250,1), (150,101) and (50,201), then stops.
      writeLine("      if (iLimitCount>limit)  ");
      writeLine("      {");
      writeLine("        iLimitCount -=\tlimit;");
      writeLine("        iStart += limit;");
      writeLine("      }else");
      writeLine("      {");
      writeLine("        break;");
      writeLine("      }");
      writeLine("    }");
      writeLine("  }");
      writeLine("");
      writeLine(strUser_Code);
      writeLine("}");

      // The file is opened in read-write mode and overwritten from offset 0. The setLength call
      // below cuts off any tail left from a longer earlier version.
      RandomAccessFile file = new RandomAccessFile(iOutDir + File.separator + iBlName +".java","rw");
      file.seek(0);
      // getBytes uses the platform default charset, so the Chinese text in the generated comments
      // is encoded however the running JVM is configured.
      file.write(strBuffer.toString().getBytes());
      file.setLength(strBuffer.toString().getBytes().length);
      file.close();
      System.out.println("Create file " + iOutDir + File.separator + iBlName +".java" + " success!");
    }
    catch(Exception _ex)
    {
      // Every failure inside Create, including the missing-metadata case, is only printed. The
      // method returns normally and main goes on to the next table.
      _ex.printStackTrace();
    }
  }

  /**
   * 返回PDM文档中所有表的表名
   * @return Vector
   */
  public Vector getTable() {
    // Returns the field itself, so callers see and can change the same Vector that getMeta filled.
    // It is null until getMeta has run.
    return vecTable;
  }

  /**
   * 读取MetaData
   * @param iXmlFileName String
   */
  private void getMeta(String iXmlFileName) {
    try {
      // All five Vectors are replaced on each call, so metadata from an earlier file never mixes
      // with the current one.
      vecTable      = new Vector();
      vecTableCode  = new Vector();
      vecFieldName  = new Vector();
      vecFieldType  = new Vector();
      vecFieldCode  = new Vector();

      System.out.println("准备解析文件"+iXmlFileName+".......");

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // 不解析外部实体
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      // Turns off loading of external parameter entities and external DTDs, in addition to the
      // general entities the comment above names. A parser that rejects any of these features
      // throws, and the catch below stops the process.
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document d = db.parse(new File(iXmlFileName));
      // Merges adjacent text nodes, so that getFirstChild().getNodeValue() below sees the text of
      // an a:Code, a:Name or a:DataType element as one node.
      d.normalize();  // 深度标准化

      // "o:Table"是要处理的TableName的标签

      NodeList nlTableList = d.getElementsByTagName("o:Table");
      Node nTable = null;
      Node nColumns = null;
      Node nColumn = null;
      Node nChild = null;

      for (int i = 0; i < nlTableList.getLength(); i++) {
        if (nlTableList.item(i).getNodeType() != Node.ELEMENT_NODE)
          continue;

        // 对每一个表进行处理
        nTable = nlTableList.item(i);

        // Only direct children of each table element are examined, so elements nested deeper are
        // never read here.
        for (int j = 0; j < nTable.getChildNodes().getLength(); j++) {
          if (nTable.getChildNodes().item(j).getNodeType() != Node.ELEMENT_NODE)
            continue;

          if (nTable.getChildNodes().item(j).getNodeName().equalsIgnoreCase("a:Code")) {
            // 得到表代码
            strTableCode = nTable.getChildNodes().item(j).getFirstChild().getNodeValue();
            vecTable.add(strTableCode);
          } else if (nTable.getChildNodes().item(j).getNodeName().equalsIgnoreCase("c:Columns")) {
            // 取得栏位资料
            nColumns = nTable.getChildNodes().item(j);

            // Skips text nodes and any child that is not o:Column. Each o:Column that remains adds
            // exactly one entry to the four column Vectors.
            for (int k = 0; k < nColumns.getChildNodes().getLength(); k++) {
              if (nColumns.getChildNodes().item(k).getNodeType() != Node.ELEMENT_NODE ||
                 !nColumns.getChildNodes().item(k).getNodeName().equalsIgnoreCase("o:Column"))
                continue;

              nColumn = nColumns.getChildNodes().item(k);

              for (int l = 0; l < nColumn.getChildNodes().getLength(); l++) {
                if (nColumn.getChildNodes().item(l).getNodeType() != Node.ELEMENT_NODE)
                  continue;

                nChild = nColumn.getChildNodes().item(l);

                if (nChild.getNodeName().equalsIgnoreCase("a:Code")) {
                  // 得到栏位代码
                  strColumnCode = nChild.getFirstChild().getNodeValue();
                } else if (nChild.getNodeName().equalsIgnoreCase("a:Name")) {
                  // 得到栏位名称
                  strColumnName = nChild.getFirstChild().getNodeValue();

                } else if (nChild.getNodeName().equalsIgnoreCase("a:DataType")) {
                  strColumnType = nChild.getFirstChild().getNodeValue();

                  // 得到栏位类型并处理
                  if (strColumnType.toLowerCase().startsWith("int")) {
                    strColumnType = "long";
                  } else if (strColumnType.toLowerCase().startsWith("decimal")) {
                    strColumnType = "double";
                  } else {
                    strColumnType = "String";
                  }
                }
              }
              // 向vector加入新栏位资料
              vecTableCode.add(strTableCode);
              vecFieldCode.add(strColumnCode);
              vecFieldName.add(strColumnName);
              vecFieldType.add(strColumnType);
            }  // end for (int k = 0; k < nColumns.getChildNodes().getLength(); k++)
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any parse or structure error ends the whole run with status 1, so main never generates
      // classes from partly read metadata.
      System.exit(1);
    }
  }

  /**
   * 返回年月日
   * @return String
   */
  public static String getDate() {
    String strDate = "";
    String strStar = "-";
    int nYear = Calendar.getInstance().get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so 1 is added. The month and day are zero-padded to two
    // digits, so month 3 and day 5 give "-03-05" after the year.
    int nMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    int nDay = Calendar.getInstance().get(Calendar.DATE);

    strDate = "" + nYear;

    if (nMonth < 10)
      strDate = strDate + strStar + "0" + nMonth;
    else
      strDate = strDate + strStar + nMonth;

    if (nDay < 10)
      strDate = strDate + strStar + "0" + nDay;
    else
      strDate = strDate + strStar + nDay;


    return strDate;
  }

  /**
   * 确认产生目录
   * @param iDirectory String
   */
  private static void validateDir(String iDirectory) {
    // Splitting on File.separator drops empty parts, so doubled separators create no extra levels.
    StringTokenizer st = new StringTokenizer(iDirectory,File.separator);
    //绝对路径保留开头的分隔符
    String dirPart = iDirectory.startsWith(File.separator) ? File.separator : "";
    File f = null;

    while (st.hasMoreTokens()) {
      // Builds up each prefix in turn, e.g. "/out/", then "/out/a/", creating every missing level
      // from the top down.
      dirPart = dirPart + st.nextToken() + File.separator;
      f = new File(dirPart);
      if (!f.exists()) {
        // The result of mkdir is not checked here. A level that cannot be created only shows up
        // later, when Create fails to open the file.
        f.mkdir();
      }
    }
  }

  /**
   * 输出命令列参数使用说明
   */
  private static void printUsage() {
    // Indent that lines each option up under the text after "Usage: ".
    String space = "                                     ";

    System.out.print("Usage: ");

    System.out.println("java com.sylarix.tools.BLGenerator_wtc [-options]");

    System.out.print(space);
    System.out.println("-f pdmFileName");

    System.out.print(space);
    System.out.println("-p Package");

    System.out.print(space);
    System.out.println("[-t TableName -s SchemaClass -db DBClass]");

    System.out.print(space);
    System.out.println("[-sp SchemaPackage]");

    System.out.print(space);
    System.out.println("[-dbp DBPackage]");

    System.out.print(space);
    System.out.println("[-fc ForceCreate,default is Y]");

    System.out.println("");

    System.out.println(" -f  specify a .pdm filename which is generated by PowerDesigner.");
    System.out.println("");

    System.out.println(" -p  specify a package of the generated bl class");
    System.out.println("");

    System.out.println(" -t  specify a TableName which you want to generate. By default all the ");
    System.out.println("     tables in the .pdm file will be generated to bl classes.");
    System.out.println("");

    System.out.println(" -s  specify the schema class corresponding to the table");
    System.out.println("     for example: com.picc.piccall.schema.PrpTmainSchema");
    System.out.println("");

    System.out.println(" -db specify the DB class corresponding to the table");
    System.out.println("     for example: com.picc.piccall.dbsvr.tb.DBPrpTmain");
    System.out.println("");

    System.out.println(" -sp specify the schema class package");
    System.out.println("     for example: com.picc.piccall.schema");
    System.out.println("");

    System.out.println(" -dbp specify the DB class package");
    System.out.println("      for example: com.picc.piccall.dbsvr.tb");
    System.out.println("");

    System.out.println(" -fc specified class whether or not be forced create");
    System.out.println("     as defaults the class is forced to create");
    System.out.println("");
  }

  /**
   * Parses the options, checks the required ones, prepares the output directory, reads the model,
   * fills in default packages, then generates one class or all of them.
   */
  public static void main(String[] args) {
    String pdmFileName = null;
    String pakageName = null;
    String tableName = null;
    String shortTableName = null;
    String schemaClass = null;
    String dbClass = null;
    String schemaPackage = null;
    String dbPackage = null;
    String outputDir = null;
    boolean bForceCreate = true;
    boolean bAllTable = false;
    String tempprefix = null;
    int index = 0;

    for (index = 0; index < args.length; index++) {
      // Every option needs a value after it. An unknown option, or a known one given as the last
      // argument, prints usage and exits with status 0.
      if (args[index].equals("-f") && index + 1 < args.length) {
        pdmFileName = args[++index];
      } else if (args[index].equals("-p") && index + 1 < args.length) {
        pakageName = args[++index];
      } else if (args[index].equals("-t") && index + 1 < args.length) {
        tableName = args[++index];
      } else if (args[index].equals("-s") && index + 1 < args.length) {
        schemaClass = args[++index];
      } else if (args[index].equals("-db") && index + 1 < args.length) {
        dbClass = args[++index];
      } else if (args[index].equals("-sp") && index + 1 < args.length) {
        schemaPackage = args[++index];
      } else if (args[index].equals("-dbp") && index + 1 < args.length) {
        dbPackage = args[++index];
      } else if (args[index].equals("-fc") && index + 1 < args.length) {
        // Only the exact value "N", after trimming, turns off forced creation. Any other value
        // leaves it on.
        if (args[++index].trim().equals("N")) bForceCreate = false;
      } else {
        printUsage();
        System.out.println("----------------------------------------------------------------------");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("----------------------------------------------------------------------");
        System.exit(0);
      }
    }

    if (pdmFileName == null || pakageName == null) {
      printUsage();
      System.out.println("----------------------------------------------------------------------");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("----------------------------------------------------------------------");
      System.exit(0);
    }

    // Without -t, every table code in the file is generated. With -t, a schema class must also be
    // given.
    if (tableName == null) {
      bAllTable = true;
    } else if (schemaClass == null) {
      printUsage();
      System.out.println("----------------------------------------------------------------------");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("----------------------------------------------------------------------");
      System.exit(0);
    }

    if (outputDir == null) {
      // No option sets outputDir, so output always goes under the current working directory.
      outputDir = System.getProperty("user.dir");
    }

    // The package becomes a directory path, e.g. package "a.b.bl" gives <working dir>/a/b/bl.
    String tempoutputDir = outputDir + File.separator + pakageName.replace('.',File.separatorChar);

    // The directory is created before the model is read, so it exists even when the run later
    // stops on a parse error.
    validateDir(tempoutputDir);

    BLGenerator_wtc BLGen = new BLGenerator_wtc();
    BLGen.getMeta(pdmFileName);

    if (schemaPackage == null) {
      // Replaces the last package segment: "a.b.bl" gives "a.b.schema". A package with no dot
      // gives just "schema", because lastIndexOf returns -1 and the substring is then empty.
      schemaPackage = pakageName.substring(0,pakageName.lastIndexOf(".")+1)+"schema";
    }
    if (dbPackage == null) {
      // Same derivation as the schema package, so "a.b.bl" gives "a.b.dbsvr".
      dbPackage = pakageName.substring(0,pakageName.lastIndexOf(".")+1)+"dbsvr";
    }
    if (bAllTable) {

      Vector vecName = BLGen.getTable();
      String strTableCode = "";
      String strSchemaClass = "";
      String strDBClass         = "";
      String blName = "";

      for (index = 0; index < vecName.size(); index++) {
        strTableCode  = (String)vecName.get(index);
        // Names are derived from the table code. Table PrpTmain gives BLPrpTmain, PrpTmainSchema
        // and DBPrpTmain, all without dots, so the default or -sp/-dbp packages are used for their
        // imports.
        blName    = "BL" + strTableCode;
        strSchemaClass = strTableCode + "Schema";
        strDBClass     = "DB" + strTableCode;

        // Each call catches its own errors, so one failing table does not stop the remaining ones.
        BLGen.Create(strTableCode ,pakageName,schemaPackage,strSchemaClass,dbPackage,strDBClass,blName ,tempoutputDir,bForceCreate);
      }
    } else {
      // The DB class defaults to "DB" plus the table name, and the generated class is always named
      // "BL" plus the table name.
      BLGen.Create(tableName,pakageName,schemaPackage,schemaClass,dbPackage,dbClass == null ? "DB"+tableName : dbClass,"BL"+tableName,tempoutputDir,bForceCreate);
    }

    // Printed after generation whatever the individual Create calls reported.
    System.out.println("----------------------------------------------------------------------");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("Don't forget the views!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    System.out.println("----------------------------------------------------------------------");
  }
}
