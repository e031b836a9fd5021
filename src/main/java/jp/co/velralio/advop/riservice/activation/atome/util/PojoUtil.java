/*
 * Reflection helpers that map XML elements to Java bean classes and back. A static initializer
 * loads three property tables from /WEB-INF/properties: package to namespace, namespace to a list
 * of candidate packages, and namespace to prefix. generateClass resolves a namespace and an
 * element name to a class by trying each listed package in turn. getters and setters expose bean
 * accessors keyed by element names taken from the method names. Checked failures are rethrown as
 * RuntimeException, so callers see no checked exceptions.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.common.Home;

public class PojoUtil {

    private static final Properties PACKAGE_TO_NS;
    private static final Properties NS_TO_PACKAGE;
    private static final Properties NS_TO_PREFIX;
    /**
     * This is the optional loader for findClassFrom, set through setClassLoader. While it is null,
     * Class.forName falls back to the loader of this class.
     */
    private static ClassLoader cl = null;

    static {
        PACKAGE_TO_NS = new Properties();
        NS_TO_PACKAGE = new Properties();
        NS_TO_PREFIX = new Properties();

        // The initializer reads the servlet context through Dispatcher, so Dispatcher must already
        // have its config when PojoUtil is first used.
        Log.d("RIS:Srv:act", "PojoUtil static initializer - BEGIN");
        // Define location of property files
        String confDirPath = Dispatcher.getConfig().getServletContext()
                .getRealPath("/WEB-INF/properties");
        Log.d("RIS:Srv:act", "PojoUtil properties =" + confDirPath);

        // Load pojowriter.properties
        FileInputStream fis = null;
        try {
            // The file is built from the real path of the properties directory plus
            // Home.FILE_SEPARATOR. The same pattern is repeated for the other two files.
            fis = new FileInputStream(confDirPath + Home.FILE_SEPARATOR + "pojowriter.properties");
            PACKAGE_TO_NS.load(fis);
        } catch (IOException e) {
            System.out.println("[SDK_P_WSFW_] Failed to open property file.");
            // Throwing from a static initializer aborts class initialization. That first use fails
            // with ExceptionInInitializerError, and every later use of PojoUtil fails with
            // NoClassDefFoundError.
            throw new RuntimeException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    System.out.println("[SDK_P_WSFW_] Failed to close pojo properties file.");
                    throw new RuntimeException(e);
                }
            }
        }

        // Load pojoparser.properties
        fis = null;
        try {
            fis = new FileInputStream(confDirPath + Home.FILE_SEPARATOR + "pojoparser.properties");
            NS_TO_PACKAGE.load(fis);
        } catch (IOException e) {
            System.out.println("[SDK_P_WSFW_] Failed to open property file.");
            throw new RuntimeException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    System.out.println("[SDK_P_WSFW_] Failed to close pojo properties file.");
                    throw new RuntimeException(e);
                }
            }
        }

        // Load pojoprefix.properties
        fis = null;
        try {
            fis = new FileInputStream(confDirPath + Home.FILE_SEPARATOR + "pojoprefix.properties");
            NS_TO_PREFIX.load(fis);
        } catch (IOException e) {
            System.out.println("[SDK_P_WSFW_] Failed to open property file.");
            throw new RuntimeException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    System.out.println("[SDK_P_WSFW_] Failed to close pojo properties file.");
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static void closeBufferedReader( BufferedReader in ) {
        try {
            in.close();
        } catch( IOException e ) {
            throw new RuntimeException( e );
        }
    }

    public static void closeFileReader( FileReader reader ) {
        try {
            reader.close();
        } catch( IOException e ) {
            throw new RuntimeException( e );
        }
    }

    public static String elementName( Class c ) {
        return elementName( c.getName() );
    }

    public static String elementName( final String className ) {
        // Strips the package and lowercases the first letter, so "a.b.FooBar" gives "fooBar". A
        // name without a dot is used whole, because lastIndexOf returns -1 and the substring
        // starts at 0.
        return lcFirst( className.substring( className.lastIndexOf( '.' ) + 1, className.length() ) );
    }

    public static String elementName( final Method method ) {
        final String methodName = method.getName();
        String elementName;
        // The get, set and add prefixes are three letters long and is is two, so "getTitle" gives
        // "title" and "isDraft" gives "draft". Any other name throws.
        if( methodName.startsWith( "get" ) || methodName.startsWith( "set" ) || methodName.startsWith( "add" ) ) {
            elementName = lcFirst( methodName.substring( 3 ) );
        } else if( methodName.startsWith( "is" ) ) {
            elementName = lcFirst( methodName.substring( 2 ) );
        } else {
            throw new RuntimeException( "invalid method name: " + methodName );
        }
        return elementName;
    }

    /**
     * Loads and initializes packageName.elementName, using cl when it is set. A missing class is
     * reported as null after its stack trace is printed, which lets generateClass try the next
     * package. Any other failure is rethrown.
     */
    private static Class findClassFrom( final String packageName, final String elementName ) {
        Class c = null;
        try {
            c = (Class)AccessController.doPrivileged( new PrivilegedExceptionAction() {
                public Object run() throws ClassNotFoundException {
                    if( cl != null ) {
                        return Class.forName( packageName + "." + elementName, true, cl );
                    } else {
                        return Class.forName( packageName + "." + elementName );
                    }
                }
            } );
        } catch( PrivilegedActionException e ) {
            if( e.getException() instanceof ClassNotFoundException ) {
                e.printStackTrace();
                c = null;
            } else {
                throw new RuntimeException( e.getException() );
            }
        }
        return c;
    }

    /**
     * Upper-cases the first letter of the element name, then tries each package listed for the
     * namespace, split on commas, spaces or tabs, and keeps the first hit. For example, a
     * namespace mapped to "a.x, a.y" with the element "feed" tries a.x.Feed and then a.y.Feed. An
     * unmapped namespace, or no match in any package, gives null.
     */
    public static Class generateClass( String namespace, String elementName ) {
        Class c = null;
        elementName = ucFirst( elementName );
        String pojods = NS_TO_PACKAGE.getProperty( namespace );
        if( pojods != null ) {
            StringTokenizer st = new StringTokenizer( pojods, ", \t" );
            while( st.hasMoreTokens() ) {
                String packageName = st.nextToken();
                Class d = findClassFrom( packageName, elementName );
                if( d != null ) {
                    c = d;
                    break;
                }
            }
        }
        return c;
    }

    private static String getPackageName( Class c ) {
        String cn = c.getName();
        return cn.substring( 0, cn.lastIndexOf( "." ) );
    }

    public static List/*<Method>*/getters( final Class clazz ) {
        // Collect the non-static, parameterless getters declared by clazz
        List gets = new ArrayList();
        // The reflection call runs inside doPrivileged, so it uses this class's permissions when a
        // security manager is installed.
        Method methods[] = (Method[])AccessController.doPrivileged( new PrivilegedAction() {
            public Object run() {
                return clazz.getMethods();
            }
        } );
        for( int i = 0; i < methods.length; i++ ) {
            Method method = methods[i];
            String methodName = method.getName();
            if( methodName.startsWith( "get" ) || methodName.startsWith( "is" ) ) {
                // getMethods returns only public methods, inherited ones included. The check on
                // the declaring class drops inherited getters, so the getters of a superclass are
                // not listed for its subclass.
                if( !Modifier.isStatic( method.getModifiers() ) && method.getDeclaringClass().equals( clazz ) ) {
                    Class[] parameterTypes = method.getParameterTypes();
                    if( parameterTypes.length == 0 ) {
                        gets.add( method );
                    }
                }
            }
        }
        return gets;
    }

    /**
     * Checked reflection failures are wrapped. An exception thrown by the getter itself is reached
     * through the InvocationTargetException cause.
     */
    public static Object invokeGet( Object instance, Method method ) {
        try {
            return method.invoke( instance );
        } catch( InvocationTargetException e ) {
            throw new RuntimeException( e );
        } catch( IllegalAccessException e ) {
            throw new RuntimeException( e );
        }
    }

    public static void invokeSet( Object instance, Method method, Object value ) {
        try {
            method.invoke( instance, new Object[] { value } );
        } catch( IllegalAccessException e ) {
            throw new RuntimeException( e );
        } catch( InvocationTargetException e ) {
            throw new RuntimeException( e );
        }
    }

    /**
     * An element counts as parseable exactly when generateClass can resolve it to a class.
     */
    public static boolean isParseable( String namespace, String localName ) {
        return generateClass( namespace, localName ) != null;
    }

    /**
     * Needs a non-empty string. Locale.US keeps the case mapping the same whatever the device
     * locale is.
     */
    public static String lcFirst( String localName ) {
        return localName.substring( 0, 1 ).toLowerCase( Locale.US ) + localName.substring( 1 );
    }

    /**
     * A null class maps to "". A class whose package has no entry in the table gives null.
     */
    public static String namespace( Class c ) {
        if( c == null ) {
            return "";
        } else {
            String packageName = getPackageName( c );
            return PACKAGE_TO_NS.getProperty( packageName );
        }
    }

    public static FileReader newFileReader( File file ) {
        try {
            return new FileReader( file );
        } catch( FileNotFoundException e ) {
            throw new RuntimeException( e );
        }
    }

    public static FileReader newFileReader( String filePath ) {
        try {
            return new FileReader( filePath );
        } catch( FileNotFoundException e ) {
            throw new RuntimeException( e );
        }
    }

    public static Object newInstance( Class c ) {
        try {
            return c.newInstance();
        } catch( IllegalAccessException e ) {
            throw new RuntimeException( e );
        } catch( InstantiationException e ) {
            throw new RuntimeException( e );
        }
    }

    public static String prefix( Class c ) {
        return prefix( namespace( c ) );
    }

    /**
     * A null namespace gives null without a lookup, while the "" returned for a null class is
     * looked up like any other key.
     */
    public static String prefix( String namespace ) {
        return namespace == null ? null : NS_TO_PREFIX.getProperty( namespace );
    }

    public static String readLine( BufferedReader in ) {
        try {
            return in.readLine();
        } catch( IOException e ) {
            throw new RuntimeException( e );
        }
    }

    public static void setClassLoader(ClassLoader cl) {
        PojoUtil.cl = cl;
    }

    /**
     * The setter is chosen by the simple name of the value's runtime class. For example, a value
     * of class x.Author looks up "author", which matches a one-argument setAuthor or addAuthor. If
     * there is no such method, IllegalArgumentException is thrown.
     */
    public static void setElement( Object instance, Object value ) {
        Method method = setter( instance, value.getClass().getName() );
        if( method == null ) {
            throw new IllegalArgumentException();
        }
        invokeSet( instance, method, value );
    }

    public static Method setter( Object instance, String className ) {
        return (Method)setters( instance.getClass() ).get( elementName( className ) );
    }

    public static Map setters( final Class clazz ) {
        // Map single-argument set/add methods by element name
        Map sets = new HashMap();
        Method methods[] = (Method[])AccessController.doPrivileged( new PrivilegedAction() {
            public Object run() {
                return clazz.getMethods();
            }
        } );
        for( int i = 0; i < methods.length; i++ ) {
            Method method = methods[i];
            String methodName = method.getName();
            if( methodName.startsWith( "set" ) || methodName.startsWith( "add" ) ) {
                Class[] parameterTypes = method.getParameterTypes();
                if( parameterTypes.length == 1 ) {
                    // Unlike getters, this includes inherited and static methods. When setX and
                    // addX both exist, or one name is overloaded, the map keeps whichever
                    // getMethods lists last, and that order is not specified.
                    sets.put( lcFirst( methodName.substring( 3 ) ), method );
                }
            }
        }
        return sets;
    }

    public static String ucFirst( String localName ) {
        return localName.substring( 0, 1 ).toUpperCase( Locale.US ) + localName.substring( 1 );
    }
}
