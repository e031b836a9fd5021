/*
 * Models one node of an OPML outline tree and writes it with an XmlPull serializer. String
 * attributes are nullable and written only when set. The two boolean flags each have a companion
 * "Disp" marker that their setters raise, so a flag that was never set is left out rather than
 * written as "false". writeTo writes the attributes, then the base class's common attributes, then
 * recurses into child outlines in insertion order, so the output nests as deeply as the tree.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;

import org.xmlpull.v1.XmlSerializer;

public class Outline extends ExtensibleElement {

    private static final long serialVersionUID = 8_945_790_701_668_598_680L;

    private String title;

    private String xmlUrl;

    private String type;

    private String htmlUrl;

    private String description;

    private String language;

    private String version;

    private String url;

    /**
     * Stays false until setIsComment is called; writeTo writes the isComment attribute only when
     * this is true, whatever isComment holds.
     */
    private boolean isComment = false;

    private boolean isCommentDisp = false;

    private boolean isBreakpoint = false;

    private boolean isBreakpointDisp = false;

    private String text;

    /**
     * Raw list of child Outline nodes; null until addOutline or getOutlines first creates it.
     */
    private List outlines;

    /**
     * Delegates with null text, so no text attribute is written unless setText is called later.
     */
    public Outline() {
        this(null);
    }

    public Outline(String text) {
        this.text = text;
    }

    /**
     * Skips null values entirely; the null namespace makes the attribute unqualified.
     */
    private void writeOutlineAttribute(XmlSerializer writer,
            String attributeName, String attributeValue) throws IOException {

        if (attributeValue != null) {
            writer.attribute(null, attributeName, attributeValue);
        }
    }

    /**
     * Writes "true" or "false" through String.valueOf only when the value was specified: after
     * setIsComment(false) it writes isComment="false", but if the setter was never called it
     * writes nothing.
     */
    private void writeOutlineAttribute(XmlSerializer writer,
            String attributeName, boolean attributeValue,
            boolean attributeSpecified) throws IOException {

        if (attributeSpecified) {
            writeOutlineAttribute(writer, attributeName,
                    String.valueOf(attributeValue));
        }
    }

    public void addOutline(Outline outline) {
        if (outlines == null) {
            outlines = new ArrayList();
        }
        outlines.add(outline);
    }

    public String getDescription() {
        return description;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    /**
     * Returns null while no child has been added; once the list exists, an index out of range
     * throws from ArrayList.get instead.
     */
    public Outline getOutline(int index) {
        return (outlines == null) ? null : (Outline) outlines.get(index);
    }

    /**
     * Creates and stores the list, so children added through the returned list are written by
     * writeTo.
     */
    public List getOutlines() {
        if (outlines == null) {
            outlines = new ArrayList();
        }
        return outlines;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getXmlUrl() {
        return xmlUrl;
    }

    public boolean isBreakpoint() {
        return isBreakpoint;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    /**
     * Raises the marker for good, so from now on the flag is written even when false; no method
     * clears it.
     */
    public void setIsBreakpoint(boolean isBreakpoint) {
        this.isBreakpoint = isBreakpoint;
        this.isBreakpointDisp = true;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
        this.isCommentDisp = true;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
    }

    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        // Every attribute must be written after startTag and before any child start tag, which is
        // why the children come last.
        writer.startTag(null, "outline");

        this.writeOutlineAttribute(writer, "text", this.text);
        this.writeOutlineAttribute(writer, "type", this.type);
        this.writeOutlineAttribute(writer, "description", this.description);
        this.writeOutlineAttribute(writer, "htmlUrl", this.htmlUrl);
        this.writeOutlineAttribute(writer, "language", this.language);
        this.writeOutlineAttribute(writer, "title", this.title);
        this.writeOutlineAttribute(writer, "version", this.version);
        this.writeOutlineAttribute(writer, "xmlUrl", this.xmlUrl);
        this.writeOutlineAttribute(writer, "url", this.url);
        this.writeOutlineAttribute(writer, "isComment", this.isComment,
                this.isCommentDisp);
        this.writeOutlineAttribute(writer, "isBreakpoint", this.isBreakpoint,
                this.isBreakpointDisp);
        this.writeCommonAttributes(writer);

        // getOutlines creates an empty list on a leaf as a side effect; that list adds no child
        // elements.
        @SuppressWarnings("unchecked")
        List<Outline> outlines = getOutlines();
        for (Outline child : outlines) {
            child.writeTo(writer);
        }

        writer.endTag(null, "outline");
    }

}
