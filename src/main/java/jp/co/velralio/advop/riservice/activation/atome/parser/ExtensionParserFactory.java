package jp.co.velralio.advop.riservice.activation.atome.parser;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;

/** A factory for extension parsers. */

public class ExtensionParserFactory {

	/** Constructs a factory. */
	protected ExtensionParserFactory() {
	}

	/** Creates a new factory instance. */
	public static ExtensionParserFactory newInstance() {
		return new ExtensionParserFactory();
	}

	/** Creates a new parser for the nsuri. */
	public ExtensionParser newParser(String nsuri) {
		ExtensionParser parser = null;

		if (nsuri == null) {
			return null;
		}

		// The namespace URI itself is the property key. Its value must be the fully qualified name
		// of an ExtensionParser class with a public no-argument constructor.
		String fqcn = AtomeManager.getProperties().getProperty(nsuri);
		if (fqcn == null) {
			return null;
		}

		try {
			final String fqcnFinal = fqcn;
			// Loading and instantiating run in a privileged block, so the lookup uses this code's
			// permissions rather than the caller's. Any checked failure comes back as null. A
			// loaded class that is not an ExtensionParser fails the cast with ClassCastException,
			// which is not caught.
			parser = (ExtensionParser) AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
				public Object run() throws InstantiationException,
						IllegalAccessException, ClassNotFoundException {
					return Class.forName(fqcnFinal).newInstance();
				}
			});
		} catch (PrivilegedActionException e) {
			// the parser class could not be loaded or instantiated
			parser = null;
		}

		return parser;
	}
}
