/*
 * Parser error type; because it extends XmlPullParserException, it passes through every method and
 * callback that declares only XmlPullParserException.
 */
package jp.co.velralio.advop.riservice.activation.atome.parser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AtomParserException extends XmlPullParserException {

	private static final long serialVersionUID = -3144609470907188040L;

	public AtomParserException(String reason) {
		super(reason);
	}

	public AtomParserException(String reason, XmlPullParser parser,
			Throwable source) {
		super(reason, parser, source);
	}

	/**
	 * Builds its message from XmlPullParser.TYPES, e.g. "expected: START_TAG<{ns}feed> but was:
	 * END_TAG<{ns}entry>", taking the actual namespace and name from the parser.
	 */
	public AtomParserException(XmlPullParser parser, int actualType,
			int expectedType, String namespace, String name) {
		this("expected: " + XmlPullParser.TYPES[expectedType] + "<{" + namespace
				+ "}" + name + "> but was: " + XmlPullParser.TYPES[actualType]
				+ "<{" + parser.getNamespace() + "}" + parser.getName() + ">",
				parser, null);
	}
}
