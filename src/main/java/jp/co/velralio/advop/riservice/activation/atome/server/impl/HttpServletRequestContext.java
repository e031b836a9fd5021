/*
 * Turns a servlet request into the request context used by the dispatcher. The constructor copies
 * the address, paths, method, headers, parameters and port. For POST and PUT it also turns the
 * body into a Document chosen by content type. The path info is normalised into a target, and any
 * .rss or .json suffix is split off as the requested representation. The steps must run in order:
 * target and parameters have to be set before the body is read, because the XML branch uses the
 * target and the form branch re-serialises the parameters.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParser;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractRequestContext;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.atome.server.ServiceProviderManager;
import jp.co.velralio.advop.riservice.activation.atome.util.PojoUtil;

import org.xmlpull.v1.XmlPullParserException;

/**
 * HttpServletRequestでrequest情報を保有するRequestContext
 */
public class HttpServletRequestContext extends AbstractRequestContext {

    private static final long serialVersionUID = -7989678524244067902L;

    public static final String RSS = ".rss";

    public static final String JSON = ".json";

    public static final String JSONP_HANDLER = "handler";

    private Map params;

    private String representation = null;

    public HttpServletRequestContext(HttpServletRequest request)
            throws XmlPullParserException, IOException {
        super(request.getRemoteAddr(), request.getServletPath(), request.getRequestURI());
        // This is a static setting, so each new request context overwrites the shared servlet path
        // with its own baseURI.
        AtomeManager.setServletPath(baseURI);
        setRequestURL(request);
        // Must run before constructContent, since getXMLDocument picks its class loader from
        // target.
        setTarget(request.getPathInfo());
        method = request.getMethod();

        // Header names are stored lower-cased with Locale.US, so lookups must use lower-case keys.
        // Only the first value of each header is kept, through getHeader.
        for (Enumeration i = request.getHeaderNames(); i.hasMoreElements();) {
            String name = (String) i.nextElement();
            headers.put(name.toLowerCase(Locale.US), request.getHeader(name));
        }

        // Built before constructContent because a form body is rebuilt from these parameters.
        params = createParameterMap(request);
        // Methods are compared case-insensitively, and for other methods the body is not read at
        // all.
        if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
            constructContent(request);
        }
        serverPort = request.getServerPort();
    }

    private void constructContent(HttpServletRequest request)
            throws XmlPullParserException, IOException {
        // Order matters here. The form type is matched by prefix, so a type with a charset
        // parameter is still treated as a form. A missing type with a non-empty body ends up as a
        // raw stream.
        String ct = request.getContentType();
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            getUrlEncodedDocument(request);
        } else if (isXMLContent(ct)) {
            getXMLDocument(request);
        } else if (ct != null && ct.startsWith("text/plain")) {
            getTextPlainDocument(request);
        } else if (request.getContentLength() != 0) {
            document = new Document(request.getInputStream(), request.getContentType());
        }
    }

    /**
     * Each name maps to its full String[] from getParameterValues, which covers both query-string
     * and form parameters as the container merges them.
     */
    private Map createParameterMap(HttpServletRequest request) {
        Map params = new HashMap();
        for (Enumeration i = request.getParameterNames(); i.hasMoreElements();) {
            String name = (String) i.nextElement();
            params.put(name, request.getParameterValues(name));
        }
        return params;
    }

    /**
     * Reads wsoutputheader.properties from the web application's WEB-INF/properties folder.
     * Returns null if opening, loading or closing fails, so callers must handle null.
     */
    private Properties getOutputHeaderProperties() {
        Properties properties = new Properties();
        FileInputStream fis = null;

        try {
            ServletContext servletContext = Dispatcher.getConfig()
                .getServletContext();
            fis = new FileInputStream(
                servletContext.getRealPath("/WEB-INF/properties/wsoutputheader.properties"));
            properties.load(fis);

        } catch (IOException e) {
            System.out.println("[SDK_P_WSFW_] Failed to open property file.");
            e.printStackTrace();
            properties = null;

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    System.out.println("[SDK_P_WSFW_] Failed to close property file.");
                    e.printStackTrace();
                    properties = null;
                }
            }
        }

        return properties;
    }

    /**
     * Re-encodes the parameters as a form body, UTF-8 URL-encoding each name and only its first
     * value, in HashMap iteration order. For example, {q: ["a b", "c"]} gives "q=a+b", and an
     * empty map gives "".
     */
    private String getParameterString() throws IOException {
        StringBuffer parameterStr = new StringBuffer();

        for (Iterator used = params.entrySet().iterator(); used.hasNext();) {
            Map.Entry entry = (Map.Entry) used.next();
            parameterStr.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
            parameterStr.append("=");
            parameterStr.append(URLEncoder.encode(((String[]) entry.getValue())[0], "UTF-8"));
            parameterStr.append("&");
        }
        // Drops the trailing '&'; the guard keeps an empty map from failing.
        if (parameterStr.length() > 0) {
            parameterStr.deleteCharAt(parameterStr.length() - 1);
        }
        return parameterStr.toString();
    }

    private void getTextPlainDocument(HttpServletRequest request) throws IOException {
        document = new Document(request.getInputStream());
    }

    private void getUrlEncodedDocument(HttpServletRequest request) throws IOException {
        String parameterStr = getParameterString();
        document = new Document(parameterStr, request.getContentType());
    }

    /**
     * Sets the service provider's class loader for this target on PojoUtil, a static setting,
     * before AtomParser reads the body.
     */
    private void getXMLDocument(HttpServletRequest request)
            throws XmlPullParserException, IOException {
        ServiceProviderManager spm = ServiceProviderManager.getInstance();
        ClassLoader loader = spm.getClassLoader(target);
        PojoUtil.setClassLoader(loader);
        document = new Document(new AtomParser().parse(request.getInputStream()));
    }

    private boolean isXMLContent(String contentType) {
        if (contentType == null) {
            return false;
        }
        return contentType.indexOf("/xml") != -1 || contentType.indexOf("+xml") != -1;
    }

    private void setRequestURL(HttpServletRequest request) {
        StringBuffer buff = new StringBuffer(request.getScheme());
        buff.append("://");
        buff.append(request.getServerName());
        if (request.getServerPort() != 80) {
            buff.append(':').append(Integer.toString(request.getServerPort()));
        }
        buff.append(request.getRequestURI());
        if (request.getQueryString() != null) {
            buff.append('?').append(request.getQueryString());
        }
        url = buff.toString();
    }

    /**
     * Null or "/" becomes "/". "/feed.rss" becomes target "/feed" with representation ".rss".
     * Otherwise trailing slashes are stripped, so "/a/b//" becomes "/a/b" and "//" becomes "". The
     * suffix branches strip no slashes.
     */
    private void setTarget(String target) {
        if (target == null || "/".equals(target)) {
            this.target = "/";
        } else {
            if (target.endsWith(RSS)) {
                this.target = target.substring(0, target.length() - RSS.length());
                representation = RSS;
            } else if (target.endsWith(JSON)) {
                this.target = target.substring(0, target.length() - JSON.length());
                representation = JSON;
            } else {
                while (target.endsWith("/"))
                    target = target.substring(0, target.length() - 1);
                this.target = target;
            }
        }

    }

    @Override
    public String getParameter(String name) {
        // Returns the first value, or null when the name is absent.
        String[] param = (String[]) params.get(name);
        return param != null ? param[0] : null;
    }

    @Override
    public String[] getParameters(String name) {
        // Returns the stored array itself, or null when the name is absent.
        return (String[]) params.get(name);
    }

    /**
     * Holds ".rss", ".json", or null when the target had neither suffix.
     */
    public String getRepresentaiton() {
        return representation;
    }

}
