/*
 * Reads a .pdm XML data model and writes one Java class per table, which extends a schema class
 * and forwards insert, delete, update, getInfo and getCount to a remote Service found through
 * JNDI. main parses the options and calls getMeta once, which fills parallel Vectors with table
 * names, key column references and column codes and types. It then calls Create for the named
 * table or for every table in vecTable. Create depends on getMeta having run: it checks the table
 * name against vecTable, and it builds the key parameter text through getParameter from the same
 * Vectors. Each generated class is assembled as one string, ended with any text returned by
 * UserCoding, and written under the working directory at the package's path.
 */
package com.sylarix.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance holds the metadata of a single .pdm file; main fills it with getMeta and then
 * reuses it for every Create call, so the Vectors below are shared state across all generated
 * tables.
 */
public class DBGenerator_wtc
{
  /**
   * vecTableRef and vecKeyRef are parallel: getMeta adds to both together, one pair per key
   * column, so entry i says that table vecTableRef[i] has a key column whose Ref id is
   * vecKeyRef[i].
   */
  private Vector     vecTableRef   = new Vector();
  private Vector     vecKeyRef     = new Vector();
  /**
   * vecTableCol, vecCode, vecType and vecKeyID are parallel per-column lists appended together in
   * getMeta: the owning table name, the column code, the Java type chosen for it ("int", "double"
   * or "String") and the column Id.
   */
  private Vector     vecTableCol   = new Vector();
  private Vector     vecCode       = new Vector();
  private Vector     vecType       = new Vector();
  private Vector     vecKeyID      = new Vector();
  /**
   * Replaced by a new Vector on every getParameter call; holds the code and type of each key
   * column of the table last asked for, in the order the keys were read.
   */
  private Vector     vecKeyCode    = new Vector();
  private Vector     vecKeyType    = new Vector();
  /**
   * Table codes in document order, one entry per a:Code met directly under an o:Table; Create
   * looks up its table name here with an exact, case-sensitive match.
   */
  private Vector     vecTable      = new Vector();
  /**
   * Every generated line ends with the platform line separator, so the output uses the host's line
   * endings.
   */
  private String     LINE          = System.getProperty("line.separator"); 

  /**
   * Writes the DB class for tabName into packageName as className, extending
   * schemaPackage.schemaClass; bCreate is passed to UserCoding to decide whether an existing file
   * is regenerated. getMeta must have run first, or no table is found and only a message is
   * printed.
   */
  public void Create ( String tabName, String packageName, String className, String schemaPackage, String schemaClass, boolean bCreate)
  {
      String strDoc = "";
      String strSchemaName = "";
      String strParaFun = "";
      String strParaSer = "";
      boolean bFind = false;
      String    strPrefix = "";
      
      try{
          // Linear scan of vecTable; the table must match exactly, so "orders" does not find
          // "ORDERS".
          for(int j = 0;j<vecTable.size();j++)
          {
              if (    ((String)vecTable.get(j)).equals(tabName))
              {
                  bFind = true;
                  break;
              }
          }
          //表在.pdm文件中不存在，所以退出并打印消息
          if (bFind==false)
          {
              // Returns without touching the file system when the table is not in the model.
              System.out.println("Table "+tabName +" doesn't exist");
              return ;
          }
        
          // Lowercases the first two characters of className; for example "DBOrder" gives
          // "dbOrder". A className shorter than two characters makes substring throw, and the
          // catch at the end prints the trace.
          strSchemaName = className.substring(0,2).toLowerCase()+ className.substring(2);
          //得到生成实体类的文件
          String filename = System.getProperty("user.dir") + File.separator + packageName.replace('.',File.separatorChar) + File.separator + className + ".java";
          // The target path is the working directory plus the package as folders; for example
          // package "a.b.db" and class "DBOrder" give <user.dir>/a/b/db/DBOrder.java. Any missing
          // folders are created first.
          validateDir(System.getProperty("user.dir") + File.separator + packageName.replace('.',File.separatorChar));
          // When agreeCreate returns false, the method prints Skip and returns before the file is
          // opened. Whatever getUserSourceCode returns is taken before the FileWriter below opens
          // filename, and that FileWriter truncates any existing file at that path.
          UserCoding userCoding = new UserCoding();
          //判断是否要进行生成
          if(userCoding.agreeCreate(filename, bCreate)==false)
          {
              System.out.println(filename+"-------------Skip");
              return;
          }
          //得到原始文件中的用户手动添加的逻辑代码
          String m_sUserSourceCode = userCoding.getUserSourceCode();    
          //准备好输出文件的流
          PrintWriter out = new PrintWriter(new FileWriter(new File(filename)),true);
          // For key columns ID (int) and SEQ (int), strParaFun is "int iID,int iSEQ" and
          // strParaSer is "iID + SysConst.getProperty(...)" followed by a line break and " + iSEQ
          // + SysConst.getProperty(...)". When the table has no key columns, both are empty.
          strParaFun = getParameter(tabName, "function");
          strParaSer = getParameter(tabName, "service");
          //生成的文件的头部注释
          strDoc  = strPrefix + "/******************************************************************************" + LINE;
          strDoc  = strDoc + "* DESC       : 定义" + tabName + "的DB类" + LINE;
          strDoc  = strDoc + "* AUTHOR     ：DBGenerator_wtc" + LINE;
          strDoc  = strDoc + "* CREATEDATE : " + getDate() + LINE;
          strDoc  = strDoc + "* MODIFYLIST ：Name       Date            Reason/Contents" + LINE;
          strDoc  = strDoc + "*          --------------------------------------------------------------------" + LINE;
          strDoc  = strDoc + "*" + LINE;
          strDoc  = strDoc + "******************************************************************************/" + LINE + LINE;
        
          strDoc  = strDoc + LINE;
          //生成包名称
          strDoc  = strDoc + "package " + packageName.trim() + ";" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成需要引用的类
          strDoc  = strDoc + "import javax.naming.Context;" + LINE;
          strDoc  = strDoc + "import javax.naming.InitialContext;" + LINE;
          strDoc  = strDoc + "import com.sylarix.utility.error.UserException;" + LINE;
          strDoc  = strDoc + "import com.sylarix.utility.SysConst;" + LINE;
          strDoc  = strDoc + "import com.sylarix.utility.string.ChgData;" + LINE;
          strDoc  = strDoc + "import com.sylarix.smc.wtc.Service;" + LINE;
          strDoc  = strDoc + "import com.sylarix.smc.wtc.ServiceHome;" + LINE;
          strDoc  = strDoc + "import " + schemaPackage + "." + schemaClass.trim() + ";"+LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //注释
          strDoc  = strDoc + "/** " + LINE;
          strDoc  = strDoc + " *" + tabName.trim() + "表的DB层对象类" + LINE;
          strDoc  = strDoc + " */" + LINE;

          //生成类的抬头
          strDoc  = strDoc + "public class " + className.trim() + " extends " + schemaClass.trim() + LINE;
          strDoc  = strDoc + "{" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成构造函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *构造方法" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          strDoc  = strDoc + "  public " + className.trim() + "()" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成insert函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：将一条记录插入到" + tabName.trim() + "表中" + LINE;
          strDoc  = strDoc + "   *@param   无" + LINE;
          strDoc  = strDoc + "   *@return  无" + LINE;
          strDoc  = strDoc + "   *@throws  UserException,Exception" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // Each service-backed method is built the same way: an InitialContext lookup of
          // "ServiceHome", create(), then request with the operation name "pub_" + className +
          // suffix. For class DBOrder, insert sends "pub_DBOrder_Insert" together with
          // this.encode().
          strDoc  = strDoc + "  public void insert() throws UserException,Exception" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "    Context context = new InitialContext();" + LINE;
          strDoc  = strDoc + "    ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");" + LINE;
          strDoc  = strDoc + "    Service service     = serviceHome.create();" + LINE;
          strDoc  = strDoc + "    String  strResponse = \"\"; //调用服务得到的返回消息串" + LINE;
          strDoc  = strDoc + "    strResponse = service.request(\"pub_" + className.trim() + "_Insert\"," + LINE;
          strDoc  = strDoc + "                                    this.encode());" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成delete函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：根据主键将一条记录从" + tabName.trim() + "表中删除" + LINE;
          strDoc  = strDoc + "   *@param " + strParaFun.trim() + LINE;
          strDoc  = strDoc + "   *@return  无" + LINE;
          strDoc  = strDoc + "   *@throws  UserException,Exception" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // delete takes the typed key parameters from strParaFun and sends the delimiter-joined
          // strParaSer expression as the request body.
          strDoc  = strDoc + "  public void delete(" + strParaFun.trim() + ") throws UserException,Exception" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "    Context context = new InitialContext();" + LINE;
          strDoc  = strDoc + "    ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");" + LINE;
          strDoc  = strDoc + "    Service service     = serviceHome.create();" + LINE;
          strDoc  = strDoc + "    String  strResponse = \"\"; //调用服务得到的返回消息串" + LINE;
          strDoc  = strDoc + "    strResponse = service.request(\"pub_" + className.trim() + "_Delete\"," + LINE;
          strDoc  = strDoc + "                                    " + strParaSer + ");" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成update函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：用对象中当前的属性更新" + tabName.trim() + "表中相应记录的内容" + LINE;
          strDoc  = strDoc + "   *@param " + strParaFun.trim() + LINE;
          strDoc  = strDoc + "   *@return  无" + LINE;
          strDoc  = strDoc + "   *@throws  UserException,Exception" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // update takes no parameters and sends encode() of the object's current state, so the
          // caller sets the fields before calling it.
          strDoc  = strDoc + "  public void update() throws UserException,Exception" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "    Context context = new InitialContext();" + LINE;
          strDoc  = strDoc + "    ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");" + LINE;
          strDoc  = strDoc + "    Service service     = serviceHome.create();" + LINE;
          strDoc  = strDoc + "    String  strResponse = \"\"; //调用服务得到的返回消息串" + LINE;
          strDoc  = strDoc + "    strResponse = service.request(\"pub_" + className.trim() + "_Update\"," + LINE;
          strDoc  = strDoc + "                                    this.encode());" + LINE;
          strDoc  = strDoc + "    }  " + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成getInfo函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：根据主键查询出一条" + tabName.trim() + "表的记录" + LINE;
          strDoc  = strDoc + "   *@param " + strParaFun.trim() + LINE;
          strDoc  = strDoc + "   *@return  无" + LINE;
          strDoc  = strDoc + "   *@throws  UserException,Exception" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // getInfo sends the key values just as delete does, then checks the response before it
          // loads the object from it.
          strDoc  = strDoc + "  public void getInfo(" + strParaFun + ") throws UserException,Exception" + "" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "    Context context = new InitialContext();" + LINE;
          strDoc  = strDoc + "    ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");" + LINE;
          strDoc  = strDoc + "    Service service     = serviceHome.create();" + LINE;
          strDoc  = strDoc + "    String  strResponse = \"\"; //调用服务得到的返回消息串" + LINE;
          strDoc  = strDoc + "    strResponse = service.request(\"pub_" + className.trim() + "_GetInfo\"," + LINE;
          strDoc  = strDoc + "                                    " + strParaSer + ");" + LINE;
          strDoc  = strDoc + "    " + LINE;
          // Inside the generated getInfo, the text after the last PACKAGE_DATA_DELIMITER is the
          // service return code. With no delimiter, it throws. The code is passed through
          // ChgData.chgStrZero before parseInt. A code equal to the NOTFOUND property throws. Any
          // other code lets decode read the whole response.
          strDoc  = strDoc + "    int intPos = strResponse.lastIndexOf(SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\"));" + LINE;
          strDoc  = strDoc + "    if (intPos == -1)" + LINE;
          strDoc  = strDoc + "    {" + LINE;
          strDoc  = strDoc + "      throw new UserException(-98,-1,\"" + className + ".getInfo()\");" + LINE;
          strDoc  = strDoc + "    }" + LINE;
          strDoc  = strDoc + "    int intServiceReturn = Integer.parseInt(ChgData.chgStrZero(strResponse.substring(intPos+1)));" + LINE;
          strDoc  = strDoc + "    if (intServiceReturn == Integer.parseInt(SysConst.getProperty(\"NOTFOUND\")))" + LINE;
          strDoc  = strDoc + "    {" + LINE;
          strDoc  = strDoc + "      throw new UserException(-98,-1013,\"" + className + ".getInfo()\");" + LINE;
          strDoc  = strDoc + "    }" + LINE;
          strDoc  = strDoc + "      this.decode(strResponse);  " + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成open函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：打开模糊查询的游标" + LINE;
          strDoc  = strDoc + "   *@param  iSqlText：SQL语句" + LINE;
          strDoc  = strDoc + "   *@return 无" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // open, fetch and close are written with empty bodies, so calling them in the generated
          // class does nothing.
          strDoc  = strDoc + "  public void open(String iSqlText)" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成fetch函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：根据游标提取一条记录" + LINE;
          strDoc  = strDoc + "   *@param  iIndex：游标指针" + LINE;
          strDoc  = strDoc + "   *@return 无" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          strDoc  = strDoc + "  public void fetch(int iIndex)" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成close函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：关闭模糊查询的游标" + LINE;
          strDoc  = strDoc + "   *@param  无" + LINE;
          strDoc  = strDoc + "   *@return 无" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          strDoc  = strDoc + "  public void close()" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成getCount函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *STUB-ONLY：查询满足模糊查询条件的记录数" + LINE;
          strDoc  = strDoc + "   *@param  iWherePart WHERE条件" + LINE;
          strDoc  = strDoc + "   *@return 记录数" + LINE;
          strDoc  = strDoc + "   *@throws UserException,Exception" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // getCount sends the WHERE text as given and parses the text before the first delimiter,
          // trimmed, as the count; a response of " 42 " followed by the delimiter yields 42.
          strDoc  = strDoc + "  public int getCount(String iWherePart) throws UserException,Exception" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "    Context context = new InitialContext();" + LINE;
          strDoc  = strDoc + "    ServiceHome serviceHome = (ServiceHome)context.lookup(\"ServiceHome\");" + LINE;
          strDoc  = strDoc + "    Service service     = serviceHome.create();" + LINE;
          strDoc  = strDoc + "    String  strResponse = \"\"; //调用服务得到的返回消息串" + LINE;
          strDoc  = strDoc + "    strResponse = service.request(\"pub_" + className.trim() + "_GetCount\"," + LINE;
          strDoc  = strDoc + "                                  iWherePart);" + LINE;
          strDoc  = strDoc + "    return Integer.parseInt(strResponse.substring(0,strResponse.indexOf(SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\"))).trim());" + LINE;
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          strDoc  = strDoc + LINE;
          //生成main函数体
          strDoc  = strDoc + "  /** " + LINE;
          strDoc  = strDoc + "   *主函数" + LINE;
          strDoc  = strDoc + "   */" + LINE;
          // The generated main holds only a placeholder comment.
          strDoc  = strDoc + "  public static void main(String[] args)" + LINE;
          strDoc  = strDoc + "  {" + LINE;
          strDoc  = strDoc + "    //add test code" + LINE;
            
          strDoc  = strDoc + "  }" + LINE;
          strDoc  = strDoc + LINE;
          // The recovered user text goes just before the final brace, so it ends up inside the
          // generated class body.
          strDoc  = strDoc + m_sUserSourceCode;
          strDoc  = strDoc + "}" + LINE;

          //把生成的代码进行输出
          out.println(strDoc);
          out.close();
            
          String dirName = filename.trim();
          System.out.println("Create file " + dirName + " success!");
        
          }
          catch(Exception e)
          {
            // Any failure while generating (substring, IO, a service lookup string) is only
            // printed, so main goes on to the next table.
            e.printStackTrace();
          }
          
      }
//得到当前的系统日期
  private String getDate() {
		// Builds the date as year-month-day with two-digit month and day; Calendar.MONTH counts
		// from zero, so index 2 becomes 3 and is written "-03", while day 15 stays "-15".
		String strDate = "";
		Calendar cn = Calendar.getInstance();
		int iYear = cn.get(Calendar.YEAR);
		int iMon = cn.get(Calendar.MONTH) + 1;
		int iDay = cn.get(Calendar.DATE);

		strDate = "" + iYear;
        if (iMon < 10)
        {
            strDate = strDate + "-0" + iMon;
        }
        else
        {
            strDate = strDate + "-" + iMon;
        }

        if (iDay < 10)
        {
            strDate = strDate + "-0" + iDay;
        }
        else
        {
            strDate = strDate + "-" + iDay;
        }

        return strDate;
	}
	 /**
   * 读取pdm文件中的表名、主键和字段信息
   * @param strFileName pdm文件名
   */
    private void getMeta(String strFileName) {
           // Fills the shared Vectors from the .pdm file in one pass over its o:Table elements;
           // any exception prints its trace and ends the program with status 1.
           try {
            
               // Tag names of the model XML: a table is an o:Table whose direct a:Code child is
               // its name, its key columns are o:Column Ref entries under
               // c:Keys/o:Key/c:Key.Columns, and its columns are o:Column entries under c:Columns.
               String strSymbol = "o:TableSymbol";
               String strObject = "c:Object";
               String strTable = "o:Table";
               String strCode = "a:Code";
               String strDataType = "a:DataType";

            String strKey = "c:Keys";
            String strOneKey = "o:Key";
            String strKeyColumn = "c:Key.Columns";
            String strOneColumn = "o:Column";

            String strColumn = "c:Columns";

            String strTableName = "";
            String strId = "";
            String strKeyCode = "";
            String strCodeType = "";
            String strCode1 = "";

            NodeList tableList;
            Node oneTable;
            Node col;
            Hashtable columnsById = new Hashtable();
            String dataType;

				System.out.println("准备解析文件" + strFileName + ".......");
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// These three features stop the parser from resolving external general and
				// parameter entities and from loading an external DTD, so parsing reads only the
				// given file.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document document = factory.newDocumentBuilder().parse(new File(strFileName));

                // normalize merges adjacent text nodes, so getFirstChild on an a:Code or
                // a:DataType element returns the whole value.
                document.normalize();

                //按Id登记所有字段，供只有Ref引用的字段查找
                NodeList refColumns = document.getElementsByTagName(strOneColumn);
                // Registers every o:Column in the whole document that has an Id attribute, keyed
                // by the trimmed Id; a later column with the same Id replaces the earlier entry in
                // the Hashtable.
                for (int i = 0; i < refColumns.getLength(); i ++)
                    if ( refColumns.item(i).getAttributes().getNamedItem("Id")!=null)
                    columnsById.put(refColumns.item(i).getAttributes().getNamedItem("Id").getNodeValue().trim(), refColumns.item(i).getChildNodes());

                //获取表节点
                tableList = document.getElementsByTagName(strTable);

                // Tables are processed in document order, and vecTable keeps that order for main's
                // loop over all tables.
                for (int i = 0; i < tableList.getLength(); i++)
                    if ( tableList.item(i).getNodeType() == Node.ELEMENT_NODE )
                    {

                    oneTable = (Node)tableList.item(i);

                            // Only direct children of the o:Table are read, in order, and keys and
                            // columns are stored under the current strTableName. So a:Code must
                            // come before c:Keys and c:Columns, or they are filed under the
                            // previous table's name (or "" for the first table).
                            for (int j = 0; j < oneTable.getChildNodes().getLength(); j++)
                        {
                            if (  oneTable.getChildNodes().item(j).getNodeType() == Node.ELEMENT_NODE )
                            {
                                 //获取表名
                                if (oneTable.getChildNodes().item(j).getNodeName().equalsIgnoreCase(strCode))
                                {
                                        // The table name is the first text child of a:Code, not
                                        // trimmed; an empty a:Code has no child, and the resulting
                                        // exception exits the program.
                                        strTableName = (oneTable.getChildNodes().item(j).getFirstChild().getNodeValue());
                                            vecTable.add(strTableName);
                                }
                                else if (oneTable.getChildNodes().item(j).getNodeName().equalsIgnoreCase(strKey))
                                {
                                        col = (Node)oneTable.getChildNodes().item(j);

                                        // Walks c:Keys → o:Key → c:Key.Columns → o:Column,
                                        // skipping text nodes at each level; a table with several
                                        // keys contributes the columns of each key in turn.
                                        for (int k = 0; k < col.getChildNodes().getLength(); k++)
                                        {
                                                if (col.getChildNodes().item(k).getNodeType() == Node.ELEMENT_NODE)
                                                {
                                                        if (col.getChildNodes().item(k).getNodeName().equalsIgnoreCase(strOneKey))
                                                        {

                                                                Node oneKey = (Node)col.getChildNodes().item(k);

                                                                for (int v = 0; v < oneKey.getChildNodes().getLength(); v++)
                                                                {
                                          if (oneKey.getChildNodes().item(v).getNodeType() == Node.ELEMENT_NODE)
                                                                        {
                                            if (oneKey.getChildNodes().item(v).getNodeName().equalsIgnoreCase(strKeyColumn))
                                                                            {

                                                                                Node keyColumns = (Node)oneKey.getChildNodes().item(v);

                                                                                for (int w = 0; w < keyColumns.getChildNodes().getLength(); w++)
                                                                                {

                                                    if (keyColumns.getChildNodes().item(w).getNodeType() == Node.ELEMENT_NODE)
                                                                                    {

                                                        if (keyColumns.getChildNodes().item(w).getNodeName().equalsIgnoreCase(strOneColumn))
                                                                                        {

                                                            // Key columns carry only a Ref attribute that points
                                                            // at a column Id; an o:Column here without Ref makes
                                                            // getNamedItem return null and the parse exits.
                                                            String colID = keyColumns.getChildNodes().item(w).getAttributes().getNamedItem("Ref").getNodeValue().trim();

                                              // Table name and Ref are appended together, so
                                              // vecTableRef and vecKeyRef stay the same length.
                                              vecTableRef.add(strTableName);
                                              vecKeyRef.add(colID);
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
                                  else if (oneTable.getChildNodes().item(j).getNodeName().equalsIgnoreCase(strColumn))
                                  {
                                        col = (Node)oneTable.getChildNodes().item(j);

                                        for (int k = 0; k < col.getChildNodes().getLength(); k++)
                                        {
                                                if (col.getChildNodes().item(k).getNodeType() == Node.ELEMENT_NODE)
                                                {
                                                        if (col.getChildNodes().item(k).getNodeName().equalsIgnoreCase(strOneColumn))
                                                        {

                                                                Node oneColumn = (Node)col.getChildNodes().item(k);
                                                                //没有类型或代码的字段不沿用上一字段的值
                                                                strCode1 = "";
                                                                strCodeType = "String";
                                                                //字段只有Ref引用时，取登记的字段内容
                                                                if (((Element)col.getChildNodes().item(k))
                                                                        .getElementsByTagName(strCode).item(0) == null)
                                                                {
                                                                        String ref = oneColumn.getAttributes().getNamedItem("Ref").getNodeValue().trim();
                                                                        oneColumn = (Node)columnsById.get(ref);
                                                                }

                                                                for (int v = 0; v < oneColumn.getChildNodes().getLength(); v++)
                                                                {
                                                                        if (oneColumn.getChildNodes().item(v).getNodeType() == Node.ELEMENT_NODE)
                                                                        {

                                                                                // The column Id is what getParameter later compares
                                                                                // with a key's Ref to find the key's code and type.
                                                                                strId = oneColumn.getAttributes().getNamedItem("Id").getNodeValue().trim();

                                            if (oneColumn.getChildNodes().item(v).getNodeName().equalsIgnoreCase(strCode))
                                                                                {
                                                                                        strCode1 = oneColumn.getChildNodes().item(v).getFirstChild().getNodeValue();
                                                                                }
                                                                                else if (oneColumn.getChildNodes().item(v).getNodeName().equalsIgnoreCase(strDataType))
                                                                                {
                                                                                        dataType = oneColumn.getChildNodes().item(v).getFirstChild().getNodeValue();

                                                                                        // Type mapping by prefix, case-insensitive:
                                                                                        // "integer" and "int" give int, "smallint" (which
                                                                                        // does not start with "int") gives int,
                                                                                        // "decimal(12,2)" gives double, and anything else,
                                                                                        // such as "varchar(20)", gives String.
                                                                                        if (dataType.toLowerCase().startsWith("int"))
                                                                                                strCodeType = "int";
                                                                                        else if (dataType.toLowerCase().startsWith("smallint"))
                                                                                                strCodeType = "int";
                                                                                        else if (dataType.toLowerCase().startsWith("decimal"))
                                                                                                strCodeType = "double";
                                                                                        else
                                                                                                strCodeType = "String";
                                                                                }
                                                                        }
                                                                }
                                // Exactly one entry per column goes into each of the four parallel
                                // Vectors, keeping them aligned by index for getParameter.
                                vecTableCol.add(strTableName);
                                  vecKeyID.add(strId);
                                  vecCode.add(strCode1);
                                  vecType.add(strCodeType);
                                                       
                                                        }
                                                }
                                        }
                                  }

                            }
                        }
                    }
            }
            catch (Exception e)
            {
              // Exiting here means Create never runs on metadata that was only partly read.
              e.printStackTrace();
              System.exit(1);
            }
   }
    
   /**
    * Returns the field itself, so anything the caller changes in it also changes the table list
    * that Create checks.
    */
   public Vector getTable ()
   {
       return vecTable;
   }
   //根据tabName,type得到相应的主键入参信息
   private String getParameter(String tabName, String type) {
       String strTableRef = "";
       String strKeyRef = "";
       String strCode = "";
       String strType = "";
       String strParameter = "";
       int i = 0;
       // Fresh Vectors on each call keep one table's key columns from carrying over into the next
       // table's parameters.
       vecKeyCode = new Vector();
       vecKeyType = new Vector();
       // Output follows key order, not column order; table names are compared after trimming, so
       // stray whitespace in the model does not break the match.
       for(i = 0;i<vecTableRef.size();i++)
       {
           strTableRef = (String)vecTableRef.get(i);
           strKeyRef = (String)vecKeyRef.get(i);
           for(int j =0;j<vecTableCol.size();j++)
           {
               String strTableCol = (String)vecTableCol.get(j);
               String strKeyID = (String)vecKeyID.get(j);
               if(strTableRef.trim().equals(strTableCol.trim())==true && strTableRef.trim().equals(tabName.trim())==true && strKeyRef.trim().equals(strKeyID.trim())==true)
               {
                   strCode = (String)vecCode.get(j);
                   strType =(String)vecType.get(j);
                   vecKeyCode.add(strCode);
                   vecKeyType.add(strType);
               }
           }
       }
       if(type.equals("function"))
           {
           strParameter = "";
           for(i = 0;i<vecKeyCode.size();i++)
           {
               strCode = (String)vecKeyCode.get(i);
               strType = (String)vecKeyType.get(i);
               // The first entry is written without a leading comma; every later entry is prefixed
               // with ",".
               if(strParameter.trim().equals(""))
                   strParameter = strType.trim() + " i" + strCode.trim();
               else
                   strParameter = strParameter + "," + strType.trim() + " i" + strCode.trim();
           }
    	}
       else if(type.equals("service"))
       {
          	strParameter = ""; 
          	    for(i = 0;i<vecKeyCode.size();i++)
              {
                  strCode = (String)vecKeyCode.get(i);
                  if(strParameter.trim().equals(""))
                      strParameter = "i" + strCode.trim() + " + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")";
                  else
                     strParameter = strParameter + LINE + " + " + "i" + strCode.trim() + " + SysConst.getProperty(\"PACKAGE_DATA_DELIMITER\")";
              }
    		
    	} 
       else if(type.equals("main"))
       {
    	  
    	  strParameter = "";
        	for(i = 0;i<vecKeyCode.size();i++)
            {
                strCode = (String)vecKeyCode.get(i);
                strType = (String)vecKeyType.get(i);
                if(strParameter.trim().equals(""))
                    strParameter = "v" + strCode.trim();
                else
                   strParameter = strParameter + ",v" + strCode.trim();
            }
    		
    	}
       return strParameter;
   }
    
	/**
	 * 判断存放源文件的pack是否存在 如果没有，则生成
	 * @param path
	 */
    private static void validateDir(String path) 
	{
  		// Creates the folder path one level at a time; for "/w/src/a" it checks "/w/", then
  		// "/w/src/", then "/w/src/a/", and calls mkdir on each one that does not exist.
  		StringTokenizer token = new java.util.StringTokenizer(path, File.separator);
  		//绝对路径保留开头的分隔符
  		String dir = path.startsWith(File.separator) ? File.separator : "";
  		File file = null;
  		while(token.hasMoreTokens()) 
  		{
   			dir = dir + token.nextToken() + File.separator;
   			file = new File(dir);
   			if(!file.exists()) 
    			file.mkdir();
  		}
 	}
	/**
	 * Prints the command-line options with their descriptions; the padding string only indents the
	 * option lines.
	 */
	private static void printUsage() {
		String ls = "                                     ";
		System.out.print("Usage: ");
		System.out.println("java com.sylarix.tools.DBGenerator_wtc [-options]");
		System.out.print(ls);
		System.out.println("-f pdmFileName");
		System.out.print(ls);
		System.out.println("-p Package");
		System.out.print(ls);
		System.out.println("[-t TableName -s SchemaClass]");
		System.out.print(ls);
		System.out.println("[-sp SchemaPackage]");
		System.out.print(ls);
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
	 * Parses the options, reads the model once, then generates classes; every usage error prints
	 * the help text and the reminder banner and exits with status 0.
	 */
	public static void main(String[] args) {
		String pdmFile = null; // pdm文件名
		String packageName = null; // 包名
		String tableName = null; // 表名
		String schemaClass = null; // schema类名
		String schemaPackage = null;
		Vector vecTable = null;
		boolean bAllTables = true;
		boolean bCreate = true;
		for (int i = 0; i < args.length; i++) {
			// A flag takes the next argument only when one follows; a flag left as the last
			// argument, or any unknown argument, falls through to usage and exit. A repeated flag
			// keeps its last value.
			if (args[i].equals("-f") && i + 1 < args.length) {
				i++;
				pdmFile = args[i];

			} else if (args[i].equals("-p") && i + 1 < args.length) {
				i++;
				packageName = args[i];

			} else if (args[i].equals("-t") && i + 1 < args.length) {
				i++;
				tableName = args[i];

			} else if (args[i].equals("-s") && i + 1 < args.length) {
				i++;
				schemaClass = args[i];

			} else if (args[i].equals("-sp") && i + 1 < args.length) {
				i++;
				schemaPackage = args[i];

			} else if (args[i].equals("-fc") && i + 1 < args.length) {
				i++;
				// Only "N" (after trim) turns off forced creation; "n" or any other value leaves
				// bCreate true.
				if (args[i].trim().equals("N"))
					bCreate = false;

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
                
		// The model file and the output package are the only required options.
		if (pdmFile == null || packageName == null) {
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
		if (tableName == null)
			bAllTables = true;
		else {
			bAllTables = false;
			// A single table needs its schema class named with -s; in all-tables mode the schema
			// class name is derived instead.
			if (schemaClass == null) {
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

		//取出pdm文件中需要的信息
		DBGenerator_wtc dbg = new DBGenerator_wtc();
		// Metadata is loaded before any Create call, because Create and getParameter read only
		// what getMeta stored.
		dbg.getMeta(pdmFile);
		if (schemaPackage == null) {
			// The default schema package replaces the last package segment with "schema":
			// "com.x.db" becomes "com.x.schema"; a package without a dot gives lastIndexOf -1, so
			// the result is just "schema".
			schemaPackage = packageName.substring(0,packageName.lastIndexOf(".") + 1) + "schema";
		}
		if (bAllTables) {
			vecTable = dbg.getTable();
			for (int n = 0; n < vecTable.size(); n++) {
				tableName = (String) vecTable.get(n);
				// Table ORDERS becomes class DBORDERS extending ORDERSSchema in the schema
				// package; a failure on one table is printed inside Create, and the loop
				// continues.
				dbg.Create(tableName, packageName, "DB" + tableName,schemaPackage, tableName + "Schema", bCreate);
			}
		} else
			dbg.Create(tableName, packageName, "DB" + tableName, schemaPackage,schemaClass, bCreate);

		// The reminder banner is printed once more after all generation has finished.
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
