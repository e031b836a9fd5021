/*
 * Holds process-wide Atom settings and hands out the parser and subject resolver used while
 * handling requests. The static initializer loads atome.properties from the web application's
 * properties directory, resolving the path through Dispatcher.getConfig. Dispatcher.init must
 * therefore store the config before this class is first touched. The id prefix, author and servlet
 * path are static, so every subclass instance sees the same values. Subclasses supply
 * getSubjectResolver, which AbstractServiceProvider.authenticate calls.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import jp.co.velralio.advop.riservice.activation.atome.parser.AbstractParser;
import jp.co.velralio.advop.riservice.activation.atome.parser.AtomParser;
import jp.co.velralio.advop.riservice.activation.atome.server.auth.SubjectResolver;

public abstract class AtomeManager {

    /**
     * Both default to empty strings until a setter runs; Dispatcher.init sets the prefix from the
     * device serial number.
     */
    private static String atomIdPrefix = "";
    private static String atomAuthor = "";

    private static final Properties PROP = new Properties();
    private static String servletRoot = "";
    private static String PROPERTY_FILE;

    protected AbstractParser parser;
    protected SubjectResolver subjectResolver;

    static {
        Log.d("RIS:Srv:act", "AtomeManagegr static initializer - BEGIN");
        PROPERTY_FILE = Dispatcher.getConfig().getServletContext().getRealPath("/WEB-INF/properties/atome.properties");
        Log.d("RIS:Srv:act", "AtomeManagegr atome.properties = "+PROPERTY_FILE);
        FileInputStream is = null;

        // A missing or unreadable file becomes a RuntimeException, and the same happens if close
        // fails. Either one makes class initialization fail, so AtomeManager cannot be used at
        // all.
        try {
            is = new FileInputStream(PROPERTY_FILE);
            PROP.load(is);
        } catch (IOException e) {
            System.out.println("[SDK_P_WSFW_] Failed to open "+PROPERTY_FILE+".");
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    System.out.println("[SDK_P_WSFW_] Failed to close "+PROPERTY_FILE+".");
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Returns the Atom Author.
     *
     * @return Returns the Atom Author.
     */
    public static String getAtomAuthor() {
        return atomAuthor;
    }

    /**
     * Returns the Atom Id Prefix.
     *
     * @return Returns the Atom Id Prefix.
     */
    public static String getAtomIdPrefix() {
        return atomIdPrefix;
    }

    public static Properties getProperties() {
        return PROP;
    }

    public static String getServletPath() {
        return servletRoot;
    }

    /**
     * Sets the Atom Author.
     *
     * @param atomAuthor the Atom Author.
     */
    public static void setAtomAuthor(String atomAuthor) {
        AtomeManager.atomAuthor = atomAuthor;
    }

    /**
     * Sets the Atom id Prefix.
     *
     * @param atomIdPrefix the Atom Id Prefix.
     */
    public static void setAtomIdPrefix(String atomIdPrefix) {
        AtomeManager.atomIdPrefix = atomIdPrefix;
    }

    public static void setServletPath(String path) {
        servletRoot = path;
    }

    /**
     * Returns the parser
     *
     * @return Returns the parser.
     */
    public AbstractParser getParser() {
        // Created on the first call; a parser a subclass has already assigned is kept instead.
        if (parser == null) {
            parser = new AtomParser();
        }
        return parser;
    }

    /**
     * Returns the subject resolver
     *
     * @return Returns the subject resolver.
     */
    public abstract SubjectResolver getSubjectResolver();
}
