package com.sylarix.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: PdmGenerator</p>
 * <p>Description: Pdm文件转换，只适用Power Designer的pdm文件</p>
 */
public class PdmGenerator {
  private String fromPdmFile = "";
  private String toPdmFile = "";
  private String wordFile = "";
  private String logFile = "ConvertPdm.log";
  //存放定义词根的数组
  private Object[] arrWord;

  /**
   *
   * @param fromPdmFile String
   * @param toPdmFile String
   * @param wordFile String
   * @throws Exception
   */
  public PdmGenerator(String fromPdmFile, String toPdmFile, String wordFile) throws Exception
  {

    this.fromPdmFile = fromPdmFile;
    this.wordFile = wordFile;
    this.toPdmFile = toPdmFile;

    //解析定义词根的xml文件,放到Object[] ，便于排序查找
    System.out.println("开始解析" + wordFile + "文件...");

    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.
                                               newInstance();
    //禁止加载外部实体
    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
    Document document = docBuilder.parse(new File(wordFile));
    document.normalize();
    NodeList nodeList = document.getFirstChild().getChildNodes();
    //解析出来的节点放进TreeSet
    TreeSet wordList = new TreeSet();

    //将解析xml文件中的词根节点放置于wordList
    for (int index = 0; index < nodeList.getLength(); index++) {
      if (nodeList.item(index).getNodeType() == Node.ELEMENT_NODE)
        wordList.add(nodeList.item(index).getNodeName());
    }
    //放在对象数组中，便于排序和查找
    arrWord = wordList.toArray();
  }

  /**
   * 转换pdm文件的主程序
   * @throws Exception
   */
  public void convert() throws Exception {
    int i = 0;
    int j = 0;
    int k = 0;
    //Pdm 文本标签
    String oTable = "o:Table";
    String aCode = "a:Code";
    String cColumns = "c:Columns";
    String oColumn = "o:Column";

    System.out.println("开始解析" + fromPdmFile + "文件...");

    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.
        newInstance();
    //禁止加载外部实体
    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
    Document document = docBuilder.parse(new File(fromPdmFile));
    document.normalize();

    //查找所有 o:Table 节点
    NodeList oTableList = document.getElementsByTagName(oTable);
    NodeList oTableChildList = null;
    Node oTableChild = null;
    NodeList oColumnList = null;
    Node aCodeNode = null;

    PrintWriter log = new PrintWriter(new FileOutputStream(logFile, true));
    log.println("=== Convert " + fromPdmFile + " to " + toPdmFile + " ===");

    System.out.println("开始转换...");
    for(i = 0; i < oTableList.getLength(); i++) {
      oTableChildList = oTableList.item(i).getChildNodes();
      for(j =0; j < oTableChildList.getLength(); j++) {
        oTableChild = oTableChildList.item(j);
        if (oTableChild.getNodeName().equals(aCode)) {
          if(!updateValue(oTableChild)) {
            log.println(oTableChild.getFirstChild().getNodeValue());
          }
        }
        else if (oTableChild.getNodeName().equals(cColumns)) {
          //找到 oColumn 节点
          oColumnList = ((Element)oTableChild).getElementsByTagName(oColumn);
          for (k = 0; k < oColumnList.getLength(); k++) {
            aCodeNode = ((Element)oColumnList.item(k)).getElementsByTagName(aCode).item(0);
            if (!updateValue(aCodeNode)) {
              log.println(aCodeNode.getFirstChild().getNodeValue());
            }
          }
        }
      }
    }

    System.out.println("开始写入" + toPdmFile + "文件...");
    outputDocument(document, toPdmFile);

    log.flush();
    log.close();
  }

  /**
   * 处理节点
   * @param node Node
   * @return boolean
   */
  private boolean updateValue(Node node) {
    int index = 0;
    String codeValue = "";

    for(index = 0; index <arrWord.length; index++) {
      codeValue = (String)arrWord[index];
      if (node.getFirstChild().getNodeValue().equalsIgnoreCase(codeValue)) {
        node.getFirstChild().setNodeValue(codeValue);
        return true;
      }
    }
    return false;
  }

  /**
   * 成功转换后，把document生成str文件
   * @param document Document
   * @param strFile String
   * @throws Exception
   */
  public void outputDocument(Document document, String strFile) throws
      Exception {
    DOMSource domSource = new DOMSource(document);
    StreamResult streamResult = new StreamResult(new File(strFile));
    TransformerFactory tf = TransformerFactory.newInstance();
    Transformer former = tf.newTransformer();
    former.transform(domSource, streamResult);
  }

  /**
   * 打印使用说明
   */
  private static void printUsage() {
    System.out.println("Usage: java com.sylarix.tools.PdmGenerator fromPdmFile toPdmFile wordrootFile");
    System.out.println("    fromPdmFile   需要转换的pdm文件");
    System.out.println("    toPdmFile     生成的pdm文件");
    System.out.println("    wordrootFile  定义词根的xml文件");
  }

  /**
   *
   * @param args String[]
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {
    if (args.length != 3) {
      printUsage();
      return;
    }
    long s = new Date().getTime();
    PdmGenerator pdmGenerator = new PdmGenerator(args[0], args[1], args[2]);
    pdmGenerator.convert();
    long e = new Date().getTime();
    System.out.print("总共时间：" + e + " - " + s + " = ");
    System.out.println((e - s) + " ms");
  }
}
