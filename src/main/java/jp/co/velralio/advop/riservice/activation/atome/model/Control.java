/*
 * Models an APP control element that carries one draft value. writeTo writes the common
 * attributes, an app:draft child holding the draft string when it is non-null, and then
 * extensions. The YES and NO constants name draft values, but the setter accepts any string.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Control extends ExtensibleElement {

    private static final long serialVersionUID = -9_013_155_607_622_262_647L;

    public static final String DRAFT = "draft";

    public static final String YES = "yes";

    public static final String NO = "no";

    private String draft;

    public Control() {
    }

    public Control(String draft) {
        this.draft = draft;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        writer.startTag("http://www.w3.org/2007/app", "control");
        super.writeCommonAttributes(writer);
        // Left out when draft is null, so a default-constructed Control writes a control element
        // holding only extensions.
        if (this.draft != null) {
            writer.startTag("http://www.w3.org/2007/app", DRAFT);
            writer.text(draft);
            writer.endTag("http://www.w3.org/2007/app", DRAFT);
        }
        super.writeExtensions(writer);
        writer.endTag("http://www.w3.org/2007/app", "control");
    }
}
