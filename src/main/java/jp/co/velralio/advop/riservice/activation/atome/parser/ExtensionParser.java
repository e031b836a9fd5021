/*
 * Single-method contract that reads an element from the given pull parser and returns it as an
 * Element model object.
 */
package jp.co.velralio.advop.riservice.activation.atome.parser;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface ExtensionParser {
    Element parse(XmlPullParser xpp) throws XmlPullParserException, IOException;
}
