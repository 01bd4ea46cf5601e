/*
 * Servlet filter that sets the request character encoding to the value of its "encoding" init
 * parameter before passing the request down the chain. The container calls init first, which
 * stores the value in charEncoding, and each doFilter call then reuses it.
 */
package com.sylarix.utility;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能:编码过滤器
 */
public class EncodingFilter implements Filter {
    //~ Static fields/initializers /////////////////////////////////////////////

	private static final Log logger = LogFactory.getLog(EncodingFilter.class);
    private String charEncoding;

    //~ Methods ////////////////////////////////////////////////////////////////

    public void destroy() {
    }

    /**
     * 为请求设置配置的字符编码,然后继续过滤链
     *
     * @param request
     * @param response
     * @param filterChain
     * @throws IOException
     * @throws ServletException
     */
    public void doFilter(ServletRequest request, ServletResponse response,
        FilterChain filterChain) throws IOException, ServletException {
    	// The cast to HttpServletRequest happens only when debug logging is on, so with debug off
    	// the filter never touches HTTP-specific methods.
    	if(logger.isDebugEnabled()){
    		logger.debug("now doFilter,requestURL:"+((HttpServletRequest)request).getRequestURL());
    	}
        // This has to run before anything downstream reads parameters or the body, because the
        // servlet API ignores the encoding once the request has been parsed.
        request.setCharacterEncoding(charEncoding);
        filterChain.doFilter(request,response);        
    }

    /**
     * 从过滤器参数encoding读取字符编码
     *
     * @param config
     * @throws ServletException
     */
    public void init(FilterConfig config) throws ServletException {
        // If web.xml gives no "encoding" parameter this stores null, and that null is what
        // doFilter passes on.
        charEncoding = config.getInitParameter("encoding");
 		if(logger.isDebugEnabled()){
    		logger.debug("charEncoding="+charEncoding);
    	}
    }
}
