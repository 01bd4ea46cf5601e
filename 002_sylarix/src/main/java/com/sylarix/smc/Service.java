/*
 * Calls a backend function by name with a parameter string through request or query, and returns a
 * string.
 */
package com.sylarix.smc;

import com.sylarix.utility.error.UserException;

/**
 * 中间件服务: 调用后台服务并取得返回包
 */
public interface Service {

  public String request(String userFunctionName, String requestParameters) throws UserException, Exception;

  public String query(String userFunctionName, String requestParameters) throws UserException, Exception;

  public String getResponsePackage();

  /**
   * These markers and delimiters describe how the returned package is framed and split.
   */
  public String getBeginOfPackage();

  public String getEndOfPackage();

  public String getEndOfPackageHead();

  public String getPackageHeadDelimiters();

  public String getPackageDataDelimiters();
}
