/*
 * Pull-parses XML from a Reader with kXML and passes each start tag, end tag and text event to
 * subclass hooks that fill one shared list, which is then returned. initialize runs on the empty
 * list before any input is read, and terminate runs only after a completed parse. An
 * XmlPullParserException becomes a ParseException and skips terminate, while an IOException from
 * the reader passes straight through.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseInformationParser {

    protected BaseInformationParser() {
    }

    public Collection parseInformation(Reader r) throws IOException,
        ParseException {

        KXmlParser parser;
        ArrayList list = new ArrayList();

        // Runs before the reader is touched, so subclasses reset their per-parse state here.
        initialize(list);

        try {
            parser = new KXmlParser();
            parser.setInput(r);

            // The first event is START_DOCUMENT, which the loop skips; the loop ends once next
            // returns END_DOCUMENT, so that event is never dispatched.
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_DOCUMENT
                    || eventType == XmlPullParser.END_DOCUMENT) {
                    // skip
                } else if (eventType == XmlPullParser.START_TAG) {
                    processStartTag(parser, list);
                } else if (eventType == XmlPullParser.END_TAG) {
                    processEndTag(parser, list);
                } else if (eventType == XmlPullParser.TEXT) {
                    processText(parser, list);
                }
                eventType = parser.next();

            } while (eventType != XmlPullParser.END_DOCUMENT);

        } catch (XmlPullParserException e) {
            throw new ParseException("Fail to parse plugin information.", e);
        }

        terminate(list);

        return list;
    }
    
    abstract public void processStartTag(KXmlParser parser, Collection c) throws ParseException;
    
    abstract public void processText(KXmlParser parser, Collection c) throws ParseException;
    
    abstract public void processEndTag(KXmlParser parser, Collection c);

    public void initialize(Collection c) {
        // Sub class can override this method.
    }

    public void terminate(Collection c) {
        // Sub class can override this method.
    }

    /**
     * parseInformation never calls this; subclasses override it to copy parsed values onto a
     * plugin.
     */
    public void importInformation(Plugin plugin) {
        // Sub class can override this method.
    }
}
