/*
 * EJB home that creates the remote Service through which requests are made.
 */
package com.sylarix.smc.wtc;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * ServiceBean 的 EJB home 接口
 */
public interface ServiceHome extends EJBHome {

  public Service create() throws CreateException, RemoteException;
}
