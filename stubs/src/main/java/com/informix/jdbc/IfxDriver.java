/*
 * Stand-in for the Informix database server, reached through the name of its JDBC driver: no
 * Informix server can run on these machines. It registers with DriverManager as a driver does,
 * accepts the jdbc:informix-sqli://host:port/database:informixserver=...;user=...;password=... URL,
 * and hands the SQL work on to an in-memory H2 database of that name (kept while the JVM runs).
 * In use, IBM's driver (com.ibm.informix:jdbc) and a real server take its place.
 */
package com.informix.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class IfxDriver implements Driver {
  private static final String PREFIX = "jdbc:informix-sqli://";

  static {
    try {
      DriverManager.registerDriver(new IfxDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    String path = url.substring(url.indexOf('/', PREFIX.length()) + 1);
    int colon = path.indexOf(':');
    Properties settings = new Properties();
    settings.putAll(info);
    for (String pair : path.substring(colon + 1).split(";"))
      if (pair.indexOf('=') > 0)
        settings.setProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    return DriverManager.getConnection("jdbc:h2:mem:" + path.substring(0, colon) + ";DB_CLOSE_DELAY=-1",
        settings.getProperty("user"), settings.getProperty("password"));
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
