/*
 * Command-line tool that rewrites table and column codes in a PDM XML file to match the spelling
 * of a word-root list. The constructor parses the word-root XML and keeps the sorted,
 * de-duplicated names of its root element's child elements. convert then parses the source PDM and
 * compares each o:Table's a:Code and each column's a:Code case-insensitively against those names.
 * It replaces matches with the list's spelling, appends unmatched codes to a log file, and writes
 * the modified DOM to the output path. main requires exactly three arguments and prints the
 * elapsed time.
 */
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

public class PdmGenerator {
	private String fromPdmFile = "";

	private String toPdmFile = "";

	private String wordFile = "";

	/**
	 * A relative path resolved against the working directory; convert opens it in append mode, so
	 * each run adds its own section to the file.
	 */
	private String logFile = "ConvertPdm.log";

	/**
	 * Holds the sorted word-root names set by the constructor; updateValue scans them in order, so
	 * the first case-insensitive match in sorted order wins.
	 */
	private Object[] arrWord;

	//
	// 构造函数c
	//
	public PdmGenerator(String fileName, String outputFileName, String wordFile)
			throws Exception {
		fromPdmFile = fileName;
		toPdmFile = outputFileName;
		this.wordFile = wordFile;

		System.out.println("开始解析" + wordFile + "文件...");
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// 禁止加载外部实体
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document document = docBuilder.parse(new File(wordFile));
		document.normalize();
		NodeList nodeList = document.getDocumentElement().getChildNodes();

		// The TreeSet drops duplicate names and sorts them; for example, children <UserName/>,
		// <ID/>, <UserName/> give [ID, UserName].
		TreeSet wordList = new TreeSet();
		for (int index = 0; index < nodeList.getLength(); index++) {
			// Only element children count: whitespace text nodes are skipped, and only the tag
			// names are used, not the elements' content or attributes.
			if (nodeList.item(index).getNodeType() == Node.ELEMENT_NODE) {
				wordList.add(nodeList.item(index).getNodeName());
			}
		}
		arrWord = wordList.toArray();
	} // c

	public void convert() throws Exception {
		int i = 0;
		int j = 0;
		int k = 0;

		String oTable = "o:Table";
		String aCode = "a:Code";
		String cColumns = "c:Columns";
		String oColumn = "o:Column";

		System.out.println("开始解析" + fromPdmFile + "文件...");
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// 禁止加载外部实体
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document document = docBuilder.parse(new File(fromPdmFile));
		document.normalize();

		// The parser is not namespace-aware, so these lookups match the literal prefixed names,
		// and the source must use exactly the o:, a: and c: prefixes.
		NodeList oTableList = document.getElementsByTagName(oTable);
		NodeList oTableChildList = null; // oTable子节点列表
		Node oTableChild = null;
		NodeList oColumnList = null; // oColumn节点列表
		Node aCodeNode = null;

		PrintWriter log = new PrintWriter(new FileOutputStream(logFile, true));
		try {
			log.println("=== Convert " + fromPdmFile + " to " + toPdmFile + " ===");

			System.out.println("开始转换...");
			for (i = 0; i < oTableList.getLength(); i++) {
				oTableChildList = oTableList.item(i).getChildNodes();

				for (j = 0; j < oTableChildList.getLength(); j++) {
					oTableChild = oTableChildList.item(j);

					// Only direct children of the table are examined: its own a:Code, and the
					// c:Columns container whose columns are handled in the branch below.
					if (oTableChild.getNodeName().equals(aCode)) {
						if (!updateValue(oTableChild)) {
							// An unmatched table code is written on its own line beneath this
							// run's header.
							log.println(oTableChild.getFirstChild().getNodeValue());
						}
					} else if (oTableChild.getNodeName().equals(cColumns)) {
						oColumnList = ((Element) oTableChild)
								.getElementsByTagName(oColumn);
						for (k = 0; k < oColumnList.getLength(); k++) {
							// Takes the first a:Code found in each column's subtree, in document
							// order.
							aCodeNode = ((Element) oColumnList.item(k))
									.getElementsByTagName(aCode).item(0);
							if (!updateValue(aCodeNode)) {
								log.println(aCodeNode.getFirstChild()
										.getNodeValue());
							}
						} // k
					}
				} // j 遍历子节点
			} // i 遍历 o:Table 节点

			System.out.println("开始写入" + toPdmFile + "文件...");
			// Writing happens inside the try block, so finally still closes the log if the output
			// fails; the in-memory DOM already carries every replacement.
			outputDocument(document, toPdmFile);

			log.flush();
		} finally {
			log.close();
		}
	} // convert函数

	//
	// 功能：更新节点的Code值
	// 描述：循环查找词根文件中匹配的词根值，有匹配上则更新节点的Code值，返回true；
	// 如果找不到，则返回false
	//
	private boolean updateValue(Node node) {
		int index = 0;
		String codeValue = "";

		for (index = 0; index < arrWord.length; index++) {
			codeValue = (String) arrWord[index];

			// Expects the node's first child to be its text node. After a case-insensitive match,
			// the text takes the word list's casing; for example, code "user_name" with root name
			// "USER_NAME" becomes "USER_NAME".
			if (node.getFirstChild().getNodeValue().equalsIgnoreCase(codeValue)) {
				node.getFirstChild().setNodeValue(codeValue);
				return true;
			}
		} // for
		return false;
	} // updateValue

	//
	// 功能：输出到xml
	//
	public void outputDocument(Document document, String strFile)
			throws Exception {
		DOMSource domSource = new DOMSource(document);
		StreamResult streamResult = new StreamResult(new File(strFile));

		TransformerFactory factory = TransformerFactory.newInstance();
		// A Transformer created without a stylesheet or output properties copies the DOM unchanged
		// to the file.
		Transformer former = factory.newTransformer();

		former.transform(domSource, streamResult);
	} // outputDocument函数

	//
	// 打印函数帮助信息
	//
	private static void printUsage() {
		System.out
				.println("Usage: java com.sylarix.tools.PdmGenerator fromPdmFile toPdmFile wordrootFile");
		System.out.println("    fromPdmFile   需要转换的pdm文件");
		System.out.println("    toPdmFile     生成的pdm文件");
		System.out.println("    wordrootFile  定义词根的xml文件");
	} // printUsage函数

	//
	// main 函数
	//
	public static void main(String[] args) throws Exception {
		// Any argument count other than three, including none, prints the usage text and returns
		// without doing any work.
		if (args.length != 3) {
			printUsage();
			return;
		}

		long s = new java.util.Date().getTime();
		PdmGenerator pdmGenerator = new PdmGenerator(args[0], args[1], args[2]);
		pdmGenerator.convert();
		long e = new java.util.Date().getTime();
		System.out.print("总共时间：" + e + " - " + s + " = ");
		System.out.println((e - s) + " ms");
	} // main函数
}
