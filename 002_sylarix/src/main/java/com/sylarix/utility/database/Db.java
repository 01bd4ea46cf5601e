/*
 * Manages one JDBC connection per instance, using a connection URL that the static init method
 * builds once from an XML config file and stores in a static field that all instances share. The
 * order of calls matters: init must run first, then open on an instance, and only after that can
 * query, update, the batch methods or the transaction methods be used, since they all work through
 * the fields set by open. The transaction methods switch auto-commit off, then commit or roll back
 * and switch it back on. close releases the statement and then the connection.
 */
package com.sylarix.utility.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Db {
  //声明连接
  private Connection con;

  //声明语句对象
  private Statement stmt;

  /**
   * Shared by every instance and empty until init runs, so calling open before init hands
   * DriverManager an empty URL.
   */
  private static String strURL = "";

  /**
   * Creates a fresh connection and a scroll-insensitive, read-only statement and stores both in
   * the fields. The same statement is returned and is the one that query, update and the batch
   * methods use.
   */
  public Statement open() throws SQLException, ClassNotFoundException, Exception {
    //构造连接
    con = DriverManager.getConnection(getJdbcUrl());

    //语句对象为只读、不更新数据库的可滚动光标
    stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

    return stmt ;
  }

  /**
   * Closes the statement before its connection. Does nothing when open was never called, because
   * con is still null.
   */
  public void close() throws SQLException {
    if (con != null) {
      if (stmt != null)
        stmt.close();
      con.close();
    }
  }

  /**
   * Needs open first. Updates made after this stay uncommitted until commitTransaction or
   * rollbackTransaction, both of which turn auto-commit back on.
   */
  public void beginTransaction() throws SQLException {
    //设置JDBC自动递交为false，开始事务
    con.setAutoCommit(false);
  }

  public void commitTransaction() throws SQLException {
    //递交事务
    con.commit();

    //设置JDBC自动递交为true，恢复初始状态
    con.setAutoCommit(true);
  }

  public void rollbackTransaction() throws SQLException {
    //回滚事务
    con.rollback();

    //设置JDBC自动递交为true，恢复初始状态
    con.setAutoCommit(true);
  }

  /**
   * Runs on the shared statement, so executing another statement through this object closes the
   * ResultSet returned here.
   */
  public ResultSet query(String selectStatement) throws SQLException {
    //执行查询
    ResultSet rs = stmt.executeQuery(selectStatement);
    return rs ;
  }

  public int update(String updateStatement) throws SQLException {
    //更新数据
    int rowCount = stmt.executeUpdate(updateStatement);

    return rowCount;
  }

  public void clearBatch() throws SQLException {
     stmt.clearBatch();
  }
  /**
   * Statements queue on the shared statement until commitBatch runs them; clearBatch drops the
   * queue without running it.
   */
  public void addBatch(String sql) throws SQLException {
     stmt.addBatch(sql);
  }

  /**
   *
   * @return boolean
   * @throws SQLException
   */
  public  boolean commitBatch() throws SQLException
  {
    //更新数据
      int[] updateCounts=stmt.executeBatch();
        // An array length is never negative, so this returns true whenever executeBatch completes;
        // a failure shows up as an SQLException instead.
        if(updateCounts.length>=0)
        {
            return true;
        }
        else
        {
            return false;
        }
  }

  private String getJdbcUrl() throws Exception {
    //返回 init 中构造的URL
      return strURL;
  }

  /**
   * Reads the text of the first child of the first ip, port, database-name, database-server, user
   * and password elements. If a tag is missing or empty, a NullPointerException is thrown before
   * strURL is set.
   */
  public static void init(String iDbConfigFile) throws Exception {
    String ip = "";
    String port = "";
    String databaseName = "";
    String databaseServer = "";
    String user = "";
    String password = "";
  //解析数据库配置的xml文件

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    //禁止加载外部实体
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    // These features are set on the factory before newDocumentBuilder, so the parser does not load
    // external entities or the external DTD.
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    File f = new File(iDbConfigFile);
    Document document = builder.parse(f);
    document.getDocumentElement();

    NodeList ipNodeList = document.getElementsByTagName("ip");
    Node ipNode = ipNodeList.item(0).getFirstChild();
    ip = ipNode.getNodeValue();

    NodeList portNodeList = document.getElementsByTagName("port");
    Node portNode = portNodeList.item(0).getFirstChild();
    port = portNode.getNodeValue();

    NodeList databaseNameNodeList = document.getElementsByTagName("database-name");
    Node databaseNameNode = databaseNameNodeList.item(0).getFirstChild();
    databaseName = databaseNameNode.getNodeValue();

    NodeList informixserverNodeList = document.getElementsByTagName("database-server");
    Node informixserverNode = informixserverNodeList.item(0).getFirstChild();
    databaseServer = informixserverNode.getNodeValue();

    NodeList userNodeList = document.getElementsByTagName("user");
    Node userNode = userNodeList.item(0).getFirstChild();
    user = userNode.getNodeValue();

    NodeList passwordNodeList = document.getElementsByTagName("password");
    Node passwordNode = passwordNodeList.item(0).getFirstChild();
    password = passwordNode.getNodeValue();

    strURL = "jdbc:informix-sqli://" + ip + ":" + port + "/" + databaseName + ":"  + "informixserver=" + databaseServer + ";user=" + user + ";password=" + password;
    //实例化数据库驱动
    Class.forName("com.informix.jdbc.IfxDriver").newInstance();
  }
  
  
  /**
   * Reads DbConfig.xml from the working directory and prints Successful! once open returns; the
   * connection is left open.
   */
  public static void main(String[] args) {
    try {
      Db.init("DbConfig.xml");
      Db db1 = new Db();
      db1.open();
      System.out.println("Successful!");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
