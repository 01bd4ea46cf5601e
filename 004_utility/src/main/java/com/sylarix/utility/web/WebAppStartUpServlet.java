/*
 * Loads system configuration from the web app's WEB-INF/config directory into the SystemConfig
 * singleton when the servlet starts, and reloads it on every GET or POST request. Both paths call
 * systemInit, which resolves the web root, builds the config path and passes it to SystemConfig
 * with the servlet's init parameters. A request gets a fixed confirmation message once the reload
 * returns.
 */
package com.sylarix.utility.web;

import com.sylarix.utility.SystemConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 启动服务：初始化时从 WEB-INF/config 读取系统配置，收到请求时重新加载配置
 */
public class WebAppStartUpServlet extends HttpServlet {

    
	
	private static final long serialVersionUID = -6635126688917081040L;

	/**
     * 构造函数：构造一个组合应用平台启动服务
     */
    public WebAppStartUpServlet() {
        super();
    }

    /**
     * 处理Servlet GET请求
     *
     * @param req HttpServletRequest
     * @param resp HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
       // GET is routed to doPost, so both methods trigger a reload.
       this.doPost(req,resp);
    }

    /**
     * Servlet POST请求处理：重新从配置文件读取
     *
     * @param req HttpServletRequest
     * @param resp HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        // Repeats the startup initialization with the stored servlet config; an exception here
        // propagates before any response bytes are written.
        this.systemInit(this.getServletConfig());

        BufferedOutputStream output = new BufferedOutputStream(resp.getOutputStream());
        String strReturn = "reload SystemConfig successful!!";
        // getBytes uses the platform default charset; close flushes the buffer into the response
        // stream.
        output.write(strReturn.getBytes());
        output.close();
    }

    /**
     * Servlet初始化服务：保存参数配置
     *
     * @param servletConfig ServletConfig
     * @throws ServletException
     */
    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
      // super.init must run first so that getServletConfig in doPost later returns this config.
      super.init(servletConfig);
      this.systemInit(servletConfig);
    }


    /**
     * 根据Servlet配置初始化系统资源：系统资源信息保存在SystemConfig对象中
     *
     * @param servletConfig ServletConfig
     * @throws ServletException
     */
    private void systemInit(ServletConfig servletConfig) throws ServletException
    {
      System.out.println("init(ServletConfig) - WebAppStartUpServlet.init");
      // 设置配置文件路径
      String webRootPath = servletConfig.getServletContext().getRealPath("/");
      // getRealPath returns null when the container cannot map the root to a file-system path, so
      // the path of the root resource URL is used instead.
      if(webRootPath==null)
      {
        try {
          URL url = servletConfig.getServletContext().getResource("/");
          webRootPath = url.getPath();
          } catch (MalformedURLException e) {
              e.printStackTrace();
              throw new RuntimeException("Can not find the Servlet Context Root!",e);
          }
      }
      // If the root already ends with a separator, the result holds a doubled one, e.g. "/app/"
      // gives "/app//WEB-INF/config" on Unix.
      String configPath = webRootPath + File.separator + "WEB-INF" + File.separator + "config";
      // 实例化并配置系统资源
      SystemConfig.getInstance().init(configPath, this.getParameterMap(servletConfig));
    }

    /**
     * 获取系统参数表：保存键值对参数集合
     *
     * @param servletConfig ServletConfig
     * @return Map
     */
    private Map getParameterMap(ServletConfig servletConfig)
    {
      // 获取参数
      Map paramMap = new HashMap();
      Enumeration paramNames = servletConfig.getInitParameterNames();
      while(paramNames.hasMoreElements())
      {
        String paramName = (String)paramNames.nextElement();
        String paramValue = servletConfig.getInitParameter(paramName);
        System.out.println("getParameterMap(ServletConfig):"+paramName+"=\""+paramValue+"\"");
        // Init parameter names are unique, so no entry is overwritten.
        paramMap.put(paramName,paramValue);
        }
      return paramMap;
    }
}
