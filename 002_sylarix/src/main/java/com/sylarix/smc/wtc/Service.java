/*
 * EJB remote view of the service: clients get it from ServiceHome.create, then call request or
 * query by function name.
 */
package com.sylarix.smc.wtc;

import com.sylarix.utility.error.UserException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * ServiceBean 的 EJB remote 接口
 */
public interface Service extends EJBObject {

  public String request(String userFunctionName, String requestParameters) throws UserException, RemoteException, Exception;

  public String query(String userFunctionName, String requestParameters) throws UserException, RemoteException, Exception;
}
