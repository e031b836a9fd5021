/*
 * Models an Atom content element with optional src, type and value. writeTo picks the output from
 * which fields are set. When src is set, it writes the type and src attributes and no body.
 * Otherwise it writes the type, if any, and the value. The value goes through writeXmlString for
 * xhtml or XML media types and is written as escaped text in all other cases.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Content extends Element {

    private static final long serialVersionUID = 732_567_181_485_119_197L;

    private String src;

    private String type;

    private String value;

    public Content() {
    }

    public Content(String value) {
        setValue(value);
    }

    public String getSrc() {
        return this.src;
    }

    /**
     * Builds a new Text on each call, so changes to the result do not flow back; setTextValue
     * copies value and type out of the given Text.
     */
    public Text getTextValue() {
        return new Text(this.value, this.type);
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTextValue(Text textValue) {
        this.value = textValue.getValue();
        this.type = textValue.getType();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        writer.startTag("http://www.w3.org/2005/Atom", "content");
        // With src set, the value is not written even if it holds something.
        if (this.src != null) {
            if (this.type != null) {
                writer.attribute(null, "type", type);
            }
            writer.attribute(null, "src", this.src);
        } else if (this.type != null) {
            writer.attribute(null, "type", type);
            // For example, "application/atom+xml" and "text/xml" reach writeXmlString, while
            // "text/plain" falls through to the final branch and is written as text.
            if (this.type.equals("text") || this.type.equals("html")) {
                writer.text(value);
            } else if (this.type.equals("xhtml") || this.type.endsWith("+xml") || this.type.endsWith("/xml")) {
                writeXmlString(writer, this.value);
            } else {
                writer.text(value);
            }
        } else {
            // With no type, the value is written as plain text.
            writer.text(value);
        }
        writer.endTag("http://www.w3.org/2005/Atom", "content");
    }
}
