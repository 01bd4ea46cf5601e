/*
 * Stand-in for WebLogic's JNDI context factory (weblogic.jndi); the WebLogic server is not on these
 * machines. As the server's EJB container would, it binds each session bean of META-INF/ejb-jar.xml
 * under the jndi-name META-INF/weblogic-ejb-jar.xml gives it (both read from the classpath): the
 * home's create() gives a remote object that runs a new instance of the bean's ejb-class, and its
 * remove() calls the bean's ejbRemove(). The name
 * tuxedo.services.TuxedoConnection gives the WTC connection factory. jndi.properties makes this the
 * default context, as inside the server.
 */
package weblogic.jndi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.wtc.gwt.TuxedoConnectionFactory;

public class WLInitialContextFactory implements InitialContextFactory {

  /**
   * The environment is ignored here, unlike WebLogic, which reaches the server named by its
   * provider URL.
   */
  public Context getInitialContext(Hashtable environment) {
    return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
        (proxy, method, args) -> {
          if (method.getName().equals("lookup") && args[0] instanceof String)
            return lookup((String) args[0]);
          if (method.getName().equals("close"))
            return null;
          // Only lookup by a String name and close work; WebLogic's context also binds and lists.
          throw new OperationNotSupportedException(method.getName());
        });
  }

  private static Object lookup(String name) throws NamingException {
    if (name.equals("tuxedo.services.TuxedoConnection"))
      return new TuxedoConnectionFactory();
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      String ejbName = null;
      for (Element bean : elements(loader, "META-INF/weblogic-ejb-jar.xml", "weblogic-enterprise-bean"))
        if (name.equals(text(bean, "jndi-name")))
          ejbName = text(bean, "ejb-name");
      for (Element session : elements(loader, "META-INF/ejb-jar.xml", "session"))
        if (ejbName != null && ejbName.equals(text(session, "ejb-name")))
          return home(loader.loadClass(text(session, "home")), loader.loadClass(text(session, "remote")),
              loader.loadClass(text(session, "ejb-class")));
    } catch (Exception e) {
      NamingException ne = new NamingException("Could not deploy " + name + ": " + e);
      ne.setRootCause(e);
      throw ne;
    }
    throw new NameNotFoundException(name);
  }

  private static Object home(Class home, Class remote, Class beanClass) {
    return Proxy.newProxyInstance(home.getClassLoader(), new Class[] { home }, (proxy, method, args) -> {
      if (!method.getName().equals("create"))
        throw new java.rmi.RemoteException(method.getName() + " is not supported here");
      Object bean = beanClass.getDeclaredConstructor().newInstance();
      beanClass.getMethod("ejbCreate").invoke(bean);
      return Proxy.newProxyInstance(remote.getClassLoader(), new Class[] { remote }, (p, m, a) -> {
        if (m.getName().equals("remove") && m.getParameterCount() == 0)
          return beanClass.getMethod("ejbRemove").invoke(bean);
        Method business = beanClass.getMethod(m.getName(), m.getParameterTypes());
        try {
          return business.invoke(bean, a);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      });
    });
  }

  private static Element[] elements(ClassLoader loader, String descriptor, String tag) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document document = factory.newDocumentBuilder().parse(loader.getResource(descriptor).toString());
    NodeList list = document.getElementsByTagName(tag);
    Element[] result = new Element[list.getLength()];
    for (int i = 0; i < result.length; i++)
      result[i] = (Element) list.item(i);
    return result;
  }

  private static String text(Element parent, String tag) {
    return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
  }
}
